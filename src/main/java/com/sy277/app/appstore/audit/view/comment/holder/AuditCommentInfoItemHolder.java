/*
 * Binds one audit comment into a list row: avatar, nickname, release time, text, reply and view
 * counts, and a wrapping row of picture thumbnails. bindItem rebuilds the picture row on every
 * bind, creating one view per picture through createPicView. Each picture's click listener opens a
 * preview of all of that comment's pictures, starting at the tapped one. The density read in the
 * constructor turns the fixed dp sizes into pixels.
 */
package com.sy277.app.appstore.audit.view.comment.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.bdtracker.to;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditCommentInfoItemHolder extends InflatingItemDelegate<AuditCommentVo, AuditCommentInfoItemHolder.ViewHolder> {
    /**
     * Multiplier from dp to pixels, read once from the context when the delegate is built.
     */
    private float density;

    public AuditCommentInfoItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_comment_list_item;
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Wraps an 87 by 87 dp image in a LinearLayout with 4 dp side margins inside the flex row. At
     * a density of 3, that is a 261 px square with 12 px margins.
     */
    private View createPicView(final List<AuditGameItemListVo.PicBean> picArr, final int position) {
        AuditGameItemListVo.PicBean picBean = picArr.get(position);

        FlexboxLayout.LayoutParams fLayoutParam = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fLayoutParam.rightMargin = (int) (4f * density);
        fLayoutParam.leftMargin = (int) (4f * density);

        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(fLayoutParam);

        LinearLayout.LayoutParams iLayoutParam = new LinearLayout.LayoutParams((int) (87.0f * density), (int) (87.0f * density));
        fLayoutParam.rightMargin = (int) (4.0f * density);
        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setLayoutParams(iLayoutParam);
        container.addView(imageView);

        GlideLoader.loadDefault(context, picBean.getHigh_pic_path(), imageView);

        // The listener captures the whole picture list and this index. Each tap builds a fresh
        // preview list in the same order, and every entry gets the same u(1) value and its
        // high_pic_path.
        container.setOnClickListener(v -> {
            ArrayList<com.donkingliang.imageselector.entry.Image> previewArr = new ArrayList<>();
            for (AuditGameItemListVo.PicBean obj : picArr) {
                com.donkingliang.imageselector.entry.Image image = new Image();
                image.u(1);
                image.r(obj.getHigh_pic_path());
                previewArr.add(image);
            }
            // No preview is opened when no fragment is attached to this delegate.
            if (fragment != null) {
                PreviewActivity.x(fragment.getActivity(), previewArr, true, position, Boolean.TRUE);
            }
        });
        return container;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final AuditCommentVo data) {
        GlideLoader.load(context, data.getUser_icon(), holder.userIcon);
        holder.nickname.setText(data.getUser_nickname());
        try {
            // release_time is parsed as a whole number and multiplied by 1000 before formatting,
            // so it is treated as seconds. If it is not a number, the exception is logged and the
            // time text is left as it was.
            long createTime = Long.parseLong(data.getRelease_time()) * 1000;
            holder.time.setText(TimeUtils.formatTime(createTime, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.content.setText(data.getContent());
        holder.likeCount.setText(getStringById(R.string.like_count_prefix) + String.valueOf(data.getLike_count()));
        holder.replyCount.setText(getStringById(R.string.comment_019) + data.getReply_count());

        // The like count text is filled in above, but the view is hidden on every bind.
        holder.likeCount.setVisibility(View.GONE);

        // Rows are recycled, so old thumbnails are cleared before new ones are added. The flex row
        // is hidden when the picture list is null or empty.
        holder.picContainer.removeAllViews();
        if (data.getPic_list() != null && !data.getPic_list().isEmpty()) {
            holder.picContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getPic_list().size(); i++) {
                holder.picContainer.addView(createPicView(data.getPic_list(), i));
            }
        } else {
            holder.picContainer.setVisibility(View.GONE);
        }
        holder.viewCount.setText(getStringById(R.string.donkingliang_group_017) + data.getView_count() + ")");
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView userIcon;
        private TextView nickname, time, content, replyCount, likeCount, viewCount;
        private FlexboxLayout picContainer;

        public ViewHolder(View view) {
            super(view);
            userIcon = (AppCompatImageView) findView(R.id.audit_comment_userIcon);
            nickname = (TextView) findView(R.id.audit_comment_nickname);
            time = (TextView) findView(R.id.audit_comment_time);
            content = (TextView) findView(R.id.audit_comment_content);
            replyCount = (TextView) findView(R.id.audit_comment_replyCount);
            likeCount = (TextView) findView(R.id.audit_comment_likeCount);
            viewCount = (TextView) findView(R.id.audit_comment_viewCount);
            picContainer = (FlexboxLayout) findView(R.id.audit_comment_picContainer);
        }
    }
}
