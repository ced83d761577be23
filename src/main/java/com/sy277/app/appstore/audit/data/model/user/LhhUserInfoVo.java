/*
 * Holds the account returned after login or register inside data, beside the BaseVo response
 * state: uid, user names, icon, token, mobile, real-name fields and an int is_special.
 */
package com.sy277.app.appstore.audit.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of login / register: the user's account data.
 */
public class LhhUserInfoVo extends BaseVo {

    /**
     * Null when nothing filled it, so callers must check it before reading the account.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Only mobile, real_name and idcard have setters, so they are the only fields that can change
     * on an instance once it is filled. uid, token and the rest stay as received.
     */
    public static class DataBean {

        private int uid;
        private String username;
        private String user_nickname;
        private String user_icon;
        private String token;
        private String mobile;
        private String real_name;
        private String idcard;
        private int is_special;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public int getIs_special() {
            return is_special;
        }
    }
}
