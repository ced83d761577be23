/*
 * Configures one empty-list placeholder row through chained setters that each return this, e.g.
 * new EmptyDataVo(icon).setEmptyWord(text).setLayout(2). Only the icon is required. Unless set,
 * the text stays null, and the color and top padding stay 0.
 */
package com.sy277.app.core.data.model.nodata;

import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

/**
 * The empty-list placeholder row: an icon, an optional text, and its layout (1 fills the list,
 * 2 wraps its content below a top padding).
 */
public class EmptyDataVo {

    private int emptyResourceId;
    private String emptyWord;
    /**
     * 0 means no color was given, since the field is only set through setEmptyWordColor.
     */
    private int resEmptyWordColor;
    /**
     * Starts at 1, so a placeholder fills the list unless setLayout(2) is called.
     */
    private int layoutWidth = 1;
    private int paddingTop;
    private OnLayoutListener onLayoutListener;

    public EmptyDataVo(int emptyResourceId) {
        this.emptyResourceId = emptyResourceId;
    }

    public int getEmptyResourceId() {
        return emptyResourceId;
    }

    public String getEmptyWord() {
        return emptyWord;
    }

    public EmptyDataVo setEmptyWord(String emptyWord) {
        this.emptyWord = emptyWord;
        return this;
    }

    public int getResEmptyWordColor() {
        return resEmptyWordColor;
    }

    public EmptyDataVo setEmptyWordColor(int resEmptyWordColor) {
        this.resEmptyWordColor = resEmptyWordColor;
        return this;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public EmptyDataVo setLayout(int layoutWidth) {
        this.layoutWidth = layoutWidth;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public EmptyDataVo setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public OnLayoutListener getOnLayoutListener() {
        return onLayoutListener;
    }

    /**
     * Called with the EmptyItemHolder.ViewHolder, so a caller can adjust the placeholder's views
     * once they are laid out.
     */
    public interface OnLayoutListener {
        void onLayout(EmptyItemHolder.ViewHolder holder);
    }
}
