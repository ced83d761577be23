/*
 * Binds one game-appointment entry to a recycled list row. The status code picks the action
 * button's text and background, and the game type decides whether three top tags show. Up to two
 * pre-tags are filled from their own list, and the icon, name, genre, reserve count and up to five
 * preview pictures come from the item. The button does no work of its own. On click it reads the
 * hosting fragment stored under the tag_fragment key and passes the item to that fragment's
 * onAppointmentClick, so a tap does nothing unless one of the two appointment fragments is stored
 * there.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.view.game.GameAppointmentListFragment;
import com.sy277.app.core.view.game.MyGameAppointmentListFragment;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameters tie this delegate to DataBean rows and to the nested ViewHolder, which
 * createItemHolder builds from the item view it is given.
 */
public class GameAppointmentItemHolder extends InflatingItemDelegate<GameAppointmentListVo.DataBean, GameAppointmentItemHolder.ViewHolder> {
    public GameAppointmentItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAppointmentListVo.DataBean item) {
        // Status 1 and status 10 each get their own label. Status 1 also gets its own background.
        // Every other code, including 0 or a negative value, falls to the third label and shares
        // status 10's background.
        if (item.getStatus() == 1) {
            holder.actionButton.setText(getStringById(2131822073));
            holder.actionButton.setBackgroundResource(2131231076);
        } else if (item.getStatus() == 10) {
            holder.actionButton.setText(getStringById(2131822058));
            holder.actionButton.setBackgroundResource(2131231073);
        } else {
            holder.actionButton.setText(getStringById(2131822162));
            holder.actionButton.setBackgroundResource(2131231073);
        }

        // Game type "1" shows all three tags and fills them from the first three top labels, but
        // only when that list holds three or more entries. Any other type hides all three.
        if (item.getGame_type().equals("1")) {
            holder.tag1.setVisibility(View.VISIBLE);
            holder.tag2.setVisibility(View.VISIBLE);
            holder.tag3.setVisibility(View.VISIBLE);
            List<GameAppointmentListVo.LableBean> topLabels = item.getTop_labels();
            if (topLabels != null && topLabels.size() >= 3) {
                setTextOrHide(holder.tag1, topLabels.get(0).getLabel_name());
                setTextOrHide(holder.tag2, topLabels.get(1).getLabel_name());
                setTextOrHide(holder.tag3, topLabels.get(2).getLabel_name());
            }
        } else {
            holder.tag1.setVisibility(View.GONE);
            holder.tag2.setVisibility(View.GONE);
            holder.tag3.setVisibility(View.GONE);
        }

        // Both pre-tags are hidden first, so on a recycled row a pre-tag becomes visible only when
        // a label of this item reaches it.
        holder.preTag1.setVisibility(View.GONE);
        holder.preTag2.setVisibility(View.GONE);
        List<GameAppointmentListVo.LableBean> preTopLabels = item.getTop_labels_pre();
        if(preTopLabels != null && preTopLabels.size() > 0){
            int index = 0;
            // index counts only non-null labels, so a null entry does not use up a slot. For
            // [null, A, B, C], preTag1 gets A, preTag2 gets B, and C is ignored.
            for (GameAppointmentListVo.LableBean lableBean : preTopLabels){
                if(lableBean != null){
                    if(index == 0){
                        holder.preTag1.setVisibility(View.VISIBLE);
                        holder.preTag1.setText(lableBean.getLabel_name());
                    }
                    if(index == 1){
                        holder.preTag2.setVisibility(View.VISIBLE);
                        holder.preTag2.setText(lableBean.getLabel_name());
                    }
                    index++;
                }
            }
        }

        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.icon, 2131624194);

        holder.gameName.setText(item.getGamename());
        holder.genre.setText(item.getGenre_str());
        holder.reserveCount.setText(item.getReserve_count());

        // Slot n, counted from 0 to 4, is loaded, shown and given a preview click only when the
        // list holds more than n entries. A list of 3 fills picture1 to picture3 and does not
        // touch picture4 or picture5. Entries after the fifth are not shown.
        ArrayList<String> pictures = item.getPic_arr();
        if (pictures != null) {
            int picSize = pictures.size();
            if (picSize > 0) {
                GlideLoader.loadPlaceholder(context, pictures.get(0), holder.picture1, 2131624352);
                holder.picture1.setVisibility(View.VISIBLE);
                bindPreviewClick(holder.picture1,pictures,0);
            }
            if (picSize > 1) {
                GlideLoader.loadPlaceholder(context, pictures.get(1), holder.picture2, 2131624352);
                holder.picture2.setVisibility(View.VISIBLE);
                bindPreviewClick(holder.picture2,pictures,1);
            }
            if (picSize > 2) {
                GlideLoader.loadPlaceholder(context, pictures.get(2), holder.picture3, 2131624352);
                holder.picture3.setVisibility(View.VISIBLE);
                bindPreviewClick(holder.picture3,pictures,2);
            }
            if (picSize > 3) {
                GlideLoader.loadPlaceholder(context, pictures.get(3), holder.picture4, 2131624352);
                holder.picture4.setVisibility(View.VISIBLE);
                bindPreviewClick(holder.picture4,pictures,3);
            }
            if (picSize > 4) {
                GlideLoader.loadPlaceholder(context, pictures.get(4), holder.picture5, 2131624352);
                holder.picture5.setVisibility(View.VISIBLE);
                bindPreviewClick(holder.picture5,pictures,4);
            }

        }

        // The lambda captures this bind's item, and a new listener is set on every bind, so a
        // recycled button always acts on the row it currently shows. The fragment is read from
        // tags at click time, not at bind time.
        holder.actionButton.setOnClickListener(v -> {
            Object fragmentObj = tags.get(R.id.tag_fragment);
            if (fragmentObj != null) {
                if (fragmentObj instanceof GameAppointmentListFragment) {
                    ((GameAppointmentListFragment) fragmentObj).onAppointmentClick(item);
                } else if (fragmentObj instanceof MyGameAppointmentListFragment) {
                    ((MyGameAppointmentListFragment) fragmentObj).onAppointmentClick(item);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493101;
    }

    /**
     * Static nested holder. Its fields are found in field initializers, which Java runs after
     * super(itemView) returns, so every lookup happens after AbsHolder has received the item view.
     */
    public static class ViewHolder extends AbsHolder {
        AppCompatImageView icon = findView(R.id.icon);

        TextView gameName = findView(R.id.gameName);
        TextView genre = findView(R.id.genre);
        TextView reserveCount = findView(R.id.reserveCount);

        TextView preTag1 = findView(R.id.preTag1);
        TextView preTag2 = findView(R.id.preTag2);
        TextView tag1 = findView(R.id.tag1);
        TextView tag2 = findView(R.id.tag2);
        TextView tag3 = findView(R.id.tag3);

        Button actionButton = findView(R.id.actionButton);

        ImageView picture1 = findView(R.id.picture1);
        ImageView picture2 = findView(R.id.picture2);
        ImageView picture3 = findView(R.id.picture3);
        ImageView picture4 = findView(R.id.picture4);
        ImageView picture5 = findView(R.id.picture5);

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
