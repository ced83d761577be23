/*
 * Shows a GameTypeVo as a grid of game-type tiles in a FlexboxLayout, one tile per
 * GameTypeDataBean. Each tile is a quarter of to.e(context) wide. A tile's icon comes from a fixed
 * switch over icon keys, with a fallback drawable for any other key. Tapping a tile starts
 * AuditGameMainFragment for that game type through the holder's fragment. When the list uses a
 * StaggeredGridLayoutManager, the row is made full span in onViewAttached.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.appstore.audit.data.model.circle.GameTypeVo;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.appstore.audit.view.game.AuditGameMainFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;

public class GameTypeItemHolder extends InflatingItemDelegate<GameTypeVo, GameTypeItemHolder.ViewHolder> {

    public GameTypeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493131;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull GameTypeItemHolder.ViewHolder holder, @NonNull GameTypeVo item) {
        // Both the container and the data list are null-checked. A missing container skips binding
        // entirely. A null data list leaves the grid empty after clearing.
        if(holder.container != null){
            holder.container.removeAllViews();
            if(item.getData() != null){

                for (ReGameCircleVo.GameTypeDataBean data : item.getData()) {
                    holder.container.addView(createGameTypeView(data));
                }

            }
        }
    }

    @Override
    public void onViewAttached(@NonNull GameTypeItemHolder.ViewHolder holder) {
        super.onViewAttached(holder);
        // Under other layout managers the params are not StaggeredGridLayoutManager.LayoutParams,
        // so the row keeps its default span.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
            layoutParams.setFullSpan(true);
        }
    }

    private View createGameTypeView(ReGameCircleVo.GameTypeDataBean gameTypeDataBean){
        View layout_layout = LayoutInflater.from(context).inflate(2131493193, null);
        ImageView iw_1 = layout_layout.findViewById(R.id.iw_1);
        TextView tw_1 = layout_layout.findViewById(R.id.tw_1);

        tw_1.setText(gameTypeDataBean.getGame_type_name());

        // 未知图标使用默认图
        final int drawableRes;
        // Only the keys game_type_1 to game_type_4 map to dedicated drawables; any other key falls
        // to the default. RecommendedGameCircleItemHolder matches game_type_icon_1 to
        // game_type_icon_4 against the same drawables instead.
        switch (gameTypeDataBean.getIcon()) {
            case "game_type_1":
                drawableRes = 2131623960;
                break;
            case "game_type_2":
                drawableRes = 2131623961;
                break;
            case "game_type_3":
                drawableRes = 2131623962;
                break;
            case "game_type_4":
                drawableRes = 2131623963;
                break;
            default:
                drawableRes = 2131624194;
                break;
        }

        iw_1.setImageResource(drawableRes);
        layout_layout.setOnClickListener(view->{
            // The fragment is read at tap time. If it is null then, the tap does nothing.
            if(fragment != null) fragment.start(AuditGameMainFragment.newInstance(gameTypeDataBean.getGame_type()));
        });

        //4个一行
        int itemWidth = to.e(context) / 4;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layout_layout.setLayoutParams(params);

        return layout_layout;
    }

    public class ViewHolder extends AbsHolder {
        private FlexboxLayout container;


        public ViewHolder(View v) {
            super(v);
            container = findView(2131296729);
        }
    }
}
