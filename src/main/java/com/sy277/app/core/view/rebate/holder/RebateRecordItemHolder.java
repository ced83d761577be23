/*
 * Binds one rebate record (RebateRecordListVo.DataBean) to a row: icon, game name, date line,
 * amount text, and a status label chosen from the record's status code. rebateType comes from the
 * host view's R.id.ll_status_logo tag in bindFragment. Tapping the detail area passes it, with the
 * record's apply id, to RebateRecordItemFragment. That screen is started for result code 17445,
 * which RebateRecordListFragment answers by reloading its first page.
 */
package com.sy277.app.core.view.rebate.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.view.rebate.RebateRecordItemFragment;

public class RebateRecordItemHolder extends InflatingItemDelegate<RebateRecordListVo.DataBean,
        RebateRecordItemHolder.ViewHolder> {
    /**
     * Shared by all rows bound by this delegate and overwritten each time bindFragment runs.
     */
    private int rebateType;

    public RebateRecordItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindFragment(View v) {
        super.bindFragment(v);
        // The tag must hold an Integer; without it, the unboxing cast throws.
        rebateType = (int) v.getTag(R.id.ll_status_logo);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindItem(@androidx.annotation.NonNull ViewHolder holder, @androidx.annotation.NonNull RebateRecordListVo.DataBean item) {
        // The icon is cached on disk in all forms, shows the launcher icon until it loads, and is
        // center-cropped.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(item.getGameicon())
                .placeholder(R.mipmap.ic_launcher)
                .centerCrop()
                .into(holder.icon);

        holder.nameText.setText(item.getGamename());

        holder.dayTimeText.setText(getStringById(R.string.text_wallet_amount) + item.getDay_time());
        holder.amountText.setText(getStringById(R.string.text_yuan_bao) + item.getUsable_total() + getStringById(R.string.text_yuan) +
                " (" + item.getXh_showname() + ") ");

        String statusShowText = "";

        // Reset to the default colour before the switch, because a recycled row that showed status
        // 2 would otherwise keep its red text.
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.sy_555));
        // Codes -2, 2, 1, 10 and -1 map to labels; any other code leaves the label empty.
        switch (item.getStatus()) {
            case -2:
                statusShowText = getStringById(R.string.text_rebate_applying);
                break;
            case 2:
                statusShowText = getStringById(R.string.text_wait_audit);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.bt_btn_red2));
                break;
            case 1:
                statusShowText = getStringById(R.string.text_have_come);
                break;
            case 10:
                statusShowText = getStringById(R.string.text_return_handling);
                break;
            case -1:
                statusShowText = getStringById(R.string.text_rejected);
                break;
        }


        holder.statusText.setText(statusShowText);

        holder.icon.setOnClickListener(v -> {
        });

        holder.detailLayout.setOnClickListener(v -> {
            // 17445 matches the code RebateRecordListFragment checks in onFragmentResult.
            fragment.startForResult(RebateRecordItemFragment.newInstance(rebateType, item.getApply_id()), 17445);
        });
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView dayTimeText;
        private TextView amountText;
        private TextView statusText;
        private LinearLayout detailLayout;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_logo);
            nameText = itemView.findViewById(R.id.tv_game_name);
            dayTimeText = itemView.findViewById(R.id.tv_type_day_time);
            amountText = itemView.findViewById(R.id.tv_type_amount);
            statusText = itemView.findViewById(R.id.tv_status);
            detailLayout = itemView.findViewById(R.id.ll_button_content_layout);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_rebate_record_layout;
    }
}
