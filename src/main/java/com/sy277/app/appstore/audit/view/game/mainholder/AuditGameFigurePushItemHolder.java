/*
 * Binds one picture-and-text push card: a picture scaled to the width returned by ep.a at its own
 * aspect ratio, a subtitle, and an outlined title whose text and border colors come from the
 * item's title2 color. Tapping the root passes the page type and param to jumpWithParam. The
 * bitmap arrives asynchronously through a custom Glide target, which checks a view tag so that
 * only the latest bind's image is applied.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.bdtracker.ep;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;

/**
 * @description: 图文推送
 */
public class AuditGameFigurePushItemHolder extends AuditGameBaseHolder<AuditGameFigurePushVo, AuditGameFigurePushItemHolder.ViewHolder> {
    /**
     * Multiplier set in the constructor; it sets the title border's corner radius and stroke
     * width.
     */
    private float density;

    public AuditGameFigurePushItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_game_figure_push;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout root;
        private AppCompatImageView imageView;
        private TextView titleView;
        private TextView subtitleView;

        public ViewHolder(View itemView) {
            super(itemView);

            root = findView(R.id.root);
            imageView = findView(R.id.image_view);
            titleView = findView(R.id.title2_view);
            subtitleView = findView(R.id.subtitle_view);
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditGameFigurePushVo data) {


        // Tags the image view with the bound item. The callback below compares the tag by
        // reference, so if the holder is rebound before an older load finishes, that result is
        // dropped instead of overwriting the newer image and height.
        holder.imageView.setTag(R.id.image_view, data);
        // The load goes into a plain target rather than the view, so the callback can size the
        // view from the bitmap before setting it.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getPic())
                .centerCrop()
                .placeholder(R.drawable.ic_0222_default_icon)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (holder.imageView.getTag(R.id.image_view) != data) {
                            return;
                        }
                        //获取图片宽度和高度
                        int bWidth = bitmap.getWidth();
                        int bHeight = bitmap.getHeight();
                        //按照屏幕宽度以及图片宽高比值，缩放图片高度
                        int finalHeight = bHeight * ep.a(context) / bWidth;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeight);
                        holder.imageView.setLayoutParams(params);

                        holder.imageView.setImageBitmap(bitmap);
                    }
                });

        holder.titleView.setText(data.getTitle2());
        holder.subtitleView.setText(data.getTitle());
        try {
            // parseColor throws on an unparseable string; the catch logs it and leaves the title's
            // color and background as they were.
            int color = Color.parseColor(data.getTitle2_color());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(density * 4);
            // The stroke width is truncated to whole pixels, e.g. 0.8 * 3.0 = 2.4 gives 2.
            drawable.setStroke((int) (0.8*density), color);
            holder.titleView.setTextColor(color);
            holder.titleView.setBackground(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.root.setOnClickListener(v -> {
            jumpWithParam(data.getPage_type(), data.getParam());
        });
    }
}
