/*
 * Binds one game in the sell-flow game picker: a rounded icon loaded through GlideLoader with a
 * placeholder, and the game name. Clicks are left to the list page. The ViewHolder finds both
 * views once, and bindItem only sets their content, so binding keeps no per-row state.
 */
package com.sy277.app.appstore.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;

/**
 * 出售时选择游戏的一行：游戏图标和名称（点击由列表页处理）。
 */
public class AuditTradeChooseGameItemHolder extends InflatingItemDelegate<AuditGameInfoVo, AuditTradeChooseGameItemHolder.ViewHolder> {
    public AuditTradeChooseGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditGameInfoVo data) {
        // Both values are overwritten on every bind, so a recycled row shows only the current
        // game.
        GlideLoader.loadRoundedPlaceholder(context, data.getGameicon(), holder.iconImage, 2131624194);
        holder.nameText.setText(data.getGamename());
    }

    @Override
    public int getLayoutRes() {
        return 2131493200;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconImage;
        private TextView nameText;

        public ViewHolder(View v) {
            super(v);
            iconImage = (ImageView) findViewById(2131296908);
            nameText = (TextView) findViewById(2131297832);
        }
    }
}
