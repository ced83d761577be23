/*
 * Shows one ad banner image for an AppJumpInfoBean, with default_picture as the placeholder while
 * loading, and passes the bean to jumpTo when the image is tapped.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.glide.GlideLoader;

public class AdBannerItemHolder extends JumpItemDelegate<AppJumpInfoBean, AdBannerItemHolder.ViewHolder> {

    public AdBannerItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AppJumpInfoBean data) {
        GlideLoader.loadPlaceholder(context, data.getPic(), holder.imageView, R.drawable.default_picture);
        // The listener is replaced on every bind and captures this bind's data, so a reused holder
        // jumps to the bean it currently shows.
        holder.imageView.setOnClickListener(v -> this.jumpTo(data));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ad_banner_holder;
    }

    /**
     * Looks up views from item_ad_banner_holder; only adImageView1 is kept for binding.
     */
    public class ViewHolder extends AbsHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adLayout1);

            findViewById(R.id.ab);

            imageView = (ImageView) findViewById(R.id.adImageView1);
        }
    }
}
