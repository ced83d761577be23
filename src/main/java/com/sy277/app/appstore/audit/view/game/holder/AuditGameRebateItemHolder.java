/*
 * Binds a game's rebate text into an expandable view. The flash rebate text and the regular rebate
 * text are joined in that order with no separator, and the result is parsed as HTML through
 * Html.fromHtml. The detail button is hidden, yet it is still given a listener that calls
 * fragment.showRebateDetail when a fragment is attached.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.appstore.audit.data.model.game.AuditGameRebateVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.widget.expand.ExpandTextView;

public class AuditGameRebateItemHolder extends InflatingItemDelegate<AuditGameRebateVo, AuditGameRebateItemHolder.ViewHolder> {
    public AuditGameRebateItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameRebateVo data) {
        StringBuilder text = new StringBuilder();
        // Each part is appended only when non-empty, so a null part never adds the text "null".
        if (!TextUtils.isEmpty(data.getRebate_flash_content())) {
            text.append(data.getRebate_flash_content());
        }
        if (!TextUtils.isEmpty(data.getRebate_content())) {
            text.append(data.getRebate_content());
        }
        final String textStr = text.toString();
        // When both parts are empty the content view is not touched and keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(textStr)) {
            viewHolder.contentView.setContent(Html.fromHtml(textStr));
            viewHolder.contentView.setTitleVisibility(View.GONE);
        }

        viewHolder.detailButton.setVisibility(View.GONE);
        viewHolder.detailButton.setOnClickListener(v -> {
            if (null != fragment) {
                fragment.showRebateDetail();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493064;
    }

    public class ViewHolder extends AbsHolder {
        private TextView detailButton;
        private ExpandTextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            detailButton = (TextView) findView(2131297728);
            contentView = (ExpandTextView) findView(2131296636);
        }
    }
}
