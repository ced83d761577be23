/*
 * Binds one GameXhInfoVo.DataBean entry: its display name, a total formatted into a string
 * resource, and a row color and check icon. The color and icon depend on whether the owning
 * fragment reports the entry's id as selected. The holder stores no selection of its own; every
 * bind asks a TransactionChooseXhFragment through isXhSelected, so the fragment owns that state
 * and a rebind is what shows a change. When the delegate's fragment is not that type, every entry
 * is drawn unselected.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transaction.GameXhInfoVo;
import com.sy277.app.core.view.transaction.sell.TransactionChooseXhFragment;

public class TradeChooseGameXhItemHolder extends InflatingItemDelegate<GameXhInfoVo.DataBean, TradeChooseGameXhItemHolder.ViewHolder> {
    public TradeChooseGameXhItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameXhInfoVo.DataBean data) {

        holder.nameText.setText(data.getXh_showname());
        // The total is converted to a String and passed as the format argument of the resource
        // string, so the surrounding wording comes from the resource.
        holder.totalText.setText(context.getResources().getString(2131821747, String.valueOf(data.getTotal())));

        holder.container.setEnabled(true);
        boolean isSelected = false;
        // instanceof is already false for null, so the null check does not change the result. Any
        // other fragment type leaves isSelected false.
        if (fragment != null && fragment instanceof TransactionChooseXhFragment) {
            TransactionChooseXhFragment frg = ((TransactionChooseXhFragment) fragment);
            isSelected = frg.isXhSelected(data.getId());
        }
        // Both branches set the background and the icon, so a row that was drawn as selected is
        // fully reset when it is bound as unselected.
        if (isSelected) {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, 2131099869));
            holder.checkIcon.setImageResource(2131624208);
        } else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context, 2131100137));
            holder.checkIcon.setImageResource(2131624207);
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131493156;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout container;
        private ImageView checkIcon;
        private TextView nameText;
        private TextView totalText;

        public ViewHolder(View v) {
            super(v);
            container = (LinearLayout) findViewById(2131296842);
            checkIcon = (ImageView) findViewById(2131296948);
            nameText = (TextView) findViewById(2131298121);
            totalText = (TextView) findViewById(2131298122);
        }
    }
}
