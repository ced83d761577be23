/*
 * Sends the two gold-purchase calls to the server: one fetches the store page data and one places
 * a payment order. Each builds a sorted TreeMap of parameters and signs it with buildSign. It
 * sends the map and the token through apiService on the io scheduler. An ApiSubscriber handles the
 * reply: it turns the generic BaseResponseVo back into JSON, passes it through
 * JsonUtils.normalize, and parses it into the specific result type. requestPay then uses the reply
 * state and the payment type to choose which callback method gets the result.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

import java.util.TreeMap;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PayApi extends BaseApi {

    public void requestStoreData(final eo<StoreDataVo> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_gold_page");

        // The signature is computed from the same params map that is passed to URL.getUrl.
        String sign = buildSign(params);

        Observable observable = apiService.request(URL.getUrl(params), sign, getToken())
                .subscribeOn(SchedulerProvider.io());

        ApiSubscriber<BaseResponseVo> subscriber = new ApiSubscriber<BaseResponseVo>(params) {

            @Override
            public void onSuccess(BaseResponseVo response) {
                Gson gson = new Gson();
                // Round-trips the response through JSON to turn the generic BaseResponseVo into
                // StoreDataVo; the callback is skipped when it is null.
                StoreDataVo storeDataVo = gson.fromJson(JsonUtils.normalize(gson.toJson(response)),
                        new TypeToken<StoreDataVo>() {
                        }.getType());
                if (callback != null) {
                    callback.c(storeDataVo);
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        subscriber.setCallback(callback);
        observable.subscribe(subscriber);
        execute(subscriber);
    }

    /**
     * A payTypeCode above zero is sent as both paytype_code_id and paytype_child_id. payType
     * decides how a successful reply is parsed. rmbGold is the amount unless payTypeCode is 301.
     */
    public void requestPay(final String wxPayType, final String aliPayType, final int payType, final int payTypeCode,
                           @NotNull final String rmbGold,
                           @NotNull final String currencyCode, final PayCallback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_gold");
        if (payTypeCode > 0) {
            params.put("paytype_code_id", payTypeCode + "");
            params.put("paytype_child_id", payTypeCode + "");
        }
        // currency_code comes from the caller, except when payTypeCode is 301.
        if (payTypeCode != 301 && currencyCode != null && !currencyCode.isEmpty()) {
            params.put("currency_code", currencyCode);
        }
        params.put("paytype", payType + "");
        // With payTypeCode 301, amount and total are both sent as 0 whatever rmbGold holds;
        // otherwise both carry rmbGold.
        if (payTypeCode != 301) {
            params.put("amount", rmbGold);
            params.put("total", rmbGold);
        } else {
            params.put("amount", "0");
            params.put("total", "0");
        }

        // For payType 7 with a code other than -1, the currency is overwritten last: empty for 301
        // and MYR for any other code, replacing the caller's value. For example, payType 7 with
        // code 12 and currencyCode USD sends currency_code MYR.
        if (payType == 7 && payTypeCode != -1) {
            if (payTypeCode == 301) {
                params.put("currency_code", "");
            } else {
                params.put("currency_code", "MYR");
            }
        }
        params.put("wx_pay_type", wxPayType);
        params.put("ali_pay_type", aliPayType);

        String sign = buildSign(params);
        String token = getToken();

        Observable observable = apiService.request(URL.getUrl(params), sign, token)
                .subscribeOn(SchedulerProvider.io());

        ApiSubscriber<BaseResponseVo> subscriber = new ApiSubscriber<BaseResponseVo>(params) {

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            public void onSuccess(BaseResponseVo data) {
                Gson gson = new Gson();
                String json = JsonUtils.normalize(gson.toJson(data));

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing state counts as err, and the comparison ignores case, so ERR and
                    // err behave the same.
                    String state = jsonObject.optString("state", "err");
                    if (state.toLowerCase().equals("err")) {
                        if (callback != null) {
                            String msg = jsonObject.optString("msg", App.getStringById(R.string.api_response_error));
                            callback.onError(msg);
                        }
                    } else if (state.toLowerCase().equals("empty_idcard")) {
                        if (callback != null) {
                            callback.onError("empty_idcard");
                        }
                    } else {
                        // Any other state is success, and payType picks the parse target. 2 with
                        // aliPayType app, or 3 with wxPayType app, gives a PayInfoVo to onPayInfo.
                        // Any other 2 or 3 gives a PayH5UrlVo to onPayH5Url. 4 to 8 give a
                        // PayUrlVo to onPayUrl. Any other payType reaches no callback.
                        if (payType == 2 && aliPayType.equals("app")) {
                            PayInfoVo vo = gson.fromJson(json, new TypeToken<PayInfoVo>() {
                            }.getType());
                            if (callback != null) {
                                callback.onPayInfo(vo);
                            }
                        } else if (payType == 3 && wxPayType.equals("app")) {
                            PayInfoVo vo = gson.fromJson(json, new TypeToken<PayInfoVo>() {
                            }.getType());
                            if (callback != null) {
                                callback.onPayInfo(vo);
                            }
                        } else if (payType == 2 || payType == 3) {
                            //H5支付
                            PayH5UrlVo vo = gson.fromJson(json, new TypeToken<PayH5UrlVo>() {
                            }.getType());
                            if (callback != null) {
                                callback.onPayH5Url(vo);
                            }
                        } else if (payType == 4 || payType == 5 || payType == 6 || payType == 7 || payType == 8) {
                            PayUrlVo vo = gson.fromJson(json, new TypeToken<PayUrlVo>() {
                            }.getType());
                            if (callback != null) {
                                callback.onPayUrl(vo);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including malformed JSON, is reported as the generic
                    // api_response_error text.
                    if (callback != null) {
                        callback.onError(App.getStringById(R.string.api_response_error));
                    }
                }
            }
        };
        subscriber.setCallback(callback);
        observable.subscribe(subscriber);
        execute(subscriber);
    }
}
