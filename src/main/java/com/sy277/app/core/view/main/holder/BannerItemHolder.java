/*
 * Binds the top carousel: it sizes the BannerView from to.e(context) and the aspect ratio, then
 * supplies one image view per entry. It sets a 5-step interval and forwards clicks to jumpTo with
 * the matching BannerVo. Images are loaded with Glide as bitmaps, centre-cropped, with a
 * placeholder.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.to;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.banner.BannerListVo;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部轮播图（BannerListVo），点击按各自的跳转信息打开页面。
 */
public class BannerItemHolder extends JumpItemDelegate<BannerListVo, BannerItemHolder.ViewHolder> {

    /** 宽高比 */
    private float aspectRatio = 2.3f;

    public BannerItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131492912;
    }

    @Override
    protected void bindItem(ViewHolder viewHolder, BannerListVo itemData) {
        // The to.e value is divided by 2.3 and truncated; for example, 1080 gives 469.
        int bannerHeight = (int) ((float) to.e(context) / aspectRatio);
        ViewGroup.LayoutParams params = viewHolder.bannerView.getLayoutParams();
        // The height is applied before the empty check, so the banner keeps its space even with no
        // data.
        params.height = bannerHeight;
        viewHolder.bannerView.setLayoutParams(params);
        final List<BannerVo> bannerData = itemData.getData();
        // With null or empty data the view keeps whatever factory and data it had before.
        if (bannerData == null || bannerData.isEmpty()) {
            return;
        }
        BannerView bannerView = viewHolder.bannerView;
        bannerView.setInterval(5);
        // The factory builds a full-size ImageView for every entry of bannerData, which the lambda
        // captures.
        bannerView.setViewFactory(() -> {
            List<ImageView> imageViews = new ArrayList<>();
            for (BannerVo vo : bannerData) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageViews.add(imageView);
                Glide.with(context)
                        .asBitmap()
                        .load(vo.getPic())
                        .placeholder(2131624354)
                        .centerCrop()
                        .into(imageView);
            }
            return imageViews;
        });
        bannerView.setData(bannerData);
        bannerView.setOnBannerItemClickListener(position -> {
            // Only positions inside bannerData are passed on, so get is never called with an
            // out-of-range index.
            if (position >= 0 && position < bannerData.size()) {
                jumpTo(bannerData.get(position));
            }
        });
    }

    static class ViewHolder extends AbsHolder {
        private BannerView bannerView;

        ViewHolder(View itemView) {
            super(itemView);
            bannerView = findViewById(2131296377);
        }
    }
}
