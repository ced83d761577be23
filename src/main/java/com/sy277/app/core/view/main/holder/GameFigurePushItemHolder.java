/*
 * Binds a promotional picture entry. It loads the picture as a bitmap and resizes the image view
 * so the picture keeps its aspect ratio at full width. It also shows a title and a subtitle that
 * is outlined and colored with the entry's own color. The holder stores the pending Glide target,
 * so each bind first cancels the previous load and a late bitmap cannot land on a recycled row.
 * Tapping the row jumps using the entry's page type and parameter through the inherited jump
 * helper, then reports each event id in the entry's list together with its position and game type.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.bdtracker.ep;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.ks;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;

import java.util.List;

/**
 * 描述：figure push
 */
public class GameFigurePushItemHolder extends JumpItemDelegate<GameFigurePushVo, GameFigurePushItemHolder.ViewHolder> {

    /**
     * Multiplier for the subtitle's corner radius and stroke width.
     */
    private float density;

    public GameFigurePushItemHolder(Context context) {
        super(context);
        this.density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameFigurePushVo model) {
        // Cancels the previous item's load on this holder; on the first bind the stored target is
        // null, and Glide accepts a null target.
        com.bumptech.glide.Glide.with(context).clear(holder.imageTarget);
        // into() returns the same target it is given, so storing it here lets the next bind clear
        // it.
        holder.imageTarget = com.bumptech.glide.Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(model.getPic())
                .centerCrop()
                .placeholder(R.mipmap.sygame_default_detail_bg2)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        final int resourceWidth = resource.getWidth();
                        final int resourceHeight = resource.getHeight();
                        final int screenWidth = ep.a(context);
                        // Height is scaled to the width from ep.a while keeping the bitmap's
                        // ratio, with the multiplication done first to keep integer precision. For
                        // example, a width of 1080 and a 750x400 picture give 1080 * 400 / 750 =
                        // 576.
                        final int desHeight = screenWidth * resourceHeight / resourceWidth;
                        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, desHeight);
                        holder.image.setLayoutParams(imageLP);
                        holder.image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        holder.image.setImageDrawable(placeholder);
                    }
                });

        holder.subtitleView.setText(model.getTitle2());
        holder.titleView.setText(model.getTitle());

        try {
            // A null or invalid color throws before any styling is applied, so both the outline
            // and the text color are skipped together.
            final int _c = Color.parseColor(model.getTitle2_color());
            GradientDrawable let_do_know_back = new GradientDrawable();
            // For example, at density 3 the radius is 12 px and the stroke is 2.4, which truncates
            // to 2 px.
            let_do_know_back.setCornerRadius(density * 4);
            let_do_know_back.setStroke((int) (density * 0.8), _c);
            holder.subtitleView.setTextColor(_c);
            holder.subtitleView.setBackground(let_do_know_back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.container.setOnClickListener(v -> {
            jumpWithParam(model.getPage_type(), model.getParam());

            final int eventPosition = model.getEventPosition();
            final List<Integer> eventList = model.getEventList();
            // A null or empty list sends no events; otherwise each id in the list is reported
            // once, with the same position.
            if (eventList != null && eventList.size() > 0) {
                for (Integer actionId : eventList) {
                    // Game types 1 to 4 pass the type itself as the first argument; any other type
                    // reports nothing.
                    switch (model.getGame_type()) {
                        case 1:
                            ks.c().b(1, actionId, eventPosition);
                            break;
                        case 2:
                            ks.c().b(2, actionId, eventPosition);
                            break;
                        case 3:
                            //Appointment
                            ks.c().b(3, actionId, eventPosition);
                            break;
                        case 4:
                            ks.c().b(4, actionId, eventPosition);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_figure_push;
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout container;
        private AppCompatImageView image;
        /**
         * The only state carried between binds; bindItem uses it to cancel the previous load.
         */
        private SimpleTarget<Bitmap> imageTarget;
        private TextView subtitleView;
        private TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            container = findView(R.id.itemContainer);
            image = findView(R.id.image);
            subtitleView = findView(R.id.tvSubtitle);
            titleView = findView(2131297846);
        }
    }

}
