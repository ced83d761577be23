/*
 * Binds a game into a trade game-picker row by loading its icon into a rounded image with a
 * placeholder and setting its name. createItemHolder builds the inner ViewHolder on the layout
 * from getLayoutRes, and bindItem fills its two views on each bind.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.glide.GlideLoader;

public class TradeChooseGameItemHolder extends InflatingItemDelegate<GameInfoVo, TradeChooseGameItemHolder.ViewHolder> {
    public TradeChooseGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo data) {

        // GlideLoader gets the icon value, the target view and a placeholder resource id. The name
        // is set on the next line no matter how the image load turns out.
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
