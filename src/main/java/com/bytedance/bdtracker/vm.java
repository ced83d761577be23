/*
 * Handles the home screen's requests: refreshing the current user through nn, the version check,
 * popup messages, invite data, and logging in an account handed over with a uid and token. v and w
 * pass the caller's listener to the inherited request. k and m supply their own ao callback that
 * acts only on a successful answer: k posts the data under a key, and m stores the user in vr.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.version.VersionVo;

import java.util.TreeMap;

/**
 * 首页仓库：用户刷新、版本检查、弹窗消息、邀请数据、SDK 账号切换。
 */
public class vm extends BaseRepository {

    /**
     * 刷新当前用户信息
     */
    public void u(int type) {
        // Each call goes through a fresh nn instance.
        new nn().A();
    }

    /**
     * 版本检查
     */
    public void v(eo<VersionVo> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "check_version");
        request(params, VersionVo.class, listener);
    }

    /**
     * 弹窗（未读）消息
     */
    public void w(String tag, int unReadCount, eo<MessageListVo> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "message_popup");
        // The unread count is sent as a decimal string.
        params.put("unread_count", String.valueOf(unReadCount));
        request(params, MessageListVo.class, listener);
    }

    /**
     * 邀请数据，发到 key
     */
    public void k(final String key) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "invite_info");
        // Only c is overridden here.
        request(params, InviteDataVo.class, new ao<InviteDataVo>() {
            @Override
            public void c(InviteDataVo data) {
                // the screens (BaseFragment/BaseActivity) take the data and its share info, not the answer
                if (data != null && data.isStateOK() && data.getData() != null) {
                    // Two values are posted to the same key, first the whole data and then its
                    // invite_info if present, so observers of key see two values of different
                    // types in that order.
                    postData(key, data.getData());
                    if (data.getData().getInvite_info() != null) {
                        postData(key, data.getData().getInvite_info());
                    }
                }
            }
        });
    }

    /**
     * SDK 传来的账号：校验 uid/token 后作为当前用户登录
     */
    public void m(int uid, String token, String username, final go listener) {
        // The user is stored only when the answer is OK and carries data; otherwise the listener
        // is never called.
        new nn().D(uid, token, username, new ao<UserInfoVo>() {
            @Override
            public void c(UserInfoVo data) {
                if (data != null && data.isStateOK() && data.getData() != null) {
                    // The user is saved first, then its username is recorded as the last login
                    // account, and only after both is the listener given the whole answer.
                    vr.b().i(data.getData());
                    vr.b().k(data.getData().getUsername());
                    if (listener != null) listener.a(data);
                }
            }
        });
    }
}
