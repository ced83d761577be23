/*
 * Carries one comment with its author, counts, pictures and replies; every field is read through a
 * getter, and none can be set here.
 */
package com.sy277.app.appstore.audit.data.model.comment;

import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;

import java.util.List;

/**
 * A comment on a game; release_time is in seconds.
 */
public class AuditCommentVo {

    private String cid;
    private String gamename;
    private String content;
    /**
     * Kept as a string, so a caller must parse it before doing any time arithmetic.
     */
    private String release_time;
    private String user_icon;
    private String user_nickname;
    private int like_count;
    /**
     * An int flag passed through unchanged; no code here gives its values a meaning.
     */
    private int me_like;
    private int view_count;
    private int reply_count;
    /**
     * Each picture comes as a PicBean, which holds both the thumbnail path and the full-size path.
     */
    private List<AuditGameItemListVo.PicBean> pic_list;
    /**
     * Nested replies use AuditReplyInfoVo, the same type that a page of replies holds.
     */
    private List<AuditReplyInfoVo> reply_list;

    public String getCid() {
        return cid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getContent() {
        return content;
    }

    public String getRelease_time() {
        return release_time;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMe_like() {
        return me_like;
    }

    public int getView_count() {
        return view_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public List<AuditGameItemListVo.PicBean> getPic_list() {
        return pic_list;
    }

    public List<AuditReplyInfoVo> getReply_list() {
        return reply_list;
    }
}
