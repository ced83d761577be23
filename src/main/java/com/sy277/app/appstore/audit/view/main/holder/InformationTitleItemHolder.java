/*
 * Shows the fixed header row of the information section. The layout is inflated for each
 * InformationTitleVo and nothing is bound, so all header content comes from the layout resource.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.appstore.audit.data.model.information.InformationTitleVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;

/**
 * 首页资讯模块标题
 */
public class InformationTitleItemHolder extends AuditGameBaseHolder<InformationTitleVo, InformationTitleItemHolder.ViewHolder> {

    public InformationTitleItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493144;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull InformationTitleVo item) {
    }

    public class ViewHolder extends AbsHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
