/*
 * Adapter for picked-image thumbnails, where an item of type 1 is the add button and every other
 * item is an image loaded from a local path (imageType 0) or from a URL. Tapping the add item
 * opens the image selector for the slots still free. Tapping an image opens a preview of all
 * images, excluding the add item. The remove icon passes the item and its position to
 * WriteCommentsFragment.confirmRemovePic. The list given to the constructor is kept as is, so add,
 * addAll and remove change that same list.
 */
package com.sy277.app.core.view.community.comment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.bytedance.bdtracker.vo;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private List<ThumbnailBean> thumbnails;
    private Activity activity;
    private BaseFragment fragment;
    /**
     * Most images allowed, not counting the add item.
     */
    private int maxCount;

    public ThumbnailAdapter(BaseFragment fragment, List<ThumbnailBean> thumbnails, int maxCount) {
        this.thumbnails = thumbnails;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    public void add(ThumbnailBean thumbnailBean) {
        this.thumbnails.add(thumbnailBean);
    }

    public void addAll(List<ThumbnailBean> thumbnailBeans) {
        // New items are inserted at index 0, ahead of every existing entry.
        this.thumbnails.addAll(0, thumbnailBeans);
    }

    public void remove(int position) {
        this.thumbnails.remove(position);
    }

    public List<ThumbnailBean> getThumbnails() {
        return thumbnails;
    }

    /**
     * 是否包含[+]图标
     */
    public boolean hasPlaceholder() {
        // Returns true as soon as any item has type 1, and false for an empty list.
        for (ThumbnailBean b : this.thumbnails) {
            if (b.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return (this.thumbnails == null ? 0 : this.thumbnails.size());
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        final ThumbnailBean thumbnailBean = this.thumbnails.get(position);
        bindItem(holder, thumbnailBean, position);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root view does not take layout params from the
        // RecyclerView.
        View itemRootView = LayoutInflater.from(activity).inflate(R.layout.holder_thumbnail, null);
        return new ThumbnailViewHolder(itemRootView);
    }

    public void bindItem(ThumbnailViewHolder holder, final ThumbnailBean thumbnailBean, int position) {
        // type 1 为[+]添加图片项
        if (thumbnailBean.getType() == 1) {
            holder.removeButton.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.ic_placeholder_add);
        } else {
            // imageType 0 loads a local file as is. Any other value loads getHttpUrl with rounded
            // corners.
            if (thumbnailBean.getImageType() == 0) {
                GlideLoader.loadFile(activity, thumbnailBean.getLocalUrl(), holder.image);
            } else {
                GlideLoader.loadRounded(activity, thumbnailBean.getHttpUrl(), holder.image);
            }
            holder.removeButton.setVisibility(View.VISIBLE);
        }


        holder.image.setOnClickListener(v -> {
            if (thumbnailBean.getType() == 1) {
                //选择图片
                if ((getItemCount() - 1) < maxCount) {
                    ImageSelectorUtils.openPhoto(activity, 17
                            , false
                            , maxCount - (getItemCount() - 1));
                } else {
                    vo.p(activity, App.getStringById(R.string.string_the_most_pics_is) + maxCount + App.getStringById(R.string.string_pics));
                }

            } else {
                //打开图片预览界面
                ArrayList<Image> images = new ArrayList<>();
                // The preview list leaves out the add item, and position is passed as the start
                // index. The two line up when the add item comes after every image.
                for (ThumbnailBean bean : getThumbnails()) {
                    if (bean.getType() == 1) {
                        continue;
                    }
                    Image image = new Image();
                    if (bean.getImageType() == 0) {
                        image.u(0);
                        image.r(bean.getLocalUrl());
                    } else if (bean.getImageType() == 1) {
                        image.u(1);
                        image.r(bean.getHttpUrl());
                    }
                    images.add(image);
                }
                PreviewActivity.x(activity
                        , images
                        , true
                        , position, true);
            }
        });
        holder.removeButton.setOnClickListener(v -> {
            //删除图片
            if (fragment != null && fragment instanceof WriteCommentsFragment) {
                ((WriteCommentsFragment) fragment).confirmRemovePic(thumbnailBean, position);
            }
        });

    }

    /**
     * Holds the thumbnail image and its remove icon from the holder_thumbnail layout.
     */
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, removeButton;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            removeButton = (ImageView) itemView.findViewById(R.id.iv_remove);
        }
    }
}
