/*
 * Describes one pay method button: name and icon are resource ids, while payType and payTypeCodeId
 * say which method and provider code the button stands for. The three constructors build up in
 * steps, and each one leaves false the flags it does not take.
 */
package com.sy277.app.core.data.model.pay;

/**
 * A pay method button: its text and icon resources, pay type and the provider's code.
 */
public class PayTypeBean {

    private int name;
    private int icon;
    private int payType;
    private int payTypeCodeId;
    private boolean cardPicker;
    private boolean recommend;
    private boolean selected;

    /**
     * Leaves cardPicker, recommend and selected false.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId) {
        this.name = name;
        this.icon = icon;
        this.payType = payType;
        this.payTypeCodeId = payTypeCodeId;
    }

    /**
     * Sets cardPicker, while recommend and selected stay false.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId, boolean cardPicker) {
        this.name = name;
        this.icon = icon;
        this.payType = payType;
        this.payTypeCodeId = payTypeCodeId;
        this.cardPicker = cardPicker;
    }

    /**
     * Sets all three flags at once.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId, boolean cardPicker, boolean recommend, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.payType = payType;
        this.payTypeCodeId = payTypeCodeId;
        this.cardPicker = cardPicker;
        this.recommend = recommend;
        this.selected = selected;
    }

    public int getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayTypeCodeId() {
        return payTypeCodeId;
    }
}
