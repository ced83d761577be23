/*
 * Binds a row of scrolling announcements. The item's list feeds a BulletinView through
 * AnnouncementAdapter, and the top divider is hidden only for game type 4. Tapping an entry jumps
 * through AppJumpAction to that announcement.
 */
package com.sy277.app.core.view.main.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.AppJumpAction;
import com.sy277.app.core.data.model.gonggao.LunBoGongGaoListVo;
import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

import java.util.List;

import me.bakumon.library.view.BulletinView;

/**
 * 游戏列表滚动公告
 */
public class LunBoGongGaoItemHolder extends InflatingItemDelegate<LunBoGongGaoListVo, LunBoGongGaoItemHolder.ViewHolder> {

    public LunBoGongGaoItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493123;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull LunBoGongGaoListVo item) {
        // The divider is set both ways because rows are reused, so a hidden state must not carry
        // over to another type.
        if (item.getGame_type() == 4) holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);
        // 设置公告适配器
        holder.bulletinView.setAdapter(new AnnouncementAdapter(context, item.getData()));

        // 设置公告点击事件
        holder.bulletinView.setOnBulletinItemClickListener(clickedPosition -> {
            // The list is read again on click rather than captured, and a position beyond its end
            // is ignored.
            List<LunBoGongGao> data = item.getData();
            if (data != null && data.size() > clickedPosition) {
                LunBoGongGao gao = data.get(clickedPosition);
                // A null entry ends the click without a jump, and the jump runs only when the
                // context is an Activity.
                if (gao == null) return;
                if (context instanceof Activity) {
                    new AppJumpAction((Activity) context)
                            .jumpTo(gao);
                }
            }
        });
    }

    public class ViewHolder extends AbsHolder {
        BulletinView bulletinView;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            bulletinView = itemView.findViewById(R.id.bulletin_view);
            itemView.findViewById(2131298138);
            divider = itemView.findViewById(R.id.iv_scroll_bar_top_divider);
        }
    }
}
