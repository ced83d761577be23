/*
 * Holds one news item's title, picture, link and time, all strings with getters only; newstime is
 * not parsed here.
 */
package com.sy277.app.appstore.audit.data.model.news;

/**
 * A news item.
 */
public class AuditNewsVo {

    private String title;
    private String titlepic;
    private String titleurl;
    private String newstime;

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public String getNewstime() {
        return newstime;
    }
}
