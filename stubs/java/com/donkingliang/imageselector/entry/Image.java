package com.donkingliang.imageselector.entry;

import java.io.Serializable;

/**
 * Stand-in for ImageSelector's Image entry (com.donkingliang.imageselector): one picture to
 * preview. u = type (0 a local file, 1 a web address), r = path, o = the high-resolution path.
 */
public class Image implements Serializable {
    private int type;
    private String path;
    private String highPath;

    public void u(int type) {
        this.type = type;
    }

    public void r(String path) {
        this.path = path;
    }

    public void o(String highPath) {
        this.highPath = highPath;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getHighPath() {
        return highPath;
    }
}
