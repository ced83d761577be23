/*
 * Shows a row of try-play games as a swipeable pager of cards, one page per DataBean in the item's
 * list. bindItem builds each page with createPageView, pads pages so neighbours are spaced, sets a
 * page transformer, adds a dot indicator when there are two or more pages, and finally resizes the
 * pager through updatePagerMargins. Clicking the container opens the play-list fragment and
 * clicking a card opens its detail fragment, both only while a fragment is set.
 */
package com.sy277.app.core.view.main.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.adapter.ViewPagerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

//试玩游戏
public class TryGameItemHolder extends InflatingItemDelegate<TryGameItemVo, TryGameItemHolder.ViewHolder> {

    /**
     * Multiplies the fixed sizes below, as in 138 * density for the pager height.
     */
    private float density;

    public TryGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    public class ViewHolder extends AbsHolder {
        private FrameLayout playListContainer;
        private CommonViewPager viewPager;
        private LinearLayout indicatorLayout;
        private View placeholderView;

        public ViewHolder(View itemView) {
            super(itemView);
            playListContainer = findView(R.id.fl_layer_parent);
            TextView headerRecommendTextview = findView(R.id.main_tabgame_recom_textview);
            placeholderView = findView(R.id.v_small_dot);


            TextView titleTextView = findView(R.id.main_try_game_parent_title_textview);
            viewPager = findView(R.id.vp_try_game);
            indicatorLayout = findView(R.id.ll_indicator_layout);
        }
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493130;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TryGameItemVo t) {

        // 准备PagerAdapter所需的View列表
        List<View> pageViews = new ArrayList<>();
        // getTryGameList must not be null; an empty list gives a pager with no pages, a hidden
        // indicator and zero margins.
        List<TryGameItemVo.DataBean> dataBeans = t.getTryGameList();
        int maxTid = 0;
        for (int i = 0; i < dataBeans.size(); i++) {
            TryGameItemVo.DataBean dataBean = dataBeans.get(i);
            View pageView = createPageView(dataBean);
            //多个情况下才有间距
            if (t.getTryGameList().size() == 1) {
                pageView.setPadding(0, 0, 0, 0);
            } else {
                int padding = (int) (4 * density);
                //左中右处理
                if (i == 0) { // 第一个页面
                    pageView.setPadding(0, 0, padding, 0);
                } else if (i == t.getTryGameList().size() - 1) { // 最后一个页面
                    pageView.setPadding(padding, 0, 0, 0);
                } else { // 中间页面
                    pageView.setPadding(padding, 0, padding, 0);
                }
            }

            pageViews.add(pageView);
            if (dataBean.getTid() > maxTid) {
                maxTid = dataBean.getTid();
            }
        }

        // The dot view is hidden on every bind, and nothing in this class shows it again.
        holder.placeholderView.setVisibility(View.GONE);

        // Tests fragment but launches with context, so the play list opens only while a fragment
        // is set.
        holder.playListContainer.setOnClickListener(v -> {
            if (null != fragment) {
                FragmentHolderActivity.startFragmentWithContext(context, TryGamePlayListFragment.newInstance());
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        holder.viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page stays attached and no card is
        // rebuilt while swiping.
        holder.viewPager.setOffscreenPageLimit(pageViews.size());

        holder.viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            private float minScale = 1.0f;

            @Override
            public void transformPage(View page, float position) {
                // scaleY is interpolated between minScale and 1 by distance from the centre; with
                // minScale 1.0 every branch gives 1.0, whereas 0.9 would give 0.95 at position 0.5
                // or -0.5 and 0.9 beyond one page.
                if (position >= 0 && position <= 1.0f) { // 当前及右侧页面
                    float scaleY = minScale + (1.0f - minScale) * (1.0f - position);
                    page.setScaleY(scaleY);
                } else if (position > -1.0f && position < 0) { // 左侧页面
                    float scaleY = 1.0f + (1.0f - minScale) * position;
                    page.setScaleY(scaleY);
                } else { // 其他页面（超出一页）
                    page.setScaleY(minScale);
                }
            }
        });
        // Rebinding always starts at the first card.
        holder.viewPager.setCurrentItem(0);


        // 多页时显示指示器
        if (pageViews.size() > 1) {
            // 设置页面切换监听器
            holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateIndicator(holder, position, pageViews.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            updateIndicator(holder, 0, pageViews.size());

        } else {
            // A single page needs no indicator, so the layout is hidden here and only
            // updateIndicator makes it visible again.
            holder.indicatorLayout.setVisibility(View.GONE);
        }
        // Runs last and replaces the pager's layout params outright.
        updatePagerMargins(holder, pageViews);  //左右间距
    }

    // 更新指示器状态
    private void updateIndicator(ViewHolder holder, int position, int count) {
        // Rebuilds every dot on each call rather than changing one: the selected dot is 10 units
        // wide and the rest 5, all 3 high with rounded corners. At density 2 that is 20 and 10
        // pixels wide and 6 high, with (int)(1.5 * 2) = 3 pixels of side margin; at density 1.5
        // the margin truncates to 2.
        holder.indicatorLayout.setVisibility(View.VISIBLE);
        holder.indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            int width, height;
            height = (int) (3 * density);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(2 * density);
            if (i == position) {
                width = (int) (10 * density);
                shape.setColor(ContextCompat.getColor(context, 2131099870));
            } else {
                width = (int) (5 * density);
                shape.setColor(ContextCompat.getColor(context, 2131099803));
            }
            dot.setBackground(shape);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = (int) (1.5 * density);
            lp.rightMargin = (int) (1.5 * density);
            lp.topMargin = (int) (4 * density);
            lp.bottomMargin = (int) (4 * density);
            dot.setLayoutParams(lp);

            holder.indicatorLayout.addView(dot);
        }
    }

    /**
     * Makes the pager full width and 138 * density high, with 16 * density side margins when there
     * are two or more pages so the neighbouring cards have room at the edges. The params are
     * FrameLayout ones, so the pager's parent has to be a FrameLayout.
     */
    private void updatePagerMargins(ViewHolder holder, List<View> pageViews) {
        int size = pageViews.size();

        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = (int) (138 * density);

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);

        if (size > 1) {
            // 多页面时两边留出显示左右view的空间
            ((FrameLayout.LayoutParams) layoutParams).setMargins(
                    (int) (16 * density),
                    0,
                    (int) (16 * density),
                    0);
        } else {
            // 单页面或无页面时全屏显示
            ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
        // 设置裁剪
        holder.viewPager.setClipChildren(false); // 不裁剪子View
        holder.viewPager.setLayoutParams(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    private View createPageView(TryGameItemVo.DataBean dataBean) {
        // Inflated without a parent, so the root's layout attributes from the layout file are not
        // applied.
        View pageView = LayoutInflater.from(context).inflate(2131493172, null);

        FrameLayout flPageviewParent = pageView.findViewById(R.id.fl_pageview_parent);
        ImageView gameImageView = pageView.findViewById(R.id.iv_game_icon);
        TextView gameNameTextView = pageView.findViewById(R.id.tv_game_name);
        TextView totalCountTextView = pageView.findViewById(R.id.tv_total_count_label);
        TextView beginTimeTextView = pageView.findViewById(R.id.tv_begin_time);
        TextView statusTextView = pageView.findViewById(R.id.btn_game_status);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setColor(ContextCompat.getColor(context, 2131099835));
        flPageviewParent.setBackground(drawable);

        // Forces the game image to fill the card, overriding its size from the layout file.
        gameImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Glide caches both the source data and the decoded result on disk and loads the picture
        // as a bitmap.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(dataBean.getPic())
                .into(gameImageView);

        gameNameTextView.setText(getStringById(2131821609) + "<<" + dataBean.getGamename() + ">>");
        String totalCount = String.valueOf(dataBean.getTotal());
        String strTotalCount = getStringById(2131822278) + dataBean.getTotal() + getStringById(2131821049);
        SpannableString spannableStringTotalCount = new SpannableString(strTotalCount);
        // The coloured range starts at index 2 and covers the total's digits plus four more
        // characters, e.g. total 150 colours indices 2 to 9; the combined string must reach that
        // end or setSpan throws.
        spannableStringTotalCount.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, 2131099844)),
                2,
                2 + totalCount.length() + 4,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        totalCountTextView.setText(spannableStringTotalCount);

        beginTimeTextView.setText(getStringById(2131821105) + dataBean.getBegintime());
        // Status 1 and 2 each set their own label; any other status leaves the label as inflated.
        if (dataBean.getStatus() == 1) {
            statusTextView.setText(getStringById(2131821155));
        } else if (dataBean.getStatus() == 2) {
            statusTextView.setText(getStringById(2131821198));
            // For status 2 with got_total above 0, the begin-time line is replaced by the received
            // count, bold from index 5 for the formatted count's length, e.g. a 4-character count
            // bolds indices 5 to 9.
            if (dataBean.getGot_total() > 0) {
                String formattedString = TimeUtils.formatCount(dataBean.getGot_total());
                String strReceiveCount = getStringById(2131822041) + formattedString + getStringById(2131821047);
                SpannableString spannableStringHaveReceived = new SpannableString(strReceiveCount);
                spannableStringHaveReceived.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        5,
                        5 + formattedString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                beginTimeTextView.setText(spannableStringHaveReceived);
            }
        }

        // Opens the detail fragment for this card's tid, only while a fragment is set.
        flPageviewParent.setOnClickListener(v -> {
            if (null != fragment) {
                TryGameDetailFragment f2 = TryGameDetailFragment.newInstance(dataBean.getTid());
                FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), f2);
            }
        });
        return pageView;
    }
}
