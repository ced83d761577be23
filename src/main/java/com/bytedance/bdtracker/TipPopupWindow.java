/*
 * Popup that shows a short tip beside an anchor view. The constructor inflates the layout once and
 * sizes the window to its content. It makes the window focusable and closable by an outside touch,
 * over a transparent background, and keeps the frame and text views. showTip then sets the text
 * and opens the window above or below the anchor, swapping the frame's background to match.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sy277.app.R;

public class TipPopupWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private FrameLayout bgFrame;
    private TextView textView;

    public TipPopupWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_main_popup_layout, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        bgFrame = contentView.findViewById(R.id.bgFrame);
        textView = contentView.findViewById(R.id.textView2);
    }

    /**
     * Reused on each call to receive the anchor's on-screen x and y.
     */
    int[] location = new int[2];

    public void showTip(View view, String text) {
        textView.setText(text);

        view.getLocationOnScreen(location);
        // Measuring with zero, unspecified specs gives the content's natural height, which is
        // needed to place the window above the anchor before it is shown.
        contentView.measure(0, 0);
        float density = ScreenUtils.getDensity(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        //显示在空间大的那边
        if (location[1] > screenHeight / 2 + 100) {
            // For example, with a 2000 px screen the cutoff is 1100, so an anchor at y 1300 gets
            // the tip above it, with the tip's top at 1300 minus the measured height.
            bgFrame.setBackgroundResource(R.drawable.sy_common_tip_2);
            showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - contentView.getMeasuredHeight() - (int) (0 * density));
        } else {
            bgFrame.setBackgroundResource(R.drawable.sy_common_tip_1);
            showAsDropDown(view, 0, 0);
        }

    }
}
