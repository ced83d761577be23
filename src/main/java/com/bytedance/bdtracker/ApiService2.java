/*
 * Retrofit declaration of three POST calls to one endpoint path. Each names the operation through
 * the api query parameter and sends a data payload with an aeskey_token. The two form-encoded
 * methods send identical requests and differ only in how the caller runs them: as an RxJava
 * Observable or as a Retrofit Call. The multipart method carries the same two values as parts,
 * plus any number of file parts.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseResponseVo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService2 {

    @FormUrlEncoded
    @POST("/index.php/App/index")
    Observable<BaseResponseVo> postFormAsync(@Query("api") String api,
                                             @Field("data") String data,
                                             @Field("aeskey_token") String aeskey_token);

    /**
     * This is the same request as postFormAsync but returns a Call instead of an Observable.
     */
    @FormUrlEncoded
    @POST("/index.php/App/index")
    Call<BaseResponseVo> postForm(@Query("api") String api,
                                     @Field("data") String data,
                                     @Field("aeskey_token") String aeskey_token);

    @Multipart
    @POST("/index.php/App/index")
    Call<BaseResponseVo> uploadMultipart(@Query("api") String api,
                                            @Part("data") RequestBody data,
                                            @Part("aeskey_token") RequestBody aeskeyToken,
                                            @Part List<MultipartBody.Part> files);

}
