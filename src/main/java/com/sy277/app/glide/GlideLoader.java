package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sy277.app.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片加载: the app's ways of loading an image into an ImageView with Glide.
 */
public class GlideLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * With the app's default picture while loading and when the load fails.
     */
    public static void loadDefault(Context context, String url, ImageView imageView) {
        loadPlaceholder(context, url, imageView, R.mipmap.img_default);
    }

    public static void loadPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * Centre-cropped with 5dp rounded corners (game icons).
     */
    public static void loadRounded(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new RoundedCornersTransform(context, 5)).into(imageView);
    }

    public static void loadRoundedPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new RoundedCornersTransform(context, 5)).into(imageView);
    }

    /**
     * Cropped to a circle with a ring of borderWidthDp in the colour resource borderColorRes (avatars).
     */
    public static void loadWithBorder(Context context, String url, ImageView imageView, int placeholderRes,
                                      int borderWidthDp, int borderColorRes) {
        float borderWidth = borderWidthDp * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CircleBorderTransform(borderWidth, ContextCompat.getColor(context, borderColorRes)))
                .into(imageView);
    }

    /**
     * A picture from a local file path.
     */
    public static void loadFile(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * A drawable or mipmap resource, through Glide so that an earlier load into the view is replaced.
     */
    public static void loadResImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Centre-crops to a circle and draws a ring of the given width and colour around it.
     */
    private static class CircleBorderTransform extends BitmapTransformation {
        private static final String ID = "com.sy277.app.glide.GlideLoader.CircleBorderTransform";

        private final float borderWidth;
        private final int borderColor;

        CircleBorderTransform(float borderWidth, int borderColor) {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(outWidth, outHeight);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            float scale = Math.max((float) size / toTransform.getWidth(), (float) size / toTransform.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((size - toTransform.getWidth() * scale) / 2f, (size - toTransform.getHeight() * scale) / 2f);
            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);
            float center = size / 2f;
            canvas.drawCircle(center, center, center, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(borderWidth);
                border.setColor(borderColor);
                canvas.drawCircle(center, center, center - borderWidth / 2f, border);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorderTransform && ((CircleBorderTransform) o).borderWidth == borderWidth
                    && ((CircleBorderTransform) o).borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            return (ID.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(CHARSET));
            messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
        }
    }
}
