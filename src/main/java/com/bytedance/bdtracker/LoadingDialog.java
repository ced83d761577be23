/*
 * Loading dialog with an optional tip. show and dismiss do nothing when the dialog's context is a
 * finishing Activity, and onCreate applies the tip once while it builds the content view.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.core.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private LinearLayout loadingLayout;
    private TextView tipView;
    private String tipText;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_view);
    }

    public void dismissIfShowing() {
        if (isShowing())
            dismiss();
    }

    /**
     * Takes effect only before the first show, because onCreate reads tipText once and later calls
     * never reach the view.
     */
    public void setTip(String tip) {
        this.tipText = tip;
    }

    /**
     * For a finishing Activity the call is dropped, so no window that is being torn down is
     * touched. Any other context dismisses normally.
     */
    @Override
    public void dismiss() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing())
                super.dismiss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismissIfShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        loadingLayout = findViewById(R.id.ll_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        tipView = findViewById(R.id.tip);

        // A null or empty tip leaves the text defined in the layout.
        if (!StringUtils.isEmpty(tipText))
            tipView.setText(tipText);
    }

    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing())
                super.show();
        } else {
            super.show();
        }
    }
}
