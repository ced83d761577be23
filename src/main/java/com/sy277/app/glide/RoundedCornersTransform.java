/*
 * Glide transformation that scales the source so it covers the output size, centres it, and paints
 * it through a shader into a rounded rectangle on a pooled bitmap. The pixel radius is fixed at
 * construction and is the only state. equals, hashCode and updateDiskCacheKey all derive from that
 * radius, so Glide treats two instances with the same pixel radius as the same transform when
 * caching.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to the target's size (centre crop) and rounds its corners; the radius is in dp.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.sy277.app.glide.RoundedCornersTransform";

    private final float radius;

    public RoundedCornersTransform(Context context, int radiusDp) {
        // Converts dp to pixels once, e.g. 8 dp at density 3 gives 24 px. The cache keys use this
        // pixel value, so the same dp on screens of different density yields different keys.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Corners outside the rounded rectangle stay transparent, so the bitmap must keep an alpha
        // channel.
        result.setHasAlpha(true);
        // The larger ratio makes the image cover both sides: a 200x100 source into 100x100 gets
        // max(0.5, 1) = 1, so it stays 200 wide.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the overflow: in that example (100 − 200) / 2 = −50 shifts it left so the middle
        // 100 pixels show.
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Only the rounded rectangle is painted, filled with the scaled source through the shader.
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
