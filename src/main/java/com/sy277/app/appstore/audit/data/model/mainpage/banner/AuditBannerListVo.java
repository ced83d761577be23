/*
 * Wraps a list of AuditBannerVo in its own object; the constructor keeps the list by reference,
 * with no copy.
 */
package com.sy277.app.appstore.audit.data.model.mainpage.banner;

import java.util.List;

/**
 * The banner row of the home page.
 */
public class AuditBannerListVo {

    private List<AuditBannerVo> data;

    public AuditBannerListVo(List<AuditBannerVo> data) {
        this.data = data;
    }

    public List<AuditBannerVo> getData() {
        return data;
    }
}
