/*
 * Builds one sorted parameter map per user call, puts the endpoint name under api, and hands the
 * map to the inherited request with the class the reply is parsed into. The avatar upload also
 * sends a file map with the picture under upload_pic. A takes its user from vr.b().e() and, when
 * there is one, calls C with that user's uid, token and username. C fetches through D and keeps
 * the reply only when it passed its checks.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.io.File;
import java.util.TreeMap;

/**
 * 用户仓库：资料、昵称、头像、平台币记录、注销
 */
public class nn extends VerificationCodeApi {

    /**
     * 平台币记录
     */
    public void x(int type, eo<CurrencyListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "currency_list");
        params.put("type", String.valueOf(type));
        request(params, CurrencyListVo.class, call);
    }

    /**
     * 修改昵称
     */
    public void y(String nickname, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "modify_nickname");
        params.put("nickname", nickname);
        request(params, BaseVo.class, call);
    }

    /**
     * 上传头像
     */
    public void z(File file, final eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "upload_user_icon");
        TreeMap<String, File> files = new TreeMap<>();
        files.put("upload_pic", file);
        request(params, files, BaseVo.class, call);
    }

    /**
     * 刷新当前用户信息
     */
    public void A() {
        // With no user from vr.b().e() there is no uid or token to send, so no request is made at
        // all.
        UserInfoVo.DataBean user = vr.b().e();
        if (user != null) {
            C(user.getUid(), user.getToken(), user.getUsername());
        }
    }

    /**
     * 取回用户信息：保存到 vr 并发到 zl.o
     */
    public void C(int uid, String token, String username) {
        D(uid, token, username, new ao<UserInfoVo>() {
            @Override
            public void c(UserInfoVo data) {
                // A null reply, a failed state or a missing data part stores nothing and posts
                // nothing, so the held user stays as it was.
                if (data != null && data.isStateOK() && data.getData() != null) {
                    vr.b().i(data.getData());
                    postData(zl.o, data.getData());
                }
            }
        });
    }

    /**
     * 用户信息 (get_userinfo)
     */
    public void D(int uid, String token, String username, eo<UserInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_userinfo");
        params.put("uid", String.valueOf(uid));
        // A null token or username is sent as an empty value rather than left out, so the request
        // always carries uid, token and username.
        params.put("token", token == null ? "" : token);
        params.put("username", username == null ? "" : username);
        request(params, UserInfoVo.class, call);
    }

    /**
     * 注销账号
     */
    public void B(String uid, String token, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "destroy_account");
        params.put("uid", uid);
        params.put("token", token);
        request(params, BaseVo.class, call);
    }
}
