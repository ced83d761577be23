/*
 * Shows a popup listing common rebate questions and routes a tap to the matching help page. show
 * inflates the layout and creates a jp over it, then calls setupList. setupList reads a bundled
 * JSON asset, parses it with Gson into RebateProVo items and binds them through ProblemAdapter.
 * show then wires the close and help buttons and finally calls show on the jp. A row tap or the
 * help button dismisses first and then starts a RebateHelpFragment from the top fragment of the
 * hosting BaseActivity.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.rebate.RebateProVo;
import com.sy277.app.core.view.rebate.RebateHelpFragment;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class RebateProblemDialog {
    public RebateProblemDialog() {
    }

    /**
     * The MMKV LANGUAGE value, which defaults to hans, picks the asset: exactly hans reads
     * rebate_common_problems.json, and any other value reads the _tw file. Returns an empty string
     * when opening or reading fails.
     */
    private String readProblemsJson(Activity context) {
        try {
            InputStream inputStream;
            if (MMKV.defaultMMKV().decodeString("LANGUAGE", "hans").equals("hans")) {
                inputStream = context.getAssets().open("rebate_common_problems.json");
            } else {
                inputStream = context.getAssets().open("rebate_common_problems_tw.json");
            }
            // The asset is read with a single read call into a buffer sized by available(), then
            // decoded as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置列表内容
     */
    private void setupList(final Activity context, final Dialog dialog, RecyclerView rv) {
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        rv.setLayoutManager(llManager);

        String jsonString = readProblemsJson(context);

        // data stays null when Gson throws, and Gson also returns null for an empty string, so the
        // adapter can receive null when the asset could not be read.
        List<RebateProVo> data = null;
        try {
            Type type = new TypeToken<List<RebateProVo>>() {
            }.getType();
            data = new Gson().fromJson(jsonString, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProblemAdapter adapter = new ProblemAdapter(context, data);
        rv.setAdapter(adapter);

        // Dismisses before navigating. The fragment cast and start run inside try, so a top
        // fragment that is null or not a BaseFragment is only logged. A host that is not a
        // BaseActivity just closes.
        adapter.setOnItemClickListener((view, position, item) -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (context instanceof BaseActivity) {
                BaseFragment fragment = null;
                try {
                    fragment = (BaseFragment) ((BaseActivity) context).getTopFragment();
                    // Passes the same argument 2 as the help button, plus the tapped row's
                    // position.
                    fragment.start(RebateHelpFragment.newInstanceAt(2, position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void show(Activity context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.sy_dialog_rebate_common_problem, null);

        jp popupWindow = new jp(context, popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        RecyclerView rv = popupWindow.findViewById(R.id.mRecyclerView);
        TextView tvClose = popupWindow.findViewById(R.id.tvClose);
        TextView tvHelp = popupWindow.findViewById(R.id.tvHelp);
        setupList(context, popupWindow, rv);

        tvClose.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        tvHelp.setOnClickListener(view -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (context instanceof BaseActivity) {
                BaseFragment fragment = null;
                try {
                    fragment = (BaseFragment) ((BaseActivity) context).getTopFragment();
                    // Unlike a row tap, this passes no position, only argument 2.
                    fragment.start(RebateHelpFragment.newInstance(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popupWindow.show();
    }

    class ProblemAdapter extends AbsAdapter<RebateProVo> {

        /**
         * The value from ScreenUtils.getDensity is read once per adapter and multiplied by 5 for
         * each row's corner radius; for example, 2.75 gives 13.75 px.
         */
        private float cornerRadiusBase = ScreenUtils.getDensity(context);

        public ProblemAdapter(Context context, List<RebateProVo> data) {
            super(context, data);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.sy_recycle_item_rebate_common_problem;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, RebateProVo data, int position) {
            if (holder instanceof ProblemViewHolder) {
                ProblemViewHolder viewHolder = (ProblemViewHolder) holder;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(5 * cornerRadiusBase);
                drawable.setColor(ContextCompat.getColor(context, R.color.sy_ffffff_3E3E3E));
                viewHolder.container.setBackground(drawable);
                viewHolder.title.setText(data.getPro_title());
            }
        }

        @Override
        public AbsViewHolder createViewHolder(View view) {
            return new ProblemViewHolder(view);
        }

        /**
         * Looks up the row container and title once, when the holder is created, so binding does
         * no view searches.
         */
        class ProblemViewHolder extends AbsViewHolder {

            private LinearLayout container;
            private TextView title;

            public ProblemViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}
