// Stand-in for OkGo (com.lzy.okgo, not served by Maven Central): the common part of a request; execute
// runs it on OkHttp and reports to the callback on the main thread (onStart, then onSuccess or
// onError, then onFinish).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The OkHttp request to send.
     */
    public abstract okhttp3.Request generateRequest();

    public okhttp3.Call getRawCall() {
        return OkGo.getOkHttpClient().newCall(generateRequest());
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        callback.onStart(this);
        final Call call;
        try {
            call = getRawCall();
        } catch (RuntimeException e) {
            deliverError(callback, e, null);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, e, null);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliverError(callback, new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    return;
                }
                try {
                    final Object body = callback.convertResponse(raw);
                    OkGo.runOnMain(() -> {
                        callback.onSuccess(Response.success(body, raw));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(callback, t, raw);
                } finally {
                    raw.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliverError(final Callback callback, final Throwable t, final okhttp3.Response raw) {
        OkGo.runOnMain(() -> {
            callback.onError(Response.error(t, raw));
            callback.onFinish();
        });
    }
}
