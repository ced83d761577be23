/*
 * A FrameLayout holding its own ViewPager, whose pages are the ImageViews returned by the view
 * factory; setData rebuilds them, wires their clicks and installs a fresh adapter. A
 * self-reposting runnable on the main-thread handler advances the page every interval seconds.
 * restart, together with the attach and detach callbacks, keeps exactly one such loop alive, and
 * only while the view is attached.
 */
package com.sy277.app.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.core.data.model.banner.BannerVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banner images (made by the view factory, one per entry of the data) that turns to
 * the next one every interval seconds while attached; a tap on an image reports its position.
 */
public class BannerView extends FrameLayout {

    /**
     * Supplies the page views each time setData runs. Set it before setData, since without a
     * factory the pager is left empty.
     */
    public interface ViewFactory {
        List<ImageView> createViews();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The list of pages shared by the adapter, the click wiring and the auto-turn; setData
     * replaces its contents.
     */
    private final List<ImageView> views = new ArrayList<>();
    private ViewFactory viewFactory;
    private OnBannerItemClickListener listener;
    private int interval = 5;

    /**
     * Turns one page and reposts itself, so a single post keeps the loop going; with 3 pages it
     * goes 0, 1, 2, then animates back to 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one page or none nothing turns, but the loop still reposts.
            if (views.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size(), true);
            }
            // interval is read at each repost, so a new value from setInterval takes effect after
            // the pending turn.
            handler.postDelayed(this, interval * 1000L);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 轮播间隔 (秒) */
    public void setInterval(int seconds) {
        // Values below one second become one.
        interval = Math.max(1, seconds);
    }

    public void setViewFactory(ViewFactory factory) {
        viewFactory = factory;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<BannerVo> list) {
        views.clear();
        if (viewFactory != null) {
            List<ImageView> made = viewFactory.createViews();
            // A null list from the factory leaves no pages.
            if (made != null) views.addAll(made);
        }
        for (int i = 0; i < views.size(); i++) {
            // Copied into a final variable so each click listener reports its own index.
            final int position = i;
            views.get(i).setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The same view objects are reused, added when the pager needs them and removed in
            // destroyItem, so a page must not have another parent when it is added.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        restart();
    }

    private void restart() {
        // Removing first guarantees there is never a second loop. The post only happens when
        // attached; otherwise onAttachedToWindow starts it.
        handler.removeCallbacks(turn);
        if (isAttachedToWindow()) handler.postDelayed(turn, interval * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer posts after the view leaves the window.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
