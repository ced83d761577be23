/*
 * Adapts OkGo's StringCallback: subclasses override handle to get the body, while an optional
 * callback hears about start, error and finish; without setCallback those hooks do nothing.
 */
package com.bytedance.bdtracker;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Reads the text answer of an OkGo post: handle(body) gets it on the main thread; the request
 * callback set with setCallback gets e() at the start, b(message) when the call fails and d() at
 * the end.
 */
public abstract class ResponseHandler extends StringCallback {

    private eo requestCallback;

    public void setCallback(eo callback) {
        this.requestCallback = callback;
    }

    protected void handle(String body) {
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (requestCallback != null) {
            requestCallback.e();
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Success does not notify the request callback; only the subclass's handle sees the body.
        handle(response.body());
    }

    @Override
    public void onError(Response<String> response) {
        // StringCallback's own error handling runs before the message is passed on.
        super.onError(response);
        if (requestCallback != null) {
            requestCallback.b(ApiService.errorMessage(response.getException()));
        }
    }

    @Override
    public void onFinish() {
        if (requestCallback != null) {
            // OkGo calls onFinish after both success and error, so d() marks the end either way.
            requestCallback.d();
        }
    }
}
