/*
 * Builds the main screen's tabbed pager of game-list pages and styles its top area. The page order
 * is read from storage as a JSON list of page types, falling back to types 1 to 4. Each known type
 * becomes a MainGamePageFragment with a matching tab title. initView sets up the pager and its top
 * margin first; loadStyleConfig then reads a stored style JSON and either applies a header
 * background image and tab colors or restores the default look. The selected page index is kept so
 * refreshCurrentPage can scroll that page back to the top.
 */
package com.sy277.app.core.view.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.do_;
import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.to;
import com.flyco.tablayout.SlidingTabLayout;
import com.game277.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.vm.main.MainViewModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment<MainViewModel> {

    private ViewPager viewPager;
    private View topPlaceholder;
    private ImageView topBackground;
    private DynamicPagerIndicator indicator;
    private SlidingTabLayout tabLayout;

    /**
     * Set at the end of initTopViews. onSupportVisible rebuilds the top views while it is still
     * false.
     */
    private boolean styleApplied = false;

    /**
     * A single list reused across rebuilds. setupViewPager clears and refills it, and the
     * page-change listener and refreshCurrentPage index into it.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index of the selected tab, updated by the page-change listener and read by
     * refreshCurrentPage.
     */
    private int currentPage = 0;
    private int defaultTextColor;
    private int selectedTextColor;

    /**
     * When set, it is handed each newly selected page.
     */
    private do_ pageChangeListener;

    private void initTopViews() {
        viewPager = (ViewPager) findView(R.id.container);
        topPlaceholder = findView(R.id.main_page_top_bg_placeholder);
        topBackground = (ImageView) findView(R.id.iv_top_bg);
        indicator = (DynamicPagerIndicator) findView(R.id.dpi);
        tabLayout = (SlidingTabLayout) findView(R.id.tl_page_size);

        // 设置 ViewPager
        setupViewPager(viewPager, indicator);

        // 动态设置 ViewPager 顶部边距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        // 38 is scaled by the base class's density and added to to.f. With a density of 3, the
        // first part is 114 px.
        int topPadding = (int) (38 * density) + to.f(_mActivity);
        params.setMargins(0, topPadding, 0, 0);
        // applyStyleConfig later reads this top margin, so this must run before loadStyleConfig.
        viewPager.setLayoutParams(params);

        styleApplied = true;
    }

    /**
     * Maps each page type from 1 to 4 to a MainGamePageFragment of that type, keeping list order;
     * other values and a null list add nothing. For [2, 7, 1] the result is two fragments, of
     * types 2 and 1.
     */
    private List<Fragment> buildFragments(List<Integer> pageList) {
        List<Fragment> fragmentList = new ArrayList<>();

        if (pageList != null) {
            for (int pageType : pageList) {
                switch (pageType) {
                    case 1:
                        fragmentList.add(MainGamePageFragment.newInstance(1));
                        break;
                    case 2:
                        fragmentList.add(MainGamePageFragment.newInstance(2));
                        break;
                    case 3:
                        fragmentList.add(MainGamePageFragment.newInstance(3));
                        break;
                    case 4:
                        fragmentList.add(MainGamePageFragment.newInstance(4));
                        break;
                }
            }
        }

        return fragmentList;
    }

    /**
     * Gives one title per entry: types 1, 2 and 4 come from resources, 3 is the fixed "H5", and
     * any other type gets an empty string. A null list yields an empty array.
     */
    private String[] buildTitles(List<Integer> pageList) {
        if (pageList == null) pageList = new ArrayList<>();
        String[] titles = new String[pageList.size()];

        for (int i = 0; i < pageList.size(); i++) {
            int pageType = pageList.get(i);
            switch (pageType) {
                case 1:
                    titles[i] = getAppString(2131820629);
                    break;
                case 2:
                    titles[i] = getAppString(2131822209);
                    break;
                case 3:
                    titles[i] = "H5";
                    break;
                case 4:
                    titles[i] = getAppString(2131820752);
                    break;
                default:
                    titles[i] = "";
                    break;
            }
        }

        return titles;
    }

    private void applyDefaultStyle() {
        // 设置默认背景
        if (topBackground != null) {
            // Clearing the bitmap as well as hiding the view drops any image that applyStyleConfig
            // set earlier.
            topBackground.setImageBitmap(null);
            topBackground.setVisibility(View.GONE);
        }

        if (topPlaceholder != null) {
            topPlaceholder.setVisibility(View.VISIBLE);
        }

        // Both colors come from app resources and are then pushed to the indicator and the tab
        // layout together.
        defaultTextColor = ContextCompat.getColor(_mActivity, 2131099761);
        selectedTextColor = ContextCompat.getColor(_mActivity, 2131099949);
        updateIndicatorColors();
    }

    private void loadStyleConfig() {
        File externalDir = st.b(_mActivity);
        // With no directory, neither the stored style nor the default style is applied.
        if (externalDir == null) return;

        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }

        try {
            String styleJson = lt.c(externalDir).g("APP_STYLE_CONFIGS_JSON_KEY");

            Type type = new TypeToken<SplashVo.AppStyleVo.DataBean>() {}.getType();
            SplashVo.AppStyleVo.DataBean dataBean = new Gson().fromJson(styleJson, type);

            // A missing header info section is treated the same as having no config.
            if (dataBean == null || dataBean.getApp_header_info() == null) {
                applyDefaultStyle();
                return;
            }

            applyStyleConfig(dataBean);

        } catch (Exception e) {
            // Storage or parse errors are only logged; the default style is not applied in that
            // case.
            e.printStackTrace();
        }
    }

    private void applyStyleConfig(SplashVo.AppStyleVo.DataBean data) {
        if (data == null) return;

        try {
            setStatusBarMode(0);
            topBackground.setVisibility(View.VISIBLE);
            topPlaceholder.setVisibility(View.GONE);

            File bgFile = new File(st.b(_mActivity), "img_main_page_top_bg.png");
            // decodeFile returns null when the file is missing or unreadable. The getWidth call
            // then throws, and the outer catch restores the default style.
            Bitmap bitmap = BitmapFactory.decodeFile(bgFile.getPath());

            int width = bitmap.getWidth();
            // The height keeps the image's aspect ratio against ep.a. For example, a 1080 x 540
            // image with ep.a of 1080 gives 540.
            int scaledHeight = (int) (bitmap.getHeight() * 1.0F / width * ep.a(_mActivity));

            int topMargin = 0;
            // 获取 ViewPager 设置的顶部边距
            if (viewPager.getLayoutParams() != null && viewPager.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                topMargin = ((LinearLayout.LayoutParams) viewPager.getLayoutParams()).topMargin;
            }

            // 确保背景高度至少与顶部边距一致
            if (scaledHeight < topMargin) {
                scaledHeight = topMargin;
            }

            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    scaledHeight
            );
            topBackground.setLayoutParams(bgParams);
            topBackground.setImageBitmap(bitmap);

            try {
                // Color.parseColor throws on a malformed or missing color string, which switches
                // both colors to resource values.
                defaultTextColor = Color.parseColor(data.getApp_header_info().getDefault_color());
                selectedTextColor = Color.parseColor(data.getApp_header_info().getSelected_color());
            } catch (Exception e) {
                e.printStackTrace();
                defaultTextColor = ContextCompat.getColor(_mActivity, 2131099761);
                selectedTextColor = ContextCompat.getColor(_mActivity, 2131099870);
            }

            updateIndicatorColors();

        } catch (Exception e) {
            e.printStackTrace();
            applyDefaultStyle();
        }
    }

    private void setupViewPager(ViewPager viewPager, DynamicPagerIndicator dynamicPagerIndicator) {
        List<Integer> pageList = null;

        try {
            String fragmentsJson = lt.a(_mActivity).g("APP_MAIN_PAGE_FRAME_JSON_KEY");
            pageList = new Gson().fromJson(fragmentsJson, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            // A read or parse failure falls back to types 1 to 4. A null or empty result gets the
            // same fallback below.
            e.printStackTrace();
            pageList = new ArrayList<>();
            pageList.add(1);
            pageList.add(2);
            pageList.add(3);
            pageList.add(4);
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // A missing or empty stored list still yields the four default pages, so the pager never
        // starts empty.
        if (pageList == null || pageList.isEmpty()) {
            pageList = new ArrayList<>();
            pageList.add(1);
            pageList.add(2);
            pageList.add(3);
            pageList.add(4);
        }

        fragments.clear();
        fragments.addAll(buildFragments(pageList));

        viewPager.setAdapter(new MainPagerAdapter(this.getChildFragmentManager()));
        // Every page is kept alive, so swiping between tabs does not tear pages down and rebuild
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                try {
                    // buildFragments only creates MainGamePageFragment, so this cast holds for
                    // valid positions. List type 1 passes nothing to ks.
                    AbsMainGameListFragment absFragment = (MainGamePageFragment) fragments.get(position);
                    if (absFragment != null) {
                        switch (absFragment.getListType()) {
                            case 2:
                                ks.c().a(2, 18);
                                break;
                            case 3:
                                ks.c().a(3, 37);
                                break;
                            case 4:
                                ks.c().a(4, 55);
                                break;
                        }
                    }

                    if (pageChangeListener != null) {
                        pageChangeListener.a(absFragment);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // The tab layout receives the titles built from the same page list, along with the
        // fragment list.
        tabLayout.setViewPager(viewPager, buildTitles(pageList), this._mActivity, fragments);

        // 设置第一个 Tab 粗体
        TextView tabView = tabLayout.getTitleView(0);
        if (tabView != null) {
            tabView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Pushes the current color pair into both widgets. The indicator gets the selected color in
     * three fields and the default color in one, then o() is called. The tab layout uses the
     * selected color for its indicator and selected text.
     */
    private void updateIndicatorColors() {
        if (indicator != null) {
            indicator.h = selectedTextColor;
            indicator.g = defaultTextColor;
            indicator.n = selectedTextColor;
            indicator.o = selectedTextColor;
            indicator.o();
        }
        if (tabLayout != null) {
            tabLayout.setIndicatorColor(selectedTextColor);
            tabLayout.setTextSelectColor(selectedTextColor);
            tabLayout.setTextUnselectColor(defaultTextColor);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492999;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The pager and its top margin must exist before loadStyleConfig sizes the background
        // against that margin.
        super.initView(savedInstanceState);
        showContent();
        initTopViews();
        loadStyleConfig();
    }

    /**
     * Scrolls the selected page back to the top. Failures, such as an empty or unset page list,
     * are only logged.
     */
    public void refreshCurrentPage() {
        try {
            BaseListFragment baseFragment = (BaseListFragment) fragments.get(this.currentPage);
            if (baseFragment != null) {
                baseFragment.scrollToTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Rebuilds the top views if they were not built before the fragment became visible.
        if (!styleApplied) {
            initTopViews();
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String[] titles;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments == null ? 0 : this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }
}
