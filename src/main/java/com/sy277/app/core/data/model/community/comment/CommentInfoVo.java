/*
 * Models one game comment as a tree of plain holders. The outer object wraps a DataBean carrying
 * the comment's own fields, a CommunityInfoVo, a list of PicInfoVo images and a list of
 * ReplyInfoVo replies. ReplyInfoVo is reused by ReplyListVo, and DataBean by CommentListVo and
 * UserCommentInfoVo, so changing either nested class changes those pages too. Most fields are
 * read-only. Only the like fields, reply count and reply list on DataBean, and some reply fields,
 * have setters, so a shown comment can be updated in place.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A comment (点评) on a game with its pictures and first replies; release_time is in seconds.
 */
public class CommentInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int cid;
        private int uid;
        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private String genre_str;
        private String content;
        /**
         * Held as a String, unlike the long reply_time and add_time used elsewhere, so callers
         * must parse it before doing any time arithmetic.
         */
        private String release_time;
        private int like_count;
        private int me_like;
        /**
         * reply_count is a separate int from reply_list, and setReply_count and setReply_list
         * change them independently, so adding to the list never updates the count.
         */
        private int reply_count;
        private int view_count;
        private int reward_integral;
        private int hq_status;
        private int verify_status;
        private String fail_reason;
        private int modify_count;
        private CommunityInfoVo community_info;
        private List<PicInfoVo> pics;
        /**
         * May be null when absent; setReply_list stores the passed reference as is, so later
         * changes to that list show through here.
         */
        private List<ReplyInfoVo> reply_list;

        public int getCid() {
            return cid;
        }

        public int getUid() {
            return uid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getGame_type() {
            return game_type;
        }

        public String getGenre_str() {
            return genre_str;
        }

        public String getContent() {
            return content;
        }

        public String getRelease_time() {
            return release_time;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getMe_like() {
            return me_like;
        }

        public void setMe_like(int me_like) {
            this.me_like = me_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public int getView_count() {
            return view_count;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getHq_status() {
            return hq_status;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public String getFail_reason() {
            return fail_reason;
        }

        public int getModify_count() {
            return modify_count;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<PicInfoVo> getPics() {
            return pics;
        }

        public List<ReplyInfoVo> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyInfoVo> reply_list) {
            this.reply_list = reply_list;
        }
    }

    /**
     * One picture of a comment; pic_path and high_pic_path are separate values, and nothing here
     * falls back from one to the other when either is null.
     */
    public static class PicInfoVo {

        private int pic_id;
        private String pic_path;
        private String high_pic_path;

        public int getPic_id() {
            return pic_id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getHigh_pic_path() {
            return high_pic_path;
        }
    }

    /**
     * A reply; reply_time is in seconds.
     */
    public static class ReplyInfoVo {

        private int rid;
        private int cid;
        private int uid;
        private int touid;
        private String content;
        private long reply_time;
        private int like_count;
        private int me_like;
        private CommunityInfoVo community_info;
        private CommunityInfoVo to_community_info;

        public int getRid() {
            return rid;
        }

        public int getCid() {
            return cid;
        }

        /**
         * These setters let a ReplyInfoVo be built from code rather than received. An object built
         * that way keeps rid, touid and reply_time at 0 and to_community_info at null, since they
         * have no setters.
         */
        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getTouid() {
            return touid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getReply_time() {
            return reply_time;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getMe_like() {
            return me_like;
        }

        public void setMe_like(int me_like) {
            this.me_like = me_like;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public void setCommunity_info(CommunityInfoVo community_info) {
            this.community_info = community_info;
        }

        public CommunityInfoVo getTo_community_info() {
            return to_community_info;
        }
    }
}
