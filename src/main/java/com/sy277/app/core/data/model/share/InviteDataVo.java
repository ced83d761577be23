/*
 * Holds an invite answer as read-only data. The outer object carries one DataBean with the invite
 * count, a points total and an InviteDataInfoVo. That InviteDataInfoVo holds the link, the icon
 * and a title and description for each share target. No member has a setter, so each getter
 * returns the field as it was filled: null for a missing string, 0 for a missing number.
 */
package com.sy277.app.core.data.model.share;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The invite (邀请好友) data: the user's invites and the share texts.
 */
public class InviteDataVo extends BaseVo {

    /**
     * Null when the answer carries no data, so check it before reading count or invite_info.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;
        /**
         * An int, so a missing total reads as 0, never null.
         */
        private int integral_sum;
        /**
         * Null when absent; every share text below it can also be null on its own.
         */
        private InviteDataInfoVo invite_info;

        public int getCount() {
            return count;
        }

        public int getIntegral_sum() {
            return integral_sum;
        }

        public InviteDataInfoVo getInvite_info() {
            return invite_info;
        }
    }

    /**
     * The share texts and link of the invite.
     */
    public static class InviteDataInfoVo {

        private String url;
        private String icon;
        private String copy_title;
        private String copy_description;
        private String qq_title;
        private String qq_description;
        private String qqzone_description;
        private String wx_title;
        private String wx_description;
        private String wx_group;

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getCopy_title() {
            return copy_title;
        }

        public String getCopy_description() {
            return copy_description;
        }

        public String getQq_title() {
            return qq_title;
        }

        public String getQq_description() {
            return qq_description;
        }

        public String getQqzone_description() {
            return qqzone_description;
        }

        public String getWx_title() {
            return wx_title;
        }

        public String getWx_description() {
            return wx_description;
        }

        public String getWx_group() {
            return wx_group;
        }
    }
}
