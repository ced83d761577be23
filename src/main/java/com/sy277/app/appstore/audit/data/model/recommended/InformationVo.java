/*
 * Read-only title, picture and url of one information item, bound by InformationItemHolder in
 * AuditInformationListFragment.
 */
package com.sy277.app.appstore.audit.data.model.recommended;

/**
 * An information (资讯) item that opens its url.
 */
public class InformationVo {

    private String title;
    private String pic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
