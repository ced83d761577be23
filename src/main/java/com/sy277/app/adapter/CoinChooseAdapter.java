/*
 * Shows coin amounts as outlined boxes and tracks one selected position, with -1 meaning none.
 * Clicks go through a wrapped listener that selects the item and redraws the list before the
 * caller's listener runs.
 */
package com.sy277.app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.adapter.abs.AbsAdapter;

import java.util.List;

/**
 * 充值金额选择：条目为 "金额@附注"，点击的一项高亮。
 */
public class CoinChooseAdapter extends AbsAdapter<String> {
    private int selectedPosition = -1;

    public CoinChooseAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        // A null listener still gets the selection behavior on click.
        super.setOnItemClickListener((view, position, data) -> {
            setSelectedPosition(position);
            if (listener != null) listener.onItemClick(view, position, data);
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_coin_choose;
    }

    @Override
    public AbsViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, String data, int position) {
        ViewHolder h = (ViewHolder) holder;
        // split drops trailing empty parts: "100@bonus" shows the extra text "bonus", while "100"
        // and "100@" hide it; anything after a second "@" is not shown.
        String[] parts = data.split("@");
        h.amountText.setText(parts[0]);
        h.extraText.setText(parts.length > 1 ? parts[1] : "");
        h.extraText.setVisibility(parts.length > 1 ? View.VISIBLE : View.GONE);
        boolean selected = position == selectedPosition;
        // Selected items use main_theme_color and the rest use color_999999, for both the outline
        // and the amount text.
        int color = ContextCompat.getColor(context, selected ? R.color.main_theme_color : R.color.color_999999);
        GradientDrawable drawable = new GradientDrawable();
        // The radius is 5 dp converted to pixels, so a density of 3 gives 15 px; the stroke width
        // of 2 is in raw pixels.
        drawable.setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
        drawable.setStroke(2, color);
        // A new drawable is made on each bind, so every item owns its background.
        h.itemView.setBackground(drawable);
        h.amountText.setTextColor(color);
    }

    class ViewHolder extends AbsViewHolder {
        private final TextView amountText;
        private final TextView extraText;

        ViewHolder(View itemView) {
            super(itemView);
            amountText = findView(R.id.tv_coin_amount);
            extraText = findView(R.id.tv_coin_extra);
        }
    }
}
