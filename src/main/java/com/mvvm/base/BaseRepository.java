/*
 * Turns a map of request parameters into one encrypted, signed POST and routes the parsed answer
 * back to a callback. buildSign() completes and signs the caller's map and encodes it, the URL is
 * built from the completed map, and deliver() runs the call on the IO scheduler and reports on the
 * main thread. e() runs synchronously on the caller's thread before anything is sent.
 */
package com.mvvm.base;

import com.bytedance.bdtracker.ApiService;
import com.bytedance.bdtracker.ApiUrls;
import com.bytedance.bdtracker.AppInfoUtils;
import com.bytedance.bdtracker.Base64Codec;
import com.bytedance.bdtracker.Encryptor;
import com.bytedance.bdtracker.SchedulerProvider;
import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.vr;
import com.mvvm.event.LiveBus;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Base of the repositories: every request is one signed, encoded POST to the server endpoint, with
 * the operation named by "api".
 */
public class BaseRepository {

    /**
     * Operations that go without the user's token.
     */
    protected static final String[] NO_LOGIN_APIS = {"get_code", "get_userinfo"};

    /**
     * Posts params (they include "api") and hands the answer, parsed as type, to cb on the main
     * thread: e() first, then c(result) whatever its state (the caller checks isStateOK), or
     * b(message) when the call itself fails, and d() last.
     */
    protected <T> void request(TreeMap<String, String> params, final Type type, final eo<T> cb) {
        if (cb != null) {
            cb.e();
        }
        String data = buildSign(params);
        // buildUrl sees params only after buildSign has added tgid, the session fields and the
        // sign; the user's token also travels as a separate argument for every operation,
        // including those in NO_LOGIN_APIS.
        deliver(ApiService.post(ApiUrls.buildUrl(params), data, getToken()), type, cb);
    }

    /**
     * The same with files: a multipart post with one part per entry of files (the key is the part
     * name, e.g. "upload_pic1").
     */
    protected <T> void request(TreeMap<String, String> params, TreeMap<String, File> files, final Type type,
                               final eo<T> cb) {
        // With no files this becomes a plain post, and it returns before the second e() so the
        // callback starts only once.
        if (files == null || files.isEmpty()) {
            request(params, type, cb);
            return;
        }
        if (cb != null) {
            cb.e();
        }
        String data = buildSign(params);
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Each value must be a non-null File; the part takes its name from the map key and its
            // filename from the file, and is sent as application/octet-stream.
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        }
        deliver(ApiService.upload(ApiUrls.buildUrl(params), data, getToken(), parts), type, cb);
    }

    private <T> void deliver(Observable<BaseResponseVo> answer, final Type type, final eo<T> cb) {
        // The Disposable passed to onSubscribe is not kept, so nothing here cancels a request once
        // it has started.
        answer.subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(new Observer<BaseResponseVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseVo response) {
                        T result;
                        try {
                            // The response is converted to a JSON tree and read back as the
                            // caller's type, so any class whose fields match the answer can be
                            // requested; a conversion failure goes to onError, which gives b() and
                            // d() instead of c().
                            result = ApiService.GSON.fromJson(ApiService.GSON.toJsonTree(response), type);
                        } catch (RuntimeException e) {
                            onError(e);
                            return;
                        }
                        if (cb != null) {
                            cb.c(result);
                            cb.d();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (cb != null) {
                            cb.b(ApiService.errorMessage(e));
                            cb.d();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts through LiveBus, which passes the value to the main thread when this is called from
     * another thread.
     */
    protected void postData(Object eventKey, Object value) {
        LiveBus.getInstance().postEvent(eventKey, value);
    }

    protected void postData(Object eventKey, String tag, Object value) {
        LiveBus.getInstance().postEvent(eventKey, tag, value);
    }

    /**
     * Completes params with the session and the channel, signs them and encodes them into the
     * "data" field of the request. params keeps every key that was sent, the sign included.
     */
    public String buildSign(TreeMap<String, String> params) {
        // The operation name is read first because needsToken() uses it to decide whether uid and
        // token are added.
        String api = params.get("api");
        // tgid is always written, replacing any value the caller set.
        params.put("tgid", AppInfoUtils.getTgid());
        UserInfoVo.DataBean user = vr.b().e();
        if (user != null && needsToken(api)) {
            params.put("uid", String.valueOf(user.getUid()));
            params.put("token", String.valueOf(user.getToken()));
        }
        // Dropping an earlier sign first keeps it out of the new signature, so a map that is
        // signed twice gets the same sign.
        params.remove("sign");
        params.put("sign", AppInfoUtils.generateSign(params));
        String query = AppInfoUtils.toQueryString(params);
        // getBytes() and new String use the platform charset, which is UTF-8 on Android.
        return new String(Base64Codec.encode(Encryptor.getInstance().encrypt(query).getBytes()));
    }

    /**
     * The token of the logged-in user, or "" when nobody is logged in.
     */
    public String getToken() {
        UserInfoVo.DataBean user = vr.b().e();
        if (user == null || user.getToken() == null) {
            return "";
        }
        return user.getToken();
    }

    protected boolean needsToken(String api) {
        for (String name : NO_LOGIN_APIS) {
            // A null or unlisted name needs a token: "get_code" returns false, while
            // "xh_recycle_list" returns true.
            if (name.equals(api)) {
                return false;
            }
        }
        return true;
    }
}
