/*
 * Builds the audit home pager from a list of module codes passed as arguments. Each code "1" to
 * "9" maps to one page in getFragments and to one tab title in getTitles. Because both methods
 * walk the same array in the same order, the pages and titles line up for recognised codes.
 * initView reads the codes, lets the base build the pager, styles the tab indicator, and adds user
 * and message buttons to the header. It then asks the view model to log in automatically. Fragment
 * results are forwarded to every page.
 */
package com.sy277.app.appstore.audit.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.bytedance.bdtracker.zl;
import com.sy277.app.appstore.audit.view.game.AuditGameMainFragment;
import com.sy277.app.appstore.audit.view.login.AuditLoginActivity;
import com.sy277.app.appstore.audit.view.news.AuditNewsListFragment;
import com.sy277.app.appstore.audit.view.server.AuditServerPagerFragment;
import com.sy277.app.appstore.audit.view.transaction.AuditTransactionMainFragment;
import com.sy277.app.appstore.audit.view.user.AuditUserMainFragment;
import com.sy277.app.appstore.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页
 */
public class AuditMainFragment extends BaseViewPagerFragment<AuditMainViewModel> {
    /**
     * Holds the pages in the order of the module codes. It is rebuilt on each getFragments call,
     * and onFragmentResult and selectGameTab rely on it.
     */
    List<Fragment> fragments;
    /**
     * Holds the codes read from the arguments in initView. It stays null when no arguments were
     * set, which gives an empty pager.
     */
    private String[] indexModules;

    private void requestData() {
        if (viewModel != null) {
            viewModel.autoLogin();
        }
    }

    /**
     * Sets colours from two colour resources and sizes scaled by the screen density. For example,
     * at density 3 the value 20 * density becomes 60 px and 3 * density becomes 9 px. The final
     * indicator.o() call comes after every field is set.
     */
    private void initIndicator() {
        if (indicator != null) {
            int indicatorColor = ContextCompat.getColor(_mActivity, 2131099786);
            int titleColor = ContextCompat.getColor(_mActivity, 2131099870);
            indicator.b = 3;
            indicator.g = indicatorColor;
            indicator.h = titleColor;
            indicator.n = titleColor;
            indicator.o = indicatorColor;
            float scaleFactor = density;
            indicator.k = (int) (3 * scaleFactor);
            indicator.l = (int) (20 * scaleFactor);
            indicator.f = 20 * scaleFactor;
            indicator.e = 18 * scaleFactor;
            indicator.m = 2 * scaleFactor;
            indicator.p = (int) (5 * scaleFactor);
            indicator.setPadding(0, (int) (5 * scaleFactor), 0, 0);
            indicator.o();
        }
    }

    /**
     * Adds two image buttons to the header container. Both get a 12 dp margin, for example 36 px
     * at density 3. The user button is centred vertically at the left and the message button at
     * the right.
     */
    private void initToolbarIcons() {
        if (headerContainer != null) {
            ImageView userBtn = new ImageView(_mActivity);
            userBtn.setImageResource(2131623957);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            int marginDp = (int) (12 * density);
            params.setMargins(marginDp, marginDp, marginDp, marginDp);
            params.gravity = Gravity.CENTER_VERTICAL;
            userBtn.setLayoutParams(params);
            userBtn.setOnClickListener(v -> {
                // User Center
                if (wl.a().f()) {
                    AuditUserMainFragment fragment = new AuditUserMainFragment();
                    start(fragment);
                } else {
                    Intent intent = new Intent(_mActivity, AuditLoginActivity.class);
                    startActivity(intent);
                }
            });
            headerContainer.addView(userBtn);

            ImageView msgBtn = new ImageView(_mActivity);
            msgBtn.setImageResource(2131623964);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            int msgMargin = (int) (12 * density);
            param.setMargins(msgMargin, msgMargin, msgMargin, msgMargin);
            param.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            msgBtn.setLayoutParams(param);
            msgBtn.setOnClickListener(v -> {
                vo.b(getResString(2131821117));
            });
            headerContainer.addView(msgBtn);
        }
    }

    /**
     * The codes go into the arguments so they are read back in initView.
     */
    public static AuditMainFragment newInstance(String[]  indexModules) {
        AuditMainFragment fragment = new AuditMainFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("index_module",indexModules);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Unrecognised codes add no page. For example, the codes {"1","2","9"} give recommended, game
     * list and news pages in that order. The loop walks the same array as getTitles.
     */
    @Override
    protected List<Fragment> getFragments() {
        fragments = new ArrayList<>();
        if (indexModules != null ) {
            for (int i = 0; i < indexModules.length; i++) {
                String moduleCode = indexModules[i];
                if ("1".equals(moduleCode)) {
                    fragments.add(new AuditRecommendedListFragment());
                } else if ("2".equals(moduleCode)) {
                    fragments.add(new AuditGameListFragment());
                } else if ("3".equals(moduleCode)) {
                    fragments.add(new AuditTransactionMainFragment());
                } else if ("4".equals(moduleCode)) {
                    fragments.add(AuditServerPagerFragment.newInstance(1));
                } else if ("5".equals(moduleCode)) {
                    fragments.add(AuditGameMainFragment.newInstanceWithActionBar(1,false));
                } else if ("6".equals(moduleCode)) {
                    fragments.add(AuditGameMainFragment.newInstanceWithActionBar(2,false));
                } else if ("7".equals(moduleCode)) {//H5游戏
                    fragments.add(AuditGameMainFragment.newInstanceWithActionBar(3,false));
                } else if ("8".equals(moduleCode)) {
                    fragments.add(AuditGameMainFragment.newInstanceWithActionBar(4,false));
                } else if ("9".equals(moduleCode)) {//新闻
                    fragments.add(new AuditNewsListFragment());
                }
            }
        }
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        // One title slot is made per code, so the title index matches the code index. An
        // unrecognised code leaves its slot null. Codes "5" and "7" use literal titles and the
        // others use string resources.
        if (indexModules == null) return new String[]{};
        String[] titles = new String[indexModules.length];
        for (int i = 0; i < indexModules.length; i++) {
            String moduleCode = indexModules[i];
            if ("1".equals(moduleCode)) {
                titles[i] = getResString(2131821646);
            } else if ("2".equals(moduleCode)) {
                titles[i] = getResString(2131822125);
            } else if ("3".equals(moduleCode)) {
                titles[i] = getResString(2131821023);
            } else if ("4".equals(moduleCode)) {
                titles[i] = getResString(2131821988);
            } else if ("5".equals(moduleCode)) {
                titles[i] = "BT";
            } else if ("6".equals(moduleCode)) {
                titles[i] = getResString(2131822209);
            } else if ("7".equals(moduleCode)) {
                titles[i] = "H5";
            } else if ("8".equals(moduleCode)) {
                titles[i] = getResString(2131820752);
            }else if ("9".equals(moduleCode)) {//新闻
                titles[i] = getResString(2131820903);
            }
        }
        return titles;
    }

    /**
     * The module codes must be read before super.initView, which may build pages and titles from
     * them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            indexModules = getArguments().getStringArray("index_module");
        }

        super.initView(savedInstanceState);

        // The indicator and header buttons are set up after super.initView, which creates them.
        // The view model is asked to log in only after the pager is set up.
        setDividerVisibility(View.GONE);
        showContentView();
        initIndicator();
        initToolbarIcons();
        setupViewPager();
        requestData();
    }

    @Override
    protected boolean shouldShowIndicatorHeader() {
        return true;
    }

    /**
     * Every page that is a BaseFragment receives the same result, and each page decides whether
     * the request code concerns it.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onFragmentResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.M;
    }

    /**
     * Finds the AuditGameListFragment among the child fragments and selects its page. If no such
     * page exists, indexOf returns -1 and the current tab stays as it is.
     */
    public void selectGameTab() {
        if (viewPager != null) {
            AuditGameListFragment gameFragment = findChildFragment(AuditGameListFragment.class);
            if (fragments != null) {
                int index = fragments.indexOf(gameFragment);
                if (index != -1) {
                    viewPager.setCurrentItem(index);
                }
            }
        }
    }
}
