/*
 * Binds a game's benefit text, parsed as HTML through Html.fromHtml, into an expandable view with
 * its title hidden.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.appstore.audit.data.model.game.AuditGameWelfareVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.widget.expand.ExpandTextView;

public class AuditGameWelfareItemHolder extends InflatingItemDelegate<AuditGameWelfareVo, AuditGameWelfareItemHolder.ViewHolder> {
    public AuditGameWelfareItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return 2131493065;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameWelfareVo data) {
        final String textStr = data.getBenefit_content();
        // Null or empty benefit text skips the bind entirely, so a reused view keeps its previous
        // content.
        if (!TextUtils.isEmpty(textStr)) {
            viewHolder.contentView.setContent(Html.fromHtml(textStr));
            viewHolder.contentView.setTitleVisibility(View.GONE);
        }
    }

    public class ViewHolder extends AbsHolder {
        private ExpandTextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = (ExpandTextView) findView(2131296636);
        }
    }
}
