/*
 * Keeps the thumbnails of images picked for a comment in a RecyclerView. Entries of type 1 are an
 * add tile, and all other entries are images loaded from a local path or a URL. Tapping the add
 * tile opens the image selector for the slots still free. Tapping an image opens a preview of
 * every image entry. The remove button deletes an entry and then calls toggleAddButton, which adds
 * or drops the add tile around the limit of six images.
 */
package com.sy277.app.appstore.audit.view.comment.adapter;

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
import com.sy277.app.core.data.model.ThumbnailBean;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>{
    private List<ThumbnailBean> beans;
    private Activity activity;
    //最多添加的图片数量
    private int maxCount;

    public ThumbnailAdapter(Activity activity, List<ThumbnailBean> beans) {
        this.beans = beans;
        this.activity = activity;
        //默认6张
        maxCount = 6;
    }

    private void removeAndRefresh(int position) {
        removeBeanAt(position);
        notifyDataSetChanged();
    }

    /**
     * Neither this nor addBeansAtStart notifies the adapter, so the caller must refresh
     * afterwards, for example through toggleAddButton or notifyDataSetChanged.
     */
    public void addBean(ThumbnailBean bean) {
        beans.add(bean);
    }

    public void addBeansAtStart(List<ThumbnailBean> beans) {
        this.beans.addAll(0, beans);
    }

    public void removeBeanAt(int position) {
        beans.remove(position);
    }

    /**
     * Returns the adapter's own list field, so edits made through it change what the adapter
     * shows.
     */
    public List<ThumbnailBean> getBeans() {
        return beans;
    }

    public boolean hasAddButton() {
        for (ThumbnailBean bean : beans) {
            if (bean.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_thumbnail, null);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(v);
        return holder;
    }

    public void toggleAddButton() {
        // At maxCount + 1 entries (seven with the default) the limit is reached, so the last entry
        // is dropped and nothing is appended.
        if (getItemCount() >= maxCount + 1) {
            removeAndRefresh(getItemCount() - 1);
            return;
        }
        // Below the limit, an add tile is appended at the end only if none exists, so repeated
        // calls never create two.
        if (!hasAddButton()) {
            ThumbnailBean bean = new ThumbnailBean();
            bean.setType(1);
            addBean(bean);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        ThumbnailBean bean = beans.get(position);
        bindItem(holder, bean, position);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView removeButton;

        public ThumbnailViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.pivThumbnail);
            removeButton = v.findViewById(R.id.btnRemove);
        }
    }


    public void bindItem(ThumbnailViewHolder holder, final ThumbnailBean bean, final int position) {
        if (bean.getType() == 1) {
            //隐藏关闭按钮
            holder.removeButton.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.btn_add_thumbnail);
        } else {
            if (bean.getImageType() == 0) {//本地文件
                GlideLoader.loadFile(activity, bean.getLocalUrl(), holder.imageView);
            } else {
                GlideLoader.loadRounded(activity, bean.getHttpUrl(), holder.imageView);
            }
            //显示关闭按钮
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        holder.imageView.setOnClickListener(v -> {
            if (bean.getType() == 1) {//点击添加按钮
                // One entry is the add tile, so getItemCount() - 1 images are present. With four
                // entries (three images), the selector is opened for 6 - 3 = 3 more.
                if ((getItemCount() - 1) < maxCount) {
                    int canPicsNum = maxCount - (getItemCount() - 1);
                    ImageSelectorUtils.openPhoto(activity, 17, false, canPicsNum);

                } else {
                    vo.p(activity, App.getStringById(R.string.donkingliang_group_014) + maxCount + App.getStringById(R.string.donkingliang_group_013));
                }
            } else {
                ArrayList<Image> previewArr = new ArrayList<>();
                List<ThumbnailBean> list = getBeans();
                for (ThumbnailBean tb : list) {
                    // Only the add tile is skipped, so the images keep their list order and the
                    // adapter position is passed on unchanged as the start index.
                    if (tb.getType() == 1) continue;
                    Image image = new Image();
                    if (tb.getImageType() == 0) {
                        image.u(0);
                        image.r(tb.getLocalUrl());
                    } else if (tb.getImageType() == 1) {
                        image.u(1);
                        image.r(tb.getHttpUrl());
                    }

                    previewArr.add(image);
                }
                PreviewActivity.x(activity, previewArr, true, position, Boolean.TRUE);
            }
        });

        holder.removeButton.setOnClickListener(v -> {
            // Removing an entry can bring the count below the limit, and toggleAddButton then
            // appends the add tile again. For example, six images with no tile become five images
            // plus the tile.
            removeAndRefresh(position);
            toggleAddButton();
        });
    }
}
