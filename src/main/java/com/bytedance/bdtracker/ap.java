/*
 * Hides or shows the soft keyboard for an EditText through the system InputMethodManager. Both
 * methods do nothing when the service is unavailable.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class ap {
    /** 隐藏 */
    public static void b(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the edit text's window token, so the view must be attached to a window for
        // this to take effect.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 显示 */
    public static void c(Context context, EditText editText) {
        // Focus first, because showSoftInput acts on the focused view; SHOW_IMPLICIT is only a
        // request the system may decline.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
