/*
 * Binds one gift card row. It loads the rounded game icon, fills the text fields, copies the card
 * code on request, and opens game details from the icon or name through the owning fragment. Views
 * are looked up once per ViewHolder and reused, while click listeners are set again on each bind.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

/**
 * 我的礼包：游戏、礼包名、内容、有效期和礼包码（可复制），点击游戏进入详情。
 */
public class GiftCardItemHolder extends InflatingItemDelegate<MyGiftCardListVo.DataBean, GiftCardItemHolder.ViewHolder> {

    public GiftCardItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull MyGiftCardListVo.DataBean item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.iconImage, 2131624194);
        holder.gameNameText.setText(item.getGamename());
        holder.cardNameText.setText(item.getCardname());
        holder.contentText.setText(item.getCardcontent());
        holder.expiryText.setText(item.getYouxiaoqi());
        holder.codeText.setText(item.getCard());
        // Listeners are replaced on every bind, so a recycled row copies and opens the item it
        // shows now rather than an earlier one.
        holder.copyButton.setOnClickListener(v -> {
            // The success message appears only when copyToClipboard returns true; a failed copy
            // shows nothing.
            if (TimeUtils.copyToClipboard(context, item.getCard())) {
                vo.m(context, getStringById(R.string.copy_success));
            }
        });
        // One listener serves both the icon and the name, and it does nothing while the holder has
        // no fragment.
        View.OnClickListener open = v -> {
            if (fragment != null) fragment.openGameDetail(item.getGameid(), item.getGame_type());
        };
        holder.iconImage.setOnClickListener(open);
        holder.gameNameText.setOnClickListener(open);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_gift_card;
    }

    /**
     * Declared as an inner class, so each ViewHolder keeps a reference to its enclosing
     * GiftCardItemHolder.
     */
    public class ViewHolder extends AbsHolder {
        private ImageView iconImage;
        private TextView gameNameText;
        private TextView cardNameText;
        private TextView contentText;
        private TextView expiryText;
        private TextView codeText;
        private TextView copyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImage = findView(R.id.iv_game_icon);
            gameNameText = findView(R.id.tv_game_name);
            cardNameText = findView(R.id.tv_card_name);
            contentText = findView(R.id.tv_card_content);
            expiryText = findView(R.id.tv_card_expiry);
            codeText = findView(R.id.tv_card_code);
            copyButton = findView(R.id.tv_card_copy);
        }
    }
}
