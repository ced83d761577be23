/*
 * Holds one answer's text, author icon and nickname, and add_time as a long; nothing here converts
 * that time.
 */
package com.sy277.app.appstore.audit.data.model.qa;

/**
 * An answer to a question.
 */
public class AuditAnswerInfoVo {

    private String content;
    private long add_time;
    private String user_icon;
    private String user_nickname;

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
