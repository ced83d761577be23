/*
 * Builds, signs, encrypts and posts API requests, and hands parsed responses to callbacks.
 * requestVerificationCode and postParsed both go through post, which calls postWithFiles with no
 * files. postWithFiles first calls buildSignedParams, which adds device, client, tgid, optional
 * login, is_special and version fields and a sign to the map. It then turns the map into a query
 * string, encrypts it and Base64-encodes it. The result is sent as "data" next to a plain "api"
 * field, and the ResponseHandler receives the callback just before execution.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sy277.app.App;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.io.File;
import java.util.TreeMap;

/**
 * 验证码 API
 */
public class VerificationCodeApi extends BaseApi {
    
    // 不需要 token 的接口列表
    protected String[] noLoginApis = {"get_code", "get_userinfo"};
    
    /**
     * 请求验证码
     * @param mobile 手机号码
     * @param isCheck 对应 is_check 参数
     * @param callback 回调
     */
    @Override
    public void requestVerificationCode(String mobile, int isCheck, eo callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_code");
        params.put("mobile", mobile);
        params.put("is_check", String.valueOf(isCheck));
        
        // Because "get_code" is in noLoginApis, no username or token is added, even when a user is
        // logged in.
        VerificationCodeApi.this.post(params, callback, new ResponseHandler() {
            @Override
            protected void handle(String result) {
                if (callback != null) {
                    Gson gson = new Gson();
                    VerificationCodeVo result1 = gson.fromJson(
                            result, new TypeToken<VerificationCodeVo>() {}.getType());
                    callback.c(result1);
                }
            }
        });
    }
    
    /**
     * The caller's map is changed in place. A null map is replaced by an empty one, whose missing
     * api then counts as needing a token.
     */
    protected String buildSignedParams(TreeMap<String, String> params) {
        if (params == null) {
            params = new TreeMap<>();
        }
        
        // 添加设备ID
        params.put("device_id", DeviceIdUtil.getDeviceId(App.getInstance()));
        params.put("client_type", "android");
        
        String api = params.get("api");
        
        // 添加 oldtgid / tgid
        params.put("oldtgid", AppInfoUtils.getOldTgid());
        params.put("tgid", AppInfoUtils.getTgid());
        
        // 根据接口类型决定是否需要 token
        LhhUserInfoVo.DataBean userInfo = wl.a().d();
        // Example: for "get_code" this is skipped, while for "bound_mobile" with a user present
        // both username and token are added.
        if (needsToken(api) && userInfo != null) {
            params.put("username", String.valueOf(userInfo.getUsername()));
            String token = userInfo.getToken();
            params.put("token", token);
        }
        
        // 添加 is_special 参数，取不到时为 "0"
        if (userInfo != null) {
            // If the getter fails, "0" is used instead, so is_special is present in every path.
            try {
                params.put("is_special", String.valueOf(userInfo.getIs_special()));
            }catch (Exception e){
                e.printStackTrace();
                params.put("is_special", "0");
            }
        }else{
            params.put("is_special", "0");
        }
        
        // 添加版本号
        params.put("version", "40800");
        
        // 生成签名
        String sign = AppInfoUtils.generateSign(params);
        params.put("sign", sign);

        // 清洗 TreeMap，避免 null 值
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (value == null) {
                value = "";
            }
            params.put(key, value);
        }
        
        // 加密参数
        String data = "";
        // Failures are only printed, and the method returns whatever data last held, starting from
        // the empty initial value.
        try {
            String qs = AppInfoUtils.toQueryString(params);
            data = Encryptor.getInstance().encrypt(qs);
            // getBytes uses the platform default charset.
            byte[] tmp = data.getBytes();
            byte[] encode = Base64Codec.encode(tmp);
            data = new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * 判断接口是否需要登陆
     * @param api 接口名称
     * @return true-需要token，false-不需要token
     */
    protected boolean needsToken(String api) {
        // A null or empty api name is treated as one that requires a token.
        if (TextUtils.isEmpty(api)) {
            return true;
        }
        
        for (int i = 0; i < noLoginApis.length; i++) {
            if (api.equals(noLoginApis[i])) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * 发送POST请求（不带文件）
     * @param params 请求参数
     * @param callback 回调
     * @param handler 响应处理器
     */
    public void post(TreeMap<String, String> params, eo callback, ResponseHandler handler) {
        postWithFiles(params, null, callback, handler);
    }
    
    /**
     * POST, the answer parsed as type handed to the callback (the audit repositories' requests).
     */
    public <T> void postParsed(TreeMap<String, String> params, java.lang.reflect.Type type, eo<T> callback) {
        // Gson parses the body into the given type, and the result is passed to callback.c.
        post(params, callback, new ResponseHandler() {
            @Override
            protected void handle(String body) {
                if (callback != null) {
                    callback.c(new Gson().fromJson(body, type));
                }
            }
        });
    }

    /**
     * 发送POST请求（带文件）
     * @param params 请求参数
     * @param files 文件列表
     * @param callback 回调
     * @param handler 响应处理器
     */
    public void postWithFiles(TreeMap<String, String> params, TreeMap<String, File> files, 
            eo callback, ResponseHandler handler) {
        // 构建签名参数
        String data = buildSignedParams(params);
        
        // 创建请求
        PostRequest request = OkGo.post(ApiUrls.getBaseUrl())
                .params("data", data);
        // This reads the caller's map after buildSignedParams has changed it; the api entry itself
        // is left unchanged.
        request.params("api", params.get("api"));
        // 添加文件
        if (files != null) {
            for (String key : files.keySet()) {
                // Each file is added as a request parameter under its map key.
                request.params(key, files.get(key));
            }
        }
        
        // 执行请求
        handler.setCallback(callback);
        request.execute(handler);
    }
}
