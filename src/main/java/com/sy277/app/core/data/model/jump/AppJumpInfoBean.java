/*
 * Adds a picture URL to a jump target, where both constructors just forward to the base class and
 * leave pic null.
 */
package com.sy277.app.core.data.model.jump;

/**
 * A jump target with its picture (ad banner, splash ad, interstitial).
 */
public class AppJumpInfoBean extends AppBaseJumpInfoBean {

    private String pic;

    public AppJumpInfoBean() {
    }

    public AppJumpInfoBean(String page_type, ParamBean param) {
        super(page_type, param);
    }

    public String getPic() {
        return pic;
    }
}
