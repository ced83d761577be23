/*
 * Adapter for a list of support staff, each shown with a rounded avatar and a nickname. A row's
 * border is drawn in the theme colour when its position equals selectedPosition and in a light
 * grey otherwise. Clicks pass through a wrapper that stores the position before calling the
 * caller's listener.
 */
package com.sy277.app.core.view.kefu.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;

/**
 * 最近为用户服务过的客服（头像、名字），点击的一位高亮，用来评价/反馈。
 */
public class KefuPersonAdapter extends AbsAdapter<KefuPersionListVo.DataBean> {
    /**
     * -1 means no row is highlighted; otherwise it holds the adapter position of the last clicked
     * row.
     */
    private int selectedPosition = -1;

    public KefuPersonAdapter(Activity activity, ArrayList<KefuPersionListVo.DataBean> list) {
        super(activity, list);
    }

    /**
     * Resets to -1 and redraws every row, so all borders go back to grey.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<KefuPersionListVo.DataBean> listener) {
        // The caller's listener is wrapped so the position is stored first. The border changes
        // only when rows are bound again, because this wrapper does not redraw the list itself.
        super.setOnItemClickListener((view, position, data) -> {
            selectedPosition = position;
            if (listener != null) listener.onItemClick(view, position, data);
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_kefu_person;
    }

    @Override
    public AbsViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, KefuPersionListVo.DataBean data, int position) {
        ViewHolder h = (ViewHolder) holder;
        GlideLoader.loadRounded(context, data.getAvatar(), h.avatarImage);
        h.nameText.setText(data.getNickname());
        // Each bind gets its own drawable, so rows never share one background.
        GradientDrawable drawable = new GradientDrawable();
        // Corners are 5dp, for example 10px at density 2.0. The stroke width of 2 is in raw
        // pixels, not dp.
        drawable.setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
        drawable.setStroke(2, ContextCompat.getColor(context,
                position == selectedPosition ? R.color.main_theme_color : R.color.color_e8e8e8));
        h.itemView.setBackground(drawable);
    }

    class ViewHolder extends AbsViewHolder {
        private final ImageView avatarImage;
        private final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImage = findView(R.id.iv_kefu_avatar);
            nameText = findView(R.id.tv_kefu_name);
        }
    }
}
