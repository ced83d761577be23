/*
 * Shows a game's screenshots as a horizontal strip of tappable images above an expandable
 * description. bindItem fills the strip through addScreenshots, which sizes the container to fit
 * every image and adds one view per URL from createScreenshotView. Each image, when tapped, turns
 * the whole URL list into Image entries and passes them with its own index to PreviewActivity.x.
 * The description goes into an ExpandTextView with its title hidden, and density, read once from
 * to.c, scales every width and margin.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.to;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.appstore.audit.data.model.game.AuditGameDesVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.expand.ExpandTextView;

import java.util.ArrayList;
import java.util.List;

public class AuditGameDesItemHolder extends InflatingItemDelegate<AuditGameDesVo, AuditGameDesItemHolder.ViewHolder> {
    private float density;//像素密度
    public AuditGameDesItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameDesVo data) {
        // Screenshots are skipped when the container view was not found in the layout; the
        // description is still bound.
        if (viewHolder.screenshotContainer != null) {
            addScreenshots(viewHolder, data.getScreenshot());
        }

        viewHolder.description.setContent(data.getGame_description());
        viewHolder.description.setTitleVisibility(View.GONE);
    }

    private View createScreenshotView(List<String> screenshotList, int index) {
        String screenshot = screenshotList.get(index);
        ImageView imageView = new ImageView(context);// 截图视图
        GlideLoader.loadPlaceholder(context, screenshot, imageView, 2131624352);
        // The Image list is built only at tap time from the captured list and index; the same URL
        // is passed to both r and o because only one path exists per screenshot.
        imageView.setOnClickListener(v -> {
            if (screenshotList == null) return;
            ArrayList<Image> imageList = new ArrayList<>();
            for (String picBean : screenshotList) {
                Image image = new Image();
                image.u(1);
                image.r(picBean);
                image.o(picBean);
                imageList.add(image);
            }
            if (null != fragment)
                PreviewActivity.x(fragment.getActivity(), imageList, true, index, true);
        });

        return imageView;
    }

    /**
     * Null or empty lists return before removeAllViews, so the container is left exactly as it
     * was.
     */
    private void addScreenshots(ViewHolder viewHolder, List<String> screenshotList) {
        // 列表为空不展示
        if (screenshotList == null) return;
        if (screenshotList.size() <= 0) return;

        viewHolder.screenshotContainer.removeAllViews();  // 清理现有的视图

        // Container width is 152 units per image plus a quarter of 152, each product truncated
        // separately; with 3 images and density 2.0 that is 912 + 76 = 988 px.
        FrameLayout.LayoutParams screenshotParams = new FrameLayout.LayoutParams((int) (152 * screenshotList.size() * density) + (int) ((152 * density) / 4),
                FrameLayout.LayoutParams.MATCH_PARENT);
        viewHolder.screenshotContainer.setLayoutParams(screenshotParams);
        for (int i = 0; i < screenshotList.size(); i++) {
            View screenshotView = createScreenshotView(screenshotList, i);

            // Each image is 152 units wide with an 8-unit right margin; at density 2.0 three
            // images take 3 × (304 + 16) = 960 px of the 988 px container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (152 * density),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(
                    0,
                    0,
                    (int) (density * 8),
                    0
            );

            viewHolder.screenshotContainer.addView(screenshotView, layoutParams);  // 添加到容器中
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131493063;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout screenshotContainer;

        private ExpandTextView description;

        public ViewHolder(View itemView) {
            super(itemView);

            screenshotContainer = (LinearLayout) findView(2131297060);
            description = (ExpandTextView) findView(2131296636);
        }
    }

}
