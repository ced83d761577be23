/*
 * Static helpers used across screens: date formatting, count shortening with BigDecimal, masking
 * of phone, id and name text, password and url checks, clipboard and asset access, JPEG
 * compression to a size limit, and a hand-built confirm dialog. Many public methods are aliases
 * that forward to one implementation, so a change to formatCount or mask changes all of them.
 */
package com.sy277.app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.bdtracker.bo;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.mo;
import com.sy277.app.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: times, counts, masks, clipboard, assets and a confirm dialog.
 */
public class TimeUtils {

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call, since one instance cannot be shared across
        // threads. Times are rendered in the device's default zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String format(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String format(Object count) {
        return formatCount(count);
    }

    /**
     * Counts of ten thousand and more are shown in ten-thousands with one decimal, e.g. 12345 -> 1.2w.
     */
    public static String formatCount(Object count) {
        BigDecimal value;
        try {
            // String.valueOf accepts any number type or string. Anything that doesn't parse,
            // including null (which becomes "null"), comes back as its text.
            value = new BigDecimal(String.valueOf(count).trim());
        } catch (NumberFormatException e) {
            return String.valueOf(count);
        }
        if (value.compareTo(BigDecimal.valueOf(10000)) < 0) {
            // Below 10000 trailing zeros are dropped: "5.50" gives 5.5 and "100" gives 100, with
            // toPlainString avoiding the 1E+2 form.
            return value.stripTrailingZeros().toPlainString();
        }
        // Dividing by 10000 always terminates, and ROUND_DOWN truncates: 19999 becomes 1.9999,
        // then 1.9w, never 2.0w.
        return value.divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_DOWN).toPlainString() + "w";
    }

    public static String formatPrice(Object count) {
        return formatCount(count);
    }

    public static String formatAmount(Object count) {
        return formatCount(count);
    }

    public static float round(float value, int scale, int roundingMode) {
        // Going through Float.toString keeps the short decimal form: 2.675f rounds HALF_UP at
        // scale 2 to 2.68, where the float's exact binary value would give 2.67.
        return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).floatValue();
    }

    public static String maskPhone(String phone) {
        // Keeps three leading and four trailing characters: "12345678901" gives 123****8901.
        return mask(phone, 3, 4);
    }

    public static String hidePhone(String phone) {
        return mask(phone, 3, 4);
    }

    public static String formatMobile(String phone) {
        return mask(phone, 3, 4);
    }

    public static String formatPhone(String phone) {
        return mask(phone, 3, 4);
    }

    public static String maskIdCard(String idCard) {
        return mask(idCard, 4, 4);
    }

    public static String maskName(String name) {
        // A tail of 0 keeps just the first character: "abc" becomes a**, and a single character
        // comes back unmasked.
        return mask(name, 1, 0);
    }

    /**
     * Keeps the first head and last tail characters and stars the rest; too short a text comes back as it is.
     */
    private static String mask(String text, int head, int tail) {
        // Null, or text no longer than head + tail, is returned untouched; with 3 and 4, a
        // 7-character input stays unmasked.
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        // One star per hidden character, so the masked text keeps the input's length.
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * A password may hold only visible ASCII characters (letters, digits, symbols).
     */
    public static boolean isInvalidPassword(String password) {
        // The range 0x21 to 0x7e excludes space and all non-ASCII characters; null and the empty
        // string count as valid.
        return password != null && !password.matches("[\\x21-\\x7e]*");
    }

    public static boolean hasBlankCharacter(String text) {
        // Null gives false.
        return text != null && text.matches(".*\\s.*");
    }

    public static boolean isValidUrl(String url) {
        // The url is trimmed before checking, and isNetworkUrl accepts only http and https urls.
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url.trim());
    }

    /**
     * Trims the url and, when it already has a query, ends it with '&' so that parameters can be appended.
     */
    public static String formatUrl(String url) {
        // url must not be null.
        url = url.trim();
        // "a?x=1" becomes "a?x=1&", while "a?" and "a?x=1&" are left alone, and a url without '?'
        // is not given one.
        if (url.contains("?") && !url.endsWith("?") && !url.endsWith("&")) {
            url = url + "&";
        }
        return url;
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false when the clipboard service is unavailable or there is nothing to copy.
        if (cm == null || text == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return mo.g(context, packageName);
    }

    public static String readAssetText(Context context, String fileName) {
        // The stream is closed by try-with-resources; any failure, such as a missing asset, is
        // printed and yields "".
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so multi-byte UTF-8 characters split
            // across buffer reads stay intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * JPEG bytes of the bitmap, the quality lowered until they fit in maxKb kilobytes (WeChat thumbnails).
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Steps quality down by 10 from 100 to a floor of 10, at most ten compressions. With maxKb
        // 32 the limit is 32768 bytes, and a bitmap too large even at quality 10 comes back above
        // it.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset discards the previous attempt, so only the latest compression is returned.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static void setBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public static void setBackgroundBitmap(View view, Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }

    /**
     * Sets the title and message sizes (sp) of a shown dialog.
     */
    public static void setDialogTextSize(AlertDialog dialog, int titleSp, int messageSp) {
        Context context = dialog.getContext();
        // The title id is looked up by name in the app's own package, where appcompat's dialog ids
        // are merged. These views exist only once the dialog has been shown, and missing ones are
        // skipped.
        TextView title = dialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", context.getPackageName()));
        TextView message = dialog.findViewById(android.R.id.message);
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        }
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSp);
        }
    }

    /**
     * A dialog with a title (id R.id.title), a message and two buttons: confirmText calls listener.b,
     * cancelText calls listener.a. The caller shows it.
     */
    public static jp showConfirmDialog(Activity activity, CharSequence title, CharSequence message,
                                       CharSequence confirmText, CharSequence cancelText,
                                       int confirmColor, int cancelColor, bo listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 48 px at density 3, used for all padding.
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        // The title gets R.id.title so it can be found by that id.
        titleView.setId(R.id.title);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, padding, padding, 0);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        LinearLayout buttons = new LinearLayout(activity);
        TextView cancelView = button(activity, cancelText, cancelColor, padding);
        TextView confirmView = button(activity, confirmText, confirmColor, padding);
        // The button row is horizontal by default; cancel is added first, so it sits on the left
        // and confirm on the right.
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        // The dialog is 80 percent of the screen width, e.g. 864 px on a 1080 px screen, with
        // wrapped height and centred.
        jp dialog = new jp(activity, root, (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Listeners are attached only after the dialog is built, because the lambdas capture the
        // dialog they hand to the listener.
        cancelView.setOnClickListener(v -> listener.a(dialog));
        confirmView.setOnClickListener(v -> listener.b(dialog));
        return dialog;
    }

    private static TextView button(Context context, CharSequence text, int color, int padding) {
        TextView view = new TextView(context);
        // Width 0 with weight 1 makes the two buttons split the row equally, whatever their text
        // length.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
