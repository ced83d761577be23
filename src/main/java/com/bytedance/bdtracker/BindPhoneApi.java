/*
 * Sends bind and unbind requests for a mobile number and reports the outcome to the caller. Both
 * methods send the same api name, "bound_mobile", and differ only in the type value. Each method
 * signs the parameters, posts them with the token on the IO scheduler, and wires in a subscriber.
 * On a successful response the subscriber changes the locally held mobile through vr.b(), then
 * passes the result to callback.c. The onFailure handlers are empty, so nothing here reacts to a
 * failed request.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;

import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * 绑定/解绑手机号 API
 */
public class BindPhoneApi extends BaseApi {

    /**
     * 绑定手机号
     * @param mobile 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void bindPhone(String mobile, String code, eo callback) {
        // A TreeMap iterates its keys in sorted order, which here is api, code, mobile, type, for
        // both buildSign and buildUrl.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "bound_mobile");
        params.put("code", code);
        params.put("mobile", mobile);
        // 绑定手机
        params.put("type", "1");

        String data = buildSign(params);

        Observable observable =ApiService.post(ApiUrls.buildUrl(params), data, getToken())
                .subscribeOn(SchedulerProvider.getIoScheduler());

        ApiSubscriber<BaseResponseVo> subscriber = new ApiSubscriber<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo result) {
                // 绑定成功，更新用户信息中的手机号
                BindPhoneTempVo customResult = new BindPhoneTempVo();
                customResult.setState(result.getState());
                customResult.setMsg(result.getMsg());

                // The mob field is filled from the mobile argument, not from the response, so the
                // callback sees the requested number even when the state is not OK.
                BindPhoneTempVo.DataBean dataBean = new BindPhoneTempVo.DataBean();
                dataBean.setMob(mobile);
                customResult.setData(dataBean);
                // 更新 vr 中的手机号
                if (result.isStateOK()) {
                    vr.b().updateMobile(mobile);
                }

                if (callback != null) {
                    callback.c(customResult);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        };

        // The callback is set on the subscriber as well as being captured by onSuccess.
        subscriber.setCallback(callback);
        observable.subscribe(subscriber);
        execute(subscriber);
    }

    /**
     * 解绑手机号
     * @param mobile 手机号
     * @param code 验证码
     * @param callback 回调
     */
    public void unbindPhone(String mobile, String code, eo callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "bound_mobile");
        params.put("code", code);
        params.put("mobile", mobile);
        // 解绑手机
        params.put("type", "2");

        String data = buildSign(params);

        Observable observable =ApiService.post(ApiUrls.buildUrl(params), data, getToken())
                .subscribeOn(SchedulerProvider.getIoScheduler());

        ApiSubscriber<BaseResponseVo> subscriber = new ApiSubscriber<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo result) {
                // 解绑成功，清空手机号
                if (result.isStateOK()) {
                    vr.b().clearMobile();
                }

                if (callback != null) {
                    callback.c(result);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        };

        subscriber.setCallback(callback);
        observable.subscribe(subscriber);
        execute(subscriber);
    }
}
