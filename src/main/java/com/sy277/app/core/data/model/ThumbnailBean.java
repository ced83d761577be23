/*
 * Mutable state of one picture slot: which kind of slot it is, where its image comes from, and a
 * picture id.
 */
package com.sy277.app.core.data.model;

/**
 * A picture slot of the comment editor: type 1 a picture, else the add button; imageType 1 local, 2 uploaded.
 */
public class ThumbnailBean {

    /**
     * The setters accept any value. Nothing here keeps type, imageType and the URL fields
     * consistent, so callers must set them together.
     */
    private int type;
    private int imageType;
    private String localUrl;
    private String httpUrl;
    private String pic_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }
}
