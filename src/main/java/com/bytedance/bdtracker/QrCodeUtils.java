/*
 * Encodes text with ZXing's QRCodeWriter into a bit matrix, then paints each module black or white
 * into an ARGB_8888 bitmap.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code pictures (ZXing).
 */
public class QrCodeUtils {

    /**
     * A black on white QR code of the text, at least width x height pixels; null if it can't be encoded.
     */
    public static Bitmap createQrBitmap(Activity activity, String text, int width, int height) {
        try {
            // The matrix can come out larger than requested, so its own size is read back.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major order: pixel (x, y) is at y * w + x, the layout createBitmap
                    // expects.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
