/*
 * Binds one InformationVo article: the title text and a picture. Glide loads the picture as a
 * Bitmap, centre-cropped with rounded corners, into a target that resizes the ImageView height to
 * keep the picture's aspect ratio. Tapping either the picture or the title calls openArticle.
 * openArticle opens the item's URL in BrowserActivity only when the holder has a fragment.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.recommended.InformationVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.glide.RoundedCornersTransform;

/**
 * 首页资讯模块
 */
public class InformationItemHolder extends AuditGameBaseHolder<InformationVo, InformationItemHolder.ViewHolder> {

    public InformationItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493143;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Uses the fragment's activity as the launching context. With no fragment, the tap is ignored.
     */
    private void openArticle(@NonNull InformationVo item) {
        if(fragment != null) {
            BrowserActivity.startUrl(fragment.getActivity(), item.getUrl());
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull InformationVo item) {
        holder.imageView.setOnClickListener(view -> {
            openArticle(item);
        });
        holder.titleView.setOnClickListener(view -> {
            openArticle(item);
        });

        // override(Target.SIZE_ORIGINAL) requests the full-size bitmap, so its real width and
        // height are known in onResourceReady for the height calculation.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(item.getPic())
                .centerCrop()
                .transform(new RoundedCornersTransform(this.context,5))
                .placeholder(2131624354)
                .override(Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(holder.imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // 按图片宽高比计算高度
                        int targetHeight = (int) ((to.e(context) - to.a(context, 14)*2) / (bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f));
                        // The cast requires the ImageView's parent to be a LinearLayout. Setting
                        // the params again with the new height makes the view lay out at that
                        // height.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                        layoutParams.height = targetHeight;
                        holder.imageView.setLayoutParams(layoutParams);
                        // Because onResourceReady is overridden without calling super, the bitmap
                        // has to be set here.
                        holder.imageView.setImageBitmap(bitmap);
                    }
                });

            holder.titleView.setText(item.getTitle());
    }

    public class ViewHolder extends AbsHolder {
        private ImageView imageView;
        private TextView titleView;

        public ViewHolder(View v) {
            super(v);
            imageView = findView(R.id.iv_image);
            titleView = findView(R.id.tv_title);
        }
    }
}
