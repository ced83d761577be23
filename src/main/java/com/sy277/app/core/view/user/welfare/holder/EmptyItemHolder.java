/*
 * Shows an empty-state row made of an icon and an optional message, both taken from an
 * EmptyDataVo. bindItem hides the message when its text is empty or when setting it fails. It then
 * sets the icon, lets the record's optional layout listener act on the holder, and sizes the root
 * layout from the record's width mode. onViewAttached makes the row span every column when it sits
 * in a staggered grid.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;

public class EmptyItemHolder extends InflatingItemDelegate<EmptyDataVo, EmptyItemHolder.ViewHolder> {

    public EmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull EmptyDataVo vo) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the message.
        if (TextUtils.isEmpty(vo.getEmptyWord())) {
            holder.emptyText.setVisibility(View.GONE);
        } else {
            holder.emptyText.setVisibility(View.VISIBLE);
            // A colour resource id that cannot be resolved throws here. The catch below then hides
            // the message instead of letting the bind fail.
            try {
                holder.emptyText.setText(vo.getEmptyWord());
                holder.emptyText.setTextColor(ContextCompat.getColor(context, vo.getResEmptyWordColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.emptyText.setVisibility(View.GONE);
            }
        }

        try {
            holder.emptyIcon.setImageResource(vo.getEmptyResourceId());
            // The listener runs after the icon is set but before the root layout params and top
            // padding are replaced. Any change it makes to those two is overwritten below.
            if (null != vo.getOnLayoutListener()) {
                vo.getOnLayoutListener().onLayout(holder);
            }

            int layoutWidth = vo.getLayoutWidth();
            int height;
            int paddingTop = 0;
            // Mode 1 and every unlisted value fill the parent with a top padding of 0, because
            // default falls through into case 1. Mode 2 wraps its content and uses the record's
            // top padding. For example, mode 0 gives MATCH_PARENT and no top padding.
            switch (layoutWidth) {
                default:
                case 1:
                    height = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
                case 2:
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    paddingTop = vo.getPaddingTop();
                    break;
            }
            holder.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Left, right and bottom padding are set to 0 on every bind, replacing whatever the
            // layout declared.
            holder.rootLayout.setPadding(0, paddingTop, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the item sits in a staggered grid, full span stretches the empty row across all
     * columns. Layout params of any other type are left as they are.
     */
    @Override
    public void onViewAttached(@NonNull ViewHolder holder) {
        super.onViewAttached(holder);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sh =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            sh.setFullSpan(true);
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131492950;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView emptyIcon;
        private TextView emptyText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            emptyIcon = (ImageView) itemView.findViewById(R.id.emptyIcon);
            emptyText = (TextView) itemView.findViewById(R.id.emptyText);
            // The background colour is applied once, when the holder is created, and is not
            // touched again on bind.
            rootLayout.setBackgroundColor(ContextCompat.getColor(EmptyItemHolder.this.context, 2131100135));
        }
    }
}
