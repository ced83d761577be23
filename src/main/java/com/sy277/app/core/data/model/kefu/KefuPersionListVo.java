/*
 * Lists the kefu people as kid, nickname and avatar strings, and since kid is a string rather than
 * a number it should be compared with equals, not ==.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The kefu (客服) people the user can message.
 */
public class KefuPersionListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String kid;
        private String nickname;
        private String avatar;

        public String getKid() {
            return kid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
