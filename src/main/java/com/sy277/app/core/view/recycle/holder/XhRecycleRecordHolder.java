/*
 * Binds one recycle record row and links its action button back to XhRecycleRecordListFragment.
 * The time, game, account, amount and gold fields are filled from the record. Based on can_ransom,
 * one of the ransom or recycle buttons is visible and has a listener, and the other is made
 * invisible with its listener cleared.
 */
package com.sy277.app.core.view.recycle.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

/**
 * 回收记录
 */
public class XhRecycleRecordHolder extends InflatingItemDelegate<XhRecycleRecordVo, XhRecycleRecordHolder.ViewHolder> {

    public XhRecycleRecordHolder(Context context) {
        super(context);
    }

    @Override
    public XhRecycleRecordHolder.ViewHolder createItemHolder(View itemView) {
        return new XhRecycleRecordHolder.ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull XhRecycleRecordHolder.ViewHolder h, @NonNull XhRecycleRecordVo item) {
        // add_time is multiplied by 1000L in long arithmetic, so large values cannot overflow int.
        // The localized label is joined onto the date pattern passed to formatTime.
        h.timeView.setText(TimeUtils.formatTime(item.getAdd_time() * 1000L, getStringById(R.string.string_recycle_time) + "：yyyy/MM/dd HH:mm"));
        GlideLoader.loadRounded(context, item.getGameicon(), h.gameIconView);
        h.gameNameView.setText(item.getGamename());
        h.xhNameView.setText(getStringById(R.string.string_account_number_colon) + item.getXh_showname());
        h.rmbTotalView.setText(getStringById(R.string.string_rmb_x) + item.getRmb_total());
        // The gold total is always shown with a leading plus sign.
        h.goldTotalView.setText("+" + item.getHs_gold_total());

        // Only the value 1 enables ransom. Any other value shows the recycle button.
        if (item.getCan_ransom() == 1) {
            h.ransomButton.setVisibility(View.VISIBLE);
            h.ransomButton.setOnClickListener(v -> {
                if (null != fragment && fragment instanceof XhRecycleRecordListFragment) {
                    ((XhRecycleRecordListFragment) fragment).showRansomConfirm(item);
                }
            });
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift between the two states.
            h.recycleButton.setVisibility(View.INVISIBLE);
            // The holder may be reused, so the listener from an earlier record is cleared and
            // cannot act on a stale item.
            h.recycleButton.setOnClickListener(null);
        } else {
            h.ransomButton.setVisibility(View.INVISIBLE);
            h.ransomButton.setOnClickListener(null);
            h.recycleButton.setVisibility(View.VISIBLE);
            h.recycleButton.setOnClickListener(v -> {
                if (null != fragment && fragment instanceof XhRecycleRecordListFragment) {
                    ((XhRecycleRecordListFragment) fragment).showRecycleConfirm(item);
                }
            });
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.view_item_xh_recycle_record_list;
    }

    /**
     * Caches the row's views once per holder. Both action buttons are shown or hidden per record
     * in bindItem.
     */
    public class ViewHolder extends AbsHolder {
        private TextView timeView;
        private ImageView recycleButton, gameIconView;
        private TextView gameNameView, xhNameView, rmbTotalView, goldTotalView;
        private TextView ransomButton;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) findView(R.id.tv_time);
            recycleButton = (ImageView) findView(R.id.btn_recycle);
            gameIconView = (ImageView) findView(R.id.iv_game_icon);
            gameNameView = (TextView) findView(R.id.tv_game_name);
            xhNameView = (TextView) findView(R.id.tv_xh_name);
            rmbTotalView = (TextView) findView(R.id.tv_rmb_total);
            goldTotalView = (TextView) findView(2131297968);
            ransomButton = (TextView) findView(R.id.btn_ransom);
        }

    }
}
