// Stand-in for OkGo (com.lzy.okgo, not served by Maven Central): reads the answer as a Bitmap.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
    }
}
