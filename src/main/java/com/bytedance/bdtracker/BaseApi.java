/*
 * Holds an ApiService and a list of started requests. requestVerificationCode puts the get_code
 * parameters into a sorted map and hands them, with the VerificationCodeVo type, to the inherited
 * request method.
 */
package com.bytedance.bdtracker;

import com.google.gson.reflect.TypeToken;
import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Base of the named Api classes: they sign their parameters with buildSign, post them through
 * apiService with getToken() and keep each running request with execute.
 */
public class BaseApi extends BaseRepository {

    protected final ApiService apiService = new ApiService();

    private final List<ApiTask> tasks = new ArrayList<>();

    /**
     * Keeps a started request of this api.
     */
    public void execute(ApiTask task) {
        tasks.add(task);
    }

    /**
     * 请求验证码 (get_code): mobile and is_check.
     */
    public void requestVerificationCode(String mobile, int isCheck, eo callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_code");
        params.put("mobile", mobile);
        // isCheck is sent as its decimal text, so 1 goes out as "1".
        params.put("is_check", String.valueOf(isCheck));
        // The anonymous TypeToken subclass yields VerificationCodeVo as a java.lang.reflect.Type
        // for the inherited request.
        request(params, new TypeToken<VerificationCodeVo>() {
        }.getType(), callback);
    }
}
