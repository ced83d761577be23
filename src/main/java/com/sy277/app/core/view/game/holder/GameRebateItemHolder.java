/*
 * Binds the rebate item of a game detail page. Its text is the flash rebate content, wrapped in
 * three resource strings, followed by the plain rebate content. Paragraph tags are stripped and
 * the result is shown in an expandable text with its title hidden. The rebate button opens
 * RebateMainFragment through the delegate's fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.view.rebate.RebateMainFragment;
import com.sy277.app.widget.expand.ExpandTextView;

public class GameRebateItemHolder extends InflatingItemDelegate<GameRebateVo, GameRebateItemHolder.ViewHolder> {

    public GameRebateItemHolder(Context context) {
        super(context);
    }

    @Override
    public GameRebateItemHolder.ViewHolder createItemHolder(View itemView) {
        return new GameRebateItemHolder.ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull GameRebateItemHolder.ViewHolder holder, @NonNull GameRebateVo data) {
        StringBuilder sb = new StringBuilder();
        // Either part may be missing. When both are empty nothing is set, so a recycled holder
        // keeps its previous text.
        if (!TextUtils.isEmpty(data.getRebate_flash_content())) {
            sb.append(this.getStringById(com.sy277.app.R.string.xyyx_self_main_mine_rebate))
                    .append(data.getRebate_flash_content())
                    .append(this.getStringById(com.sy277.app.R.string.xyyx_text_rebate))
                    .append(this.getStringById(com.sy277.app.R.string.xyyx_game_detail_rebate_right_now));
        }
        if (!TextUtils.isEmpty(data.getRebate_content())) {
            sb.append(data.getRebate_content());
        }
        String content = sb.toString();
        if (!TextUtils.isEmpty(content)) {
            // Opening tags are dropped and closing tags become line breaks, so "<p>A</p><p>B</p>"
            // becomes "A\nB\n".
            content = content.replace("<p>", "");
            content = content.replace("</p>", "\n");
            holder.description.setContent(content);
            holder.description.setTitleVisibility(View.GONE);
        }
        holder.rebateButton.setOnClickListener(v -> {
            // The new fragment starts only when a host fragment exists and reports itself active.
            // Otherwise the tap does nothing.
            if (this.fragment != null && this.fragment.isActive()) {
                this.fragment.start(new RebateMainFragment());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xyyx_layout_game_rebate_item_holder;
    }

    public class ViewHolder extends AbsHolder {
        private TextView rebateButton = findView(R.id.rebate_button);
        private ExpandTextView description = findView(R.id.description);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
