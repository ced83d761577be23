/*
 * Holds one settings row: the constructor fixes viewID and txt, while setSubTxt can replace subTxt
 * later, e.g. to refresh a row's secondary text.
 */
package com.sy277.app.core.data.model.setting;

/**
 * A row of the settings list.
 */
public class SettingItemVo {

    private int viewID;
    private String txt;
    private String subTxt;

    public SettingItemVo(int viewID, String txt, String subTxt) {
        this.viewID = viewID;
        this.txt = txt;
        this.subTxt = subTxt;
    }

    public int getViewID() {
        return viewID;
    }

    public String getTxt() {
        return txt;
    }

    public String getSubTxt() {
        return subTxt;
    }

    public void setSubTxt(String subTxt) {
        this.subTxt = subTxt;
    }
}
