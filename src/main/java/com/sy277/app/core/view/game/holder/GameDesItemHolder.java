/*
 * Binds the description item of a game detail page, which is a horizontal strip of media views
 * above an expandable description text. Each bind rebuilds the strip. A video cover with a
 * centered play icon comes first, but only when both a cover URL and a video URL exist. One image
 * view per screenshot follows, in list order. Each media view starts at wrap-content size and is
 * resized when Glide delivers its bitmap, to a 240dp-high box that keeps the bitmap's aspect
 * ratio. Tapping a screenshot opens a preview of the whole screenshot list at that position,
 * through the delegate's fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.widget.expand.ExpandTextView;

import java.util.ArrayList;
import java.util.List;

public class GameDesItemHolder extends InflatingItemDelegate<GameDesVo, GameDesItemHolder.ViewHolder> {
    /**
     * Multiplier for every dp size in this class, such as 8 for the gaps and 240 for the media
     * height. It is read once, when the delegate is created.
     */
    private float density = to.c(context);

    public GameDesItemHolder(Context context) {
        super(context);
    }

    @Override
    public GameDesItemHolder.ViewHolder createItemHolder(View itemView) {
        return new GameDesItemHolder.ViewHolder(itemView);
    }

    /**
     * Clears and refills the container on every bind, so a recycled holder never stacks views left
     * from an earlier item. The container's own params become wrap-content width (-2) and
     * match-parent height (-1) as a FrameLayout child. Each added view gets an 8dp right margin,
     * which is 24 px at a density of 3.
     */
    private void addMediaViews(@NonNull GameDesItemHolder.ViewHolder holder, @NonNull GameDesVo data) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                -2, -1);
        holder.container.setLayoutParams(layoutParams);
        holder.container.removeAllViews();
        // With either URL empty, no video view is made and the strip holds screenshots only.
        if (!TextUtils.isEmpty(data.getVideo_pic()) && !TextUtils.isEmpty(data.getVideo_url())) {
            View videoView = createVideoView(data.getVideo_pic(), data.getVideo_url());
            // The cast holds because both createVideoView and createScreenshotView give their root
            // view LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
            params.setMargins(0, 0, (int) (8 * density), 0);
            holder.container.addView(videoView, params);
        }
        List<String> list = data.getScreenshot();
        // A null or empty screenshot list adds no views.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View screenshotView = createScreenshotView(list, i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) screenshotView.getLayoutParams();
                params.setMargins(0, 0, (int) (8 * density), 0);
                holder.container.addView(screenshotView, params);
            }
        }
    }

    @Override
    protected void bindItem(@NonNull GameDesItemHolder.ViewHolder holder, @NonNull GameDesVo data) {
        // Media views are built only when the layout has a media_container. The description is set
        // either way.
        if (holder.container != null) {
            addMediaViews(holder, data);
        }
        holder.description.setContent(data.getGame_description());
        // Hides the expandable text's title row, so only the description body shows.
        holder.description.setTitleVisibility(View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xyyx_layout_game_detail_des_item_holder;
    }

    /**
     * In Java, field initializers run after the super constructor call, so these lookups happen
     * after AbsHolder has received itemView.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout container = findView(R.id.media_container);
        private ExpandTextView description = findView(R.id.description);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes the whole list and an index, rather than one URL, so the click handler can open a
     * preview of all screenshots that starts at this one.
     */
    private View createScreenshotView(List<String> images, int position) {
        String url = images.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).asBitmap().load(url).centerCrop().placeholder(R.drawable.reminder_error_pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                imageView.setImageBitmap(resource);
                // fixed height of 240dp, width keeps the bitmap's aspect ratio
                int targetHeight = (int) (240 * density);
                // For example, a 1080x1920 bitmap at density 3 gives a height of 720 px and a
                // width of 1080*720/1920 = 405 px. Multiplying before dividing keeps integer
                // precision.
                int targetWidth = width * targetHeight / height;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.width = targetWidth;
                layoutParams.height = targetHeight;
                imageView.setLayoutParams(layoutParams);
            }
        });
        // Each tap turns every URL in the list into an Image entry, so the preview can page
        // through all screenshots. The preview opens only when fragment is non-null.
        imageView.setOnClickListener(view -> {
            if (images == null) {
                return;
            }
            ArrayList<Image> imageList = new ArrayList<>();
            for (String image : images) {
                Image image0 = new Image();
                image0.u(1);
                image0.o(image);
                image0.r(image);
                imageList.add(image0);
            }
            if (fragment != null) {
                PreviewActivity.x(fragment.getActivity(), imageList, true, position, true);
            }
        });
        return imageView;
    }

    /**
     * Stacks a cover image that fills the frame under a play icon centered on top of it.
     */
    private View createVideoView(String imageUrl, String videoUrl) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView thumb = new ImageView(context);
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).asBitmap().load(imageUrl).centerCrop().placeholder(R.drawable.reminder_error_pic).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                thumb.setImageBitmap(resource);
                // fixed height of 240dp, width keeps the bitmap's aspect ratio
                int targetHeight = (int) (240 * density);
                int targetWidth = width * targetHeight / height;
                // The frame is resized, not the thumbnail, because the thumbnail matches its
                // parent in both directions and follows the frame's new size.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.width = targetWidth;
                layoutParams.height = targetHeight;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                frameLayout.setLayoutParams(layoutParams);
            }
        });
        ImageView play = new ImageView(context);
        play.setImageResource(R.drawable.btn_play_media);
        // The order of the addView calls sets the drawing order: the thumbnail is added first and
        // the play icon last, so the icon draws above the cover.
        frameLayout.addView(thumb, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        playParams.gravity = Gravity.CENTER;
        frameLayout.addView(play, playParams);
        return frameLayout;
    }
}
