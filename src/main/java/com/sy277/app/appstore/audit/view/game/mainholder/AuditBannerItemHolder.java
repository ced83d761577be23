/*
 * Binds a list of banner entries into a full-width, auto-rotating BannerView row. bindItem first
 * sets the banner height from to.e(context) and aspectRatio. It then copies each AuditBannerVo
 * into a BannerVo for BannerView.setData, supplies a factory that builds one Glide-loaded
 * ImageView per entry, and sends clicks back to the AuditBannerVo at the clicked position through
 * jump. onViewAttached makes the row span every column when the list uses a staggered grid.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.to;
import com.sy277.app.appstore.audit.data.model.mainpage.banner.AuditBannerListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.banner.AuditBannerVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class AuditBannerItemHolder extends AuditGameBaseHolder<AuditBannerListVo, AuditBannerItemHolder.BannerViewHolder> {

    /**
     * Width-to-height ratio that bindItem divides by to get the banner height.
     */
    private float aspectRatio = 2.3f;

    public AuditBannerItemHolder(Context context) {
        super(context);
    }

    @Override
    public BannerViewHolder createItemHolder(View itemView) {
        return new BannerViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131492912;
    }

    @Override
    protected void bindItem(@NonNull BannerViewHolder viewHolder, @NonNull AuditBannerListVo itemData) {
        // The result is truncated to int. For example, a to.e value of 1080 gives 1080 / 2.3 =
        // 469.56, so the height becomes 469.
        int bannerHeight = (int) ((float) to.e(context) / aspectRatio);
        ViewGroup.LayoutParams params = viewHolder.bannerView.getLayoutParams();
        params.height = bannerHeight;
        viewHolder.bannerView.setLayoutParams(params);

        // The height is applied before this check, so a null or empty list still leaves the banner
        // at its computed height, with no data set.
        if (itemData.getData() == null || itemData.getData().isEmpty()){
            return;
        }
        // BannerView takes BannerVo objects, so each audit entry is copied field by field. The
        // order matches getData(), which the click listener relies on to map a position back to
        // its source entry.
        List<BannerVo> bannerData = new ArrayList();
        for (AuditBannerVo bannerVo : itemData.getData()) {
            BannerVo vo = new BannerVo();
            vo.setGame_type(bannerVo.getGame_type());
            vo.setJump_target(bannerVo.getJump_target());
            vo.setType(bannerVo.getType());
            vo.setPic(bannerVo.getPic());
            vo.setPage_type(bannerVo.getPage_type());
            vo.setParam(bannerVo.getParam());
            bannerData.add(vo);
        }
        BannerView bannerView = viewHolder.bannerView;
        bannerView.setInterval(5);
        // The factory reads itemData.getData() rather than bannerData and returns one ImageView
        // per entry, in the same order. Each view is MATCH_PARENT and loads its picture as a
        // center-cropped bitmap, showing a placeholder until it arrives.
        bannerView.setViewFactory(new BannerView.ViewFactory() {
            @Override
            public List<ImageView> createViews() {
                List<ImageView> imageViews = new ArrayList();
                if (itemData.getData() != null) {
                    for (int i = 0; i < itemData.getData().size(); i++) {
                        AuditBannerVo itemVo = itemData.getData().get(i);
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageViews.add(imageView);
                        Glide.with(context)
                                .asBitmap()
                                .load(itemVo.getPic())
                                .placeholder(2131624354)
                                .centerCrop()
                                .into(imageView);
                    }
                }
                return imageViews;
            }
        });
        bannerView.setData(bannerData);
        // The position indexes straight into itemData.getData(). A null entry is skipped. Any
        // exception, such as an out-of-range position, is printed and the click is ignored.
        viewHolder.bannerView.setOnBannerItemClickListener(position -> {
            try {
                AuditBannerVo bannerVo = itemData.getData().get(position);
                if (bannerVo != null) {
                    jump(bannerVo.getJumpInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onViewAttached(@NonNull BannerViewHolder holder) {
        super.onViewAttached(holder);
        // Only staggered-grid params are changed. With other layout managers the item keeps its
        // default span.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    /**
     * Caches the BannerView found once in the inflated item layout, so every bind reuses the same
     * view.
     */
    static class BannerViewHolder extends AbsHolder {
        private BannerView bannerView;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerView = (BannerView) findViewById(2131296377);
        }
    }
}
