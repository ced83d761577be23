/*
 * Holds the account answer plus loginAccount, a field only client code sets. DataBean fields are
 * read-only apart from mobile, real_name and idcard, whose setters let code change them in place
 * on a held instance. Numbers are ints that read as 0 when absent, and strings are null when
 * absent.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of login / register / auto-login: the user's account data.
 */
public class UserInfoVo extends BaseVo {

    private DataBean data;
    /** The account the user typed; set by the login request, not sent by the server. */
    private String loginAccount;

    public DataBean getData() {
        return data;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public static class DataBean {
        /**
         * An int, 0 when absent, while tgid is a String.
         */
        private int uid;
        private String username;
        private String password;
        private String token;
        private String mobile;
        private String user_icon;
        private String user_nickname;
        private String user_level;
        /**
         * A String, while integral is an int, so coin maths needs a parse first.
         */
        private String pingtaibi;
        private int integral;
        private int act_num;
        private String tgid;
        private String real_name;
        private String idcard;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * One of only three setters here, with real_name and idcard; every other field keeps the
         * value it was filled with.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getPingtaibi() {
            return pingtaibi;
        }

        public int getIntegral() {
            return integral;
        }

        public int getAct_num() {
            return act_num;
        }

        public String getTgid() {
            return tgid;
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
    }
}
