/*
 * Carries one reply with its author, the nickname it answers, like counts and reply_time, which is
 * kept as a string.
 */
package com.sy277.app.appstore.audit.data.model.comment;

/**
 * A reply to a comment; cid "-1" marks the "more replies" row.
 */
public class AuditReplyInfoVo {

    private String rid;
    private String cid;
    private String content;
    private String user_icon;
    private String user_nickname;
    private String tonickname;
    private String reply_time;
    private int like_count;
    /**
     * An int flag passed through as sent; nothing here interprets its values.
     */
    private int me_like;

    public String getRid() {
        return rid;
    }

    public String getCid() {
        return cid;
    }

    /**
     * The only setter here, so cid is the one field a caller can change after the reply is built,
     * as marking a row with "-1" needs.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getTonickname() {
        return tonickname;
    }

    public String getReply_time() {
        return reply_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMe_like() {
        return me_like;
    }
}
