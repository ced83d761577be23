/*
 * Builds a daily sign-in screen. It fetches sign data through the view model and shows the streak
 * counts, the points total, a paged strip of day cards, a sign button and an optional
 * illustration. initView binds and styles the views and then starts a fetch; lazyLoad and the
 * refresh button fetch again. Each successful fetch goes to showSignInfo, which picks the entry
 * marked as today, rebuilds the pager in pages of five days and sets the sign button from that
 * entry. A successful sign-in fetches the data again. currentPage is shared by the pager listener
 * and the prev and next buttons.
 */
package com.sy277.app.core.view.community.task;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.adapter.ViewPagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/*签到*/
public class TaskSignInFragment extends BaseFragment<TaskViewModel>
        implements View.OnClickListener {
    // 头部布局
    private LinearLayout headerLayout;
    // 刷新按钮
    private ImageView refreshButton;
    // 签到天数文本
    private TextView signStateText;
    // 积分数值文本
    private TextView integralText;
    // 积分商城入口
    private FrameLayout integralMallEntry;
    // 签到按钮
    private ImageView signButton;
    // 签到积分提示文本
    private TextView signIntegralText;
    // 签到插图布局
    private LinearLayout illustrationLayout;
    // 签到插图图片
    private ImageView adImage;
    // 签到插图副标题
    private TextView adSubtitleText;
    // 签到插图标题
    private TextView adTitleText;

    // 翻页按钮
    private ImageView prevButton, nextButton;
    //签到信息列表
    private ViewPager signPager;
    //签到页面集合
    List<View> signViews;
    //当前签到信息
    private TaskSignInfoVo.SignListBean todaySignBean;
    // 当前页索引
    private int currentPage = 0;

    // ------------------- 初始化与界面设置 -------------------

    /**
     * 初始化视图变量与点击事件绑定
     */
    private void initViews() {
        // 1. 绑定基础布局组件
        refreshButton = findViewById(R.id.id_refresh_sign_iv);
        // 以下视图仅查找，未使用
        findViewById(2131296965);
        headerLayout = findViewById(R.id.id_header_ll);
        findViewById(2131296967);
        findViewById(2131298024);
        findViewById(2131297150);
        // 2. 绑定文本显示组件
        signStateText = findViewById(R.id.id_sign_state_tv);
        integralText = findViewById(R.id.id_integral_tv);
        // 3. 绑定积分商城入口
        integralMallEntry = findViewById(R.id.id_goto_consume_frame);
        findViewById(2131297881);
        // 4. 绑定签到控制组件
        prevButton = findViewById(R.id.id_execute_sign_prev_iv);
        signPager = findViewById(R.id.id_execute_sign_vp);
        nextButton = findViewById(R.id.id_execute_sign_next_iv);
        signButton = findViewById(R.id.id_execute_sign_iv);
        signIntegralText = findViewById(R.id.id_integral_content_tv);
        // 5. 绑定插图组件
        illustrationLayout = findViewById(R.id.id_sign_illustration_ll);
        adImage = findViewById(R.id.id_sign_in_ad_iv);
        adSubtitleText = findViewById(R.id.id_title_ad_two_tv);
        adTitleText = findViewById(R.id.id_title_ad_tv);

        // 6. 设置背景样式
        setupBackgrounds();
        // 7. 绑定点击事件监听器
        bindClickListeners();

        // 8. 初始化默认文本显示
        String text = _mActivity.getResources().getString(2131821723, String.valueOf(0), String.valueOf(0));
        // The format takes continued days and then signed days, the same order showSignInfo uses.
        // Here both are zero, so the header shows a zero state until the first fetch returns.
        // Html.fromHtml parses the result, so tags in the resource style the text instead of
        // showing as characters.
        Spanned sd = Html.fromHtml(text);
        signStateText.setText(sd);
    }

    /**
     * 创建单日签到Item视图
     */
    private View createSignDayView(TaskSignInfoVo.SignListBean bean) {
        // Each day card is 320 × density / 5, cut to an int, so five cards make one page. With
        // density 3 a card is 192 px and a page of five spans 960 px.
        int mView_height = (int) (density * 320 / 5);

        // The card is inflated with a null parent, so it gets no layout params from a container;
        // the width is set explicitly below.
        View itemView = LayoutInflater.from(_mActivity).inflate(2131493329, null);
        TextView weekdayText = itemView.findViewById(R.id.id_weekday_tv);
        ImageView completedIcon = itemView.findViewById(R.id.id_weekday_sign_completed_iv);
        TextView statusText = itemView.findViewById(R.id.id_weekday_tv_sign);
        TextView integralText = itemView.findViewById(R.id.id_weekday_integral_tv);
        ImageView giftIcon = itemView.findViewById(R.id.id_weekday_gift_card_iv);

        itemView.setLayoutParams(new LinearLayout.LayoutParams(mView_height, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 设置日期和签到状态样式
        weekdayText.setText(bean.getDay_time());
        // The points label starts with a leading "+" and the default colour. Signed-day branches
        // below replace that colour.
        integralText.setText("+" + String.valueOf(bean.getIntegral()));
        integralText.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));

        // The weekday colour comes from isToday(), while the branches below test getIs_today().
        // The unsigned past-day branch sets the weekday colour again.
        if (bean.isToday()) {
            weekdayText.setTextColor(ContextCompat.getColor(_mActivity, 2131099864));
        } else {
            weekdayText.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        }


        // Three values of is_today are handled. Values 1 and 0 split further on is_sign, and 2
        // always gets an outlined label. Any other value keeps the inflated defaults, apart from
        // the date and points set above.
        if (bean.getIs_today() == 1) {//是今日
            if (bean.getIs_sign() == 1) {//今日已签到
                statusText.setVisibility(View.GONE);
                completedIcon.setVisibility(View.VISIBLE);
                giftIcon.setVisibility(View.GONE);
                integralText.setTextColor(ContextCompat.getColor(_mActivity, 2131099864));
            } else {//可签到
                statusText.setText(getAppString(2131820741));
                // Today's unsigned card gets a filled label background with corners of 12 ×
                // density and the gift icon from this branch.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(density * 12);
                giftIcon.setVisibility(View.VISIBLE);
                gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099864));
                statusText.setTextColor(ContextCompat.getColor(_mActivity, 2131099769));
                giftIcon.setImageResource(2131624256);
                statusText.setBackground(gradientDrawable);
            }
        } else if (bean.getIs_today() == 2) {
            statusText.setText(getAppString(2131820741));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(density * 12);
            giftIcon.setVisibility(View.VISIBLE);
            // The stroke width is cut to an int. With density 2.75, 1 × 2.75 becomes a 2 px
            // outline.
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131100137));
            statusText.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
            giftIcon.setImageResource(2131624258);
            statusText.setBackground(gradientDrawable);
        } else if (bean.getIs_today() == 0) {//不是今日
            // A signed past day is styled the same way as a signed today: the completed icon
            // replaces the label and the gift icon.
            if (bean.getIs_sign() == 1) {//已签到
                statusText.setVisibility(View.GONE);
                completedIcon.setVisibility(View.VISIBLE);
                giftIcon.setVisibility(View.GONE);
                integralText.setTextColor(ContextCompat.getColor(_mActivity, 2131099864));
            } else {//未签到
                statusText.setText(getAppString(2131821860));
                weekdayText.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
                statusText.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(density * 12);
                // Unsigned past days get a translucent filled label and no gift icon change.
                gradientDrawable.setColor(Color.parseColor("#47FFFFFF"));
                statusText.setBackground(gradientDrawable);
            }
        }

        return itemView;
    }

    /**
     * 创建签到页面视图
     */
    private View createSignPageView(List<TaskSignInfoVo.SignListBean> list) {
        // 1. 加载签到页面布局
        View pageView = LayoutInflater.from(_mActivity).inflate(2131493330, null);
        // Day cards are appended to this container in list order. A null list yields a page with
        // no cards.
        LinearLayout daysContainer = pageView.findViewById(R.id.id_sign_in_clock_ll);
        pageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 2. 遍历数据添加每日签到视图
        if (list != null) {
            for (TaskSignInfoVo.SignListBean item : list) {
                daysContainer.addView(createSignDayView(item));
            }
        }
        return pageView;
    }

    // ------------------- 数据加载方法 -------------------

    /**
     * 加载签到信息
     */
    private void loadSignInfo() {
        // Without a view model nothing is requested and the screen keeps its current state.
        if (mViewModel != null) {
            // A non-null result in an OK state goes to showSignInfo; otherwise its message is
            // passed to vo.b. A null result is ignored. e shows loading, and d calls showSuccess
            // and then hides loading.
            mViewModel.loadDailyTasks(new ao<TaskSignInfoVo>() {
                @Override
                public void c(TaskSignInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // 数据加载成功，显示签到信息
                            showSignInfo(data.getData());
                        } else {
                            // 数据加载失败，显示错误信息
                            vo.b(data.getMsg());
                        }
                    }
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }

                @Override
                public void d() {
                    super.d();
                    showSuccess();
                    hideLoading();
                }
            });
        }
    }


    /**
     * 数据入口方法
     */
    private void loadData() {
        loadSignInfo();
    }


    // ------------------- 事件处理方法 -------------------

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners() {
        // All five targets share this fragment as listener, and onClick dispatches on the view id.
        prevButton.setOnClickListener(this);// 前一页按钮
        nextButton.setOnClickListener(this);// 后一页按钮
        signButton.setOnClickListener(this);// 签到按钮
        integralMallEntry.setOnClickListener(this);// 积分商城入口
        refreshButton.setOnClickListener(this);// 刷新按钮
    }

    // ------------------- 辅助方法 -------------------

    /**
     * 设置各组件背景样式（统一管理GradientDrawable设置）
     */
    private void setupBackgrounds() {
        // 1. 设置头部布局背景（右侧圆角）
        GradientDrawable headerBg = new GradientDrawable();
        float radius = 16 * density;
        // GradientDrawable reads radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. The left corners stay square and the right ones get 16 × density.
        float[] radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        headerBg.setCornerRadii(radii);
        headerBg.setColor(Color.parseColor("#8A6293FF"));
        headerLayout.setBackground(headerBg);

        // 2. 设置积分商城入口背景（圆角背景色）
        GradientDrawable integralBg = new GradientDrawable();
        integralBg.setCornerRadius(16 * density);
        integralBg.setColor(ContextCompat.getColor(_mActivity, 2131099831));
        integralMallEntry.setBackground(integralBg);
    }

    /**
     * 绑定广告插图信息
     */
    private void bindAdInfo(TaskSignInfoVo.TaskAppJumpInfoBean jumpInfo) {
        if (jumpInfo != null) {
            // The fourth argument is the placeholder resource passed to GlideLoader along with the
            // picture URL.
            GlideLoader.loadPlaceholder(_mActivity, jumpInfo.getAd_pic(), adImage, 2131624353);
            adSubtitleText.setText(jumpInfo.getTitle2());
            adTitleText.setText(jumpInfo.getTitle());
            // The listener captures this jumpInfo. A later fetch replaces it, because a view keeps
            // only one click listener.
            illustrationLayout.setOnClickListener(v -> {
                appJump(jumpInfo);
            });
        }
    }

    /**
     * 设置签到页面
     */
    private void setupPager(List<TaskSignInfoVo.SignListBean> list) {
        // A null list returns at once, leaving the previous pages and adapter on screen.
        if (list == null)
            return;
        // Any exception while building pages is caught and printed, so showSignInfo still goes on
        // to fill the counters and the button.
        try {
            if (signViews == null)
                signViews = new ArrayList<>();
            // The list is reused across fetches and cleared, so a refresh does not append a second
            // set of pages.
            signViews.clear();
            List<TaskSignInfoVo.SignListBean> weekList = null;
            for (int i = 0; i < list.size(); i++) {
                // Entries are grouped five to a page by index. Index 0 starts a group and index 4
                // closes it.
                if (i % 5 == 0) {//新的一页开始
                    weekList = new ArrayList<>();
                }
                weekList.add(list.get(i));

                // Only full groups become pages. With 12 entries, indices 0–4 and 5–9 make two
                // pages, and entries 10 and 11 get no page.
                if (i % 5 == 4 && weekList != null) {//五天满了
                    View view = createSignPageView(weekList);
                    signViews.add(view);
                }
            }

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(signViews);

            signPager.setAdapter(viewPagerAdapter);
            // The pager jumps to the last page. currentPage is then read back from the pager so
            // the buttons start from the page actually shown.
            signPager.setCurrentItem(signViews.size() - 1, true);
            currentPage = signPager.getCurrentItem();
            signPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage in step with swipes, so the prev and next buttons continue
                    // from the swiped page.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示签到信息
     */
    private void showSignInfo(TaskSignInfoVo.DataBean data) {
        if (data == null)
            return;

        // The first entry with isToday() wins. If none matches, the field keeps whatever entry an
        // earlier fetch stored.
        if (data.getSign_list() != null) for (TaskSignInfoVo.SignListBean bean : data.getSign_list()) {
            if (bean.isToday()) {
                todaySignBean = bean;
                break;
            }
        }

        // 1. 设置分页信息
        setupPager(data.getSign_list());
        // 2. 显示签到天数信息
        String text = _mActivity.getResources().getString(2131821723, String.valueOf(data.getContinued_days()), String.valueOf(data.getSigned_days()));
        Spanned sd = Html.fromHtml(text);
        signStateText.setText(sd);
        // 3. 显示积分信息
        integralText.setText(String.valueOf(data.getIntegral()));
        // The points hint is made visible on every fetch, but its text is set only when a today
        // entry is known.
        signIntegralText.setVisibility(View.VISIBLE);
        // 4. 设置签到按钮状态
        if (todaySignBean != null) {
            // Any is_sign value other than 1 counts as unsigned and enables the button. A value of
            // 1 disables it, so a repeat tap does nothing.
            if (todaySignBean.getIs_sign() != 1) {//今日未签到
                signButton.setImageResource(2131624240);
                signButton.setEnabled(true);//可用
                // The hint is a resource string with the sign_integral value appended. With
                // sign_integral 5, the string is followed directly by "5".
                signIntegralText.setText(getString(2131821082) + data.getSign_integral());
            } else {
                signButton.setImageResource(2131624241);
                signButton.setEnabled(false);//不可用
                signIntegralText.setText(getString(2131821220) + data.getSign_integral());
            }
        }
        // A missing illustration hides the block. When present, bindAdInfo fills it and attaches
        // the jump.
        if (data.getSign_illustration() != null) {
            illustrationLayout.setVisibility(View.VISIBLE);
            bindAdInfo(data.getSign_illustration());
        } else {
            illustrationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 执行签到操作
     */
    private void signIn() {
        if (mViewModel != null) {
            // On an OK state the sign data is fetched again, which turns the button disabled once
            // today's entry reports signed. refreshUserInfo is also called. Failures pass the
            // message and activity to vo.a, and a null result is ignored. Unlike loadSignInfo, d
            // here only hides loading.
            mViewModel.loadTaskHistory(new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getAppString(2131821300));//签到成功
                            loadSignInfo();
                            mViewModel.refreshUserInfo();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void e() {
                    super.e();
                    showLoading();
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }
            });
        }
    }

    /**
     * 切换到下一页签到记录
     */
    private void nextPage() {
        // Moves one page forward and clamps at the last index. With 3 pages and currentPage 2, ++
        // gives 3, which is reset to 2.
        if (++currentPage > signViews.size() - 1) {
            currentPage = signViews.size() - 1;
        }
        signPager.setCurrentItem(currentPage, true);
    }

    /**
     * 切换到上一页签到记录
     */
    private void prevPage() {
        // Moves one page back and clamps at 0. From page 0 the pager stays on page 0.
        if (--currentPage < 0) {
            currentPage = 0;
        }
        signPager.setCurrentItem(currentPage, true);
    }

    // ------------------- BaseFragment 核心方法重写 -------------------

    /**
     * 懒加载方法
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // A lazy load fetches sign info again, in addition to the fetch started from
        // initView.
        loadSignInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 设置标题和样式
        setTitle(getAppString(2131821299));
        setTitleBackIcon(2131623947);
        setTitleTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        setTitleLineVisibility(View.GONE);

        // initViews must run before loadData, since the fetch callback writes to views bound
        // there.
        initViews();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_refresh_sign_iv:// 刷新按钮
                // Refresh and sign-in run only when checkLogin() returns true. Paging and the mall
                // entry need no login.
                if (checkLogin()) {
                    loadSignInfo();
                }
                break;
            case R.id.id_execute_sign_iv:// 签到按钮
                if (checkLogin()) {
                    signIn();
                }
                break;
            case R.id.id_execute_sign_prev_iv:// 前一页按钮
                prevPage();
                break;
            case R.id.id_execute_sign_next_iv:// 后一页按钮
                nextPage();
                break;
            case R.id.id_goto_consume_frame:// 积分商城入口
                // Opens the integral mall fragment on top of this one.
                start(new CommunityIntegralMallFragment());
                break;
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.V;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493031;
    }
}
