/*
 * Wraps Retrofit and OkHttp so callers can post form data and get back RxJava streams of
 * BaseResponseVo. One OkHttpClient is created lazily and shared. The ApiService2 proxy is rebuilt
 * whenever a request targets a different scheme, host or port than the last one, and is reused
 * otherwise. post runs through the call adapter's io scheduler, upload runs a blocking call inside
 * fromCallable on io, and errorMessage turns the failures of both into text.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sy277.app.core.data.model.BaseResponseVo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the requests through ApiService2: the url names the host and the operation ("api"), data is
 * the encoded, signed parameters, and the token travels as aeskey_token. The answer is read as
 * BaseResponseVo and delivered on the main thread.
 */
public class ApiService {

    /**
     * Reads numbers in an answer as Long (whole) or Double, so an answer turned back into JSON
     * (also by a plain Gson) keeps whole numbers whole.
     */
    public static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    /**
     * Created on the first getClient call and shared by every service built afterwards; guarded by
     * the class lock.
     */
    private static OkHttpClient client;
    /**
     * Base address the current service was built for; getService compares it as the cache key.
     */
    private static String serviceHost;
    private static ApiService2 service;

    /**
     * Static synchronized, so two threads asking at once still create only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    static synchronized ApiService2 getService(HttpUrl url) {
        // The key always includes the port, because port() gives the scheme's default when the url
        // has none, so an https url ends as ":443/". Path and query are dropped, so urls that
        // differ only there share one service.
        String host = url.scheme() + "://" + url.host() + ":" + url.port() + "/";
        // Only the last host is cached, so alternating between two hosts rebuilds the Retrofit
        // instance on every switch.
        if (service == null || !host.equals(serviceHost)) {
            service = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build()
                    .create(ApiService2.class);
            serviceHost = host;
        }
        return service;
    }

    public static Observable<BaseResponseVo> post(String url, String data, String token) {
        // HttpUrl.get throws IllegalArgumentException for a malformed or non-http(s) url
        // synchronously, before any Observable exists, so the caller gets a thrown exception
        // rather than onError.
        HttpUrl httpUrl = HttpUrl.get(url);
        // A null token is sent as "", so the form field is never null.
        return getService(httpUrl)
                .postFormAsync(httpUrl.queryParameter("api"), data, token == null ? "" : token)
                .observeOn(SchedulerProvider.main());
    }

    public static Observable<BaseResponseVo> request(String url, String sign, String token) {
        // Same request as post; the signed parameters simply arrive under the name sign.
        return post(url, sign, token);
    }

    /**
     * A multipart post of data and aeskey_token with the given file parts.
     */
    public static Observable<BaseResponseVo> upload(String url, String data, String token,
                                                    List<MultipartBody.Part> files) {
        final HttpUrl httpUrl = HttpUrl.get(url);
        final MediaType text = MediaType.parse("text/plain; charset=utf-8");
        // fromCallable builds and executes a fresh Call on each subscription, so subscribing twice
        // uploads twice. execute blocks, which is why the work is moved to Schedulers.io().
        return Observable.fromCallable(() -> {
            Response<BaseResponseVo> response = getService(httpUrl)
                    .uploadMultipart(httpUrl.queryParameter("api"), RequestBody.create(text, data),
                            RequestBody.create(text, token == null ? "" : token), files)
                    .execute();
            // A non-2xx status or an empty body becomes an HttpException, which reaches onError
            // and is formatted by errorMessage.
            if (!response.isSuccessful() || response.body() == null) {
                throw new HttpException(response);
            }
            return response.body();
        }).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.main());
    }

    /**
     * The text a failed call reports to its callback.
     */
    public static String errorMessage(Throwable e) {
        if (e instanceof HttpException) {
            // For example, a 404 answer gives "HTTP 404 " followed by the response's status
            // message.
            return "HTTP " + ((HttpException) e).code() + " " + ((HttpException) e).message();
        }
        // Other failures use their message, or the simple class name when the message is null, so
        // the result is never null.
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
