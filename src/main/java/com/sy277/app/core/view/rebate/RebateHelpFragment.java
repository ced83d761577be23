/*
 * Shows a two-page rebate help screen: a process page with a scaled header image, and an FAQ list
 * parsed from a JSON asset chosen by the stored language. Callers build it through newInstance or
 * newInstanceAt, whose tabType and position arguments initView reads first. initViews then creates
 * both pages once, hands them to TabPagerAdapter and picks the starting tab. For the FAQ tab it
 * can also scroll to one row. ProblemAdapter binds each parsed entry to a title, description and
 * divider.
 */
package com.sy277.app.core.view.rebate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.ep;
import com.game277.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.rebate.RebateProVo;
import com.sy277.app.utils.TimeUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RebateHelpFragment extends BaseFragment {
    /**
     * position defaults to 0 when the argument is absent, but newInstance stores -1, which
     * initViews treats as "no scroll target".
     */
    int tabType = 0, position = 0;
    private DynamicPagerIndicator indicator;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private ProblemAdapter adapter;

    private void initViews() {
        indicator = (DynamicPagerIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // createPages runs before the tab choice below, so recyclerView and the field adapter are
        // already set when the FAQ branch uses them.
        List<View> pages = createPages();
        // This local variable shadows the ProblemAdapter field; this.adapter below still refers to
        // the FAQ list adapter.
        TabPagerAdapter adapter = new TabPagerAdapter(
                pages,
                new String[]{
                        getAppString(R.string.string_rebate_process),
                        getAppString(R.string.string_rebate_faq)
                }
        );
        viewPager.setAdapter(adapter);
        // With two pages the limit is 2, so neither prebuilt page view is destroyed and re-added
        // while the user swipes.
        viewPager.setOffscreenPageLimit(pages.size());
        indicator.setViewPager(viewPager);

        // tabType 1 opens the process page, 2 opens the FAQ list
        if (tabType == 1) {
            viewPager.setCurrentItem(0);
        } else if (tabType == 2) {
            viewPager.setCurrentItem(1);

            // newInstanceAt(2, 3), for example, selects the FAQ tab and puts row 3 at the top of
            // the list.
            if (this.position != -1) {
                if (this.adapter != null) this.adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(this.position, 0);
                }
            }

        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private List<View> createPages() {
        View pageRebateProcess = LayoutInflater.from(_mActivity)
                .inflate(R.layout.include_fragment_app_rebate_help_top, null);
        View pageRebateFAQ = LayoutInflater.from(_mActivity)
                .inflate(R.layout.include_fragment_app_rebate_help_list, null);


        setupHeaderImage(pageRebateProcess);
        setupProblemList(pageRebateFAQ);

        List<View> pages = new ArrayList<>();
        pages.add(pageRebateProcess);
        pages.add(pageRebateFAQ);
        return pages;
    }

    private void setupHeaderImage(View pageRebateProcess) {
        ImageView topImageView = pageRebateProcess.findViewById(R.id.iv_top);
        //获取宽高
        Drawable drawable = _mActivity.getResources().getDrawable(R.drawable.ic_rebate_help_top_img);
        int mWidth = drawable.getIntrinsicWidth();
        int mHeight = drawable.getIntrinsicHeight();
        //获取屏幕宽度
        int width = ep.a(_mActivity);
        //根据比例来设置图片高度
        int height = mHeight * width / mWidth;
        //设置图片布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        topImageView.setLayoutParams(params);
        topImageView.setImageResource(R.drawable.ic_rebate_help_top_img);
    }

    private void setupProblemList(View pageRebateFAQ) {
        recyclerView = pageRebateFAQ.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));


        // Only the exact value "hans", which is also the default when nothing is stored, selects
        // the first asset; any other stored language falls back to the _tw file.
        String lan = MMKV.defaultMMKV().decodeString("LANGUAGE", "hans");
        String json = "";
        if (lan.equals("hans")) {
            json = TimeUtils.readAssetText(_mActivity, "rebate_common_problems.json");
        } else {
            json = TimeUtils.readAssetText(_mActivity, "rebate_common_problems_tw.json");
        }

        List<RebateProVo> dataList = null;
        // If parsing throws, the error is only printed and dataList stays null, so the adapter is
        // built with a null list.
        try {
            Type type = new TypeToken<List<RebateProVo>>() {
            }.getType();

            Gson gson = new Gson();
            dataList = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new ProblemAdapter(_mActivity, dataList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Serves the two prebuilt views rather than inflating pages on demand, so each position always
     * maps to the same view instance.
     */
    class TabPagerAdapter extends PagerAdapter {
        private List<View> pages;
        private String[] titles;


        public TabPagerAdapter(List<View> pages, String[] titles) {
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing title array or an index past its end gives an empty tab label instead of
            // an exception.
            if (titles == null || position >= titles.length)
                return "";
            return titles[position];
        }
    }

    class ProblemAdapter extends AbsAdapter<RebateProVo> {

        public ProblemAdapter(Context context, List dataList) {
            super(context, dataList);
        }

        @Override
        public AbsViewHolder createViewHolder(View view) {
            return new ProblemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, RebateProVo item, int i) {
            if (holder instanceof ProblemViewHolder) {
                ProblemViewHolder vh = (ProblemViewHolder) holder;
                // Hides the divider on the last row only: with 5 entries, row 4 hides it and rows
                // 0 to 3 show it.
                vh.dividerView.setVisibility(i == dataList.size() - 1 ? View.GONE : View.VISIBLE);
                vh.titleView.setText(item.getPro_title());
                vh.descriptionView.setText(item.getPro_description());
            }
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_app_rebate_help_list;
        }

        class ProblemViewHolder extends AbsViewHolder {
            private TextView titleView;
            private TextView descriptionView;
            private View dividerView;

            public ProblemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                descriptionView = itemView.findViewById(R.id.tv_description);
                dividerView = itemView.findViewById(R.id.view_divider);
            }
        }
    }

    public static RebateHelpFragment newInstance(int tabType) {
        // -1 marks "no row to scroll to", which initViews checks before scrolling.
        return newInstanceAt(tabType, -1);
    }

    public static RebateHelpFragment newInstanceAt(int tabType, int position) {
        RebateHelpFragment fragment = new RebateHelpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tabType);
        bundle.putInt("position", position);//recycler item index
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments are read before super.initView and initViews, because initViews uses
            // tabType and position to choose the tab and the scroll target.
            tabType = getArguments().getInt("tabType", 0);
            position = getArguments().getInt("position", 0);
        }

        // The base class runs after the arguments are read and before initViews looks up views
        // with findViewById.
        super.initView(savedInstanceState);

        initData();
        initViews();
        setToolbarTitle(getAppString(R.string.string_rabete_help));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_rebate_help;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        // Returning null means this fragment supplies no state event key.
        return null;
    }
}
