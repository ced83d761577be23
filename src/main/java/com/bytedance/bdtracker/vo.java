/*
 * Shows short toasts. Every public method ends in one private show, which ignores a null context
 * or message and always builds the toast on the application context. The one-argument forms use
 * App.getInstance(). The variants differ only in name, so all of them look the same on screen.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.Toast;

import com.sy277.app.App;

/**
 * Toasts. The two-argument forms show on the given context, the one-argument forms on the
 * application context. Error, warning, success and info all show as a plain short toast.
 */
public class vo {

    private static void show(Context context, CharSequence msg) {
        if (context == null || msg == null) return;
        // The toast is built on the application context of whatever context was passed, never on
        // that context itself.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private static void show(CharSequence msg) {
        show(App.getInstance(), msg);
    }

    // error
    public static void a(Context context, CharSequence msg) {
        show(context, msg);
    }

    // warning
    public static void p(Context context, CharSequence msg) {
        show(context, msg);
    }

    // success
    public static void m(Context context, CharSequence msg) {
        show(context, msg);
    }

    // info
    public static void e(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void o(Context context, int resId) {
        // context.getString runs before show's null check, so a null context throws here instead
        // of being ignored.
        show(context, context.getString(resId));
    }

    public static void l(Context context, int resId) {
        // l behaves exactly like o.
        show(context, context.getString(resId));
    }

    public static void i(int resId) {
        // An unknown resId throws Resources.NotFoundException before any toast is shown.
        show(App.getInstance().getString(resId));
    }

    public static void b(CharSequence msg) {
        // b, d, f, h, k, n and q all behave identically.
        show(msg);
    }

    public static void d(CharSequence msg) {
        show(msg);
    }

    public static void f(CharSequence msg) {
        show(msg);
    }

    public static void h(CharSequence msg) {
        show(msg);
    }

    public static void k(CharSequence msg) {
        show(msg);
    }

    public static void n(CharSequence msg) {
        show(msg);
    }

    public static void q(CharSequence msg) {
        show(msg);
    }
}
