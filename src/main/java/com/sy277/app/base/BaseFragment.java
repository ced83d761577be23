/*
 * Gives each screen fragment a shared frame. onCreateView wraps the inflated layout in a vertical
 * root with a built-in title bar and an overlay layer that stacks spinner, retry or empty views
 * over the content. The state methods swap that overlay's single child and toggle an optional
 * content container. The flag that isLogin reads is recorded when the view is created and compared
 * each time the page becomes visible, so onUserReLogin follows a change. Navigation is routed into
 * FragmentHolderActivity when the host has no top fragment. Dialogs registered through addDialog
 * are closed with the view, and the EventBus subscription lasts from onCreate to onDestroy.
 */
package com.sy277.app.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ShareDialogHelper;
import com.bytedance.bdtracker.TipPopupWindow;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vr;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseMvvmFragment;
import com.mvvm.event.LiveBus;
import com.sy277.app.App;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment 基类：布局与标题栏、加载/成功/错误状态、ViewModel、事件订阅、登录检查。
 * 生命周期：onViewCreated -> initView(state)（其中 dataObserver）-> initData()；首次可见 -> lazyLoad()。
 */
public abstract class BaseFragment<T extends AbsViewModel> extends BaseMvvmFragment<T> implements View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult matches before running the pending action;
     * results for any other code are left to the superclass alone.
     */
    private static final int REQUEST_STORAGE = 0x5701;

    /** 整个页面的根视图（标题栏 + 内容） */
    protected View mRootView;
    protected Context mContext;
    protected SupportActivity activity;
    /** 屏幕密度，dp 乘以它得到像素 */
    protected float density;
    /**
     * Set equal to density in onAttach, so the two always hold the same value.
     */
    protected float scale;
    /**
     * Created in onCreate, so it is null before then; its b() shows the content whatever class it
     * is given.
     */
    protected LoadService loadService;
    /** 邀请分享：邀请信息到达后可用 */
    protected ShareDialogHelper inviteHelper;
    /**
     * Set only by the state-event observer in initView, and it holds the last value delivered.
     */
    protected InviteDataVo.InviteDataInfoVo inviteInfo;

    private FrameLayout titleBarLayout;
    private ImageView backView;
    private TextView titleView;
    private View titleLine;
    /**
     * Overlay sibling of the content inside the body; it holds at most one state view and is GONE
     * while the content is shown.
     */
    private FrameLayout stateLayout;
    private LoadingDialog loadingDialog;
    private TipPopupWindow tipPopupWindow;
    /**
     * Snapshot that onSupportVisible compares against to detect a change since the view was
     * created or last seen.
     */
    private boolean wasLoggedIn;
    /**
     * Starts at 0, so the first click always passes canHandleClick.
     */
    private long lastClickTime;
    /**
     * Holds at most one pending action: a second runWithPermission before the result arrives
     * replaces the first.
     */
    private Runnable permissionAction;
    /**
     * -1 means nothing is saved; otherwise it holds the soft input mode from before
     * restoreWindowMode(false).
     */
    private int savedSoftInputMode = -1;
    private final List<Dialog> dialogs = new ArrayList<>();

    /** 页面布局 */
    public abstract int getLayoutId();

    /** 加载/错误状态覆盖的内容容器 id，0 表示整个页面 */
    public int getContainerId() {
        // With 0, setContainerVisible finds no container, so state views cover the content without
        // hiding it.
        return 0;
    }

    /** 布局中放置标题栏的容器 id；布局里没有这个容器时，标题栏放在页面顶部 */
    public int getTitleBarId() {
        return R.id.title_bar;
    }

    /** 本页面状态事件的 key（LiveBus） */
    public Object getStateEventKey() {
        // With null, initView subscribes to nothing, so onInviteData is never called and
        // inviteInfo stays unset.
        return null;
    }

    /** 本页面状态事件的 tag（LiveBus） */
    protected String getStateEventTag() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = _mActivity;
        // density converts dp to pixels everywhere in this class; at density 3 the 48dp title bar
        // is 144 px high.
        density = context.getResources().getDisplayMetrics().density;
        scale = density;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadService = new LoadService();
        // Guarded because EventBus throws when the same subscriber registers twice; the @Subscribe
        // onEvent below gives it the subscriber method it needs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Throughout this class, -1 in LayoutParams is MATCH_PARENT and -2 is WRAP_CONTENT.
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // 打开在上层的页面遮住下层页面，也不把点击传给它
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        // Content and stateLayout share one FrameLayout. stateLayout is added last so it draws on
        // top, and because it is clickable it takes the touches while a state shows.
        FrameLayout body = new FrameLayout(context);
        View content = createContent(inflater, body);
        body.addView(content);
        stateLayout = new FrameLayout(context);
        stateLayout.setVisibility(View.GONE);
        stateLayout.setClickable(true);
        body.addView(stateLayout, new FrameLayout.LayoutParams(-1, -1));

        // The bar starts hidden, and only initActionBar (called directly or by the title setters)
        // shows it. If the layout has a ViewGroup with getTitleBarId(), the bar becomes that
        // group's first child; otherwise it sits above the body.
        titleBarLayout = createTitleBar(context);
        titleBarLayout.setVisibility(View.GONE);
        View titleHolder = content.findViewById(getTitleBarId());
        if (titleHolder instanceof ViewGroup) {
            ((ViewGroup) titleHolder).addView(titleBarLayout, 0);
        } else {
            root.addView(titleBarLayout, new LinearLayout.LayoutParams(-1, -2));
        }
        // Height 0 with weight 1 lets the body fill whatever height the title bar leaves.
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
        mRootView = root;
        return root;
    }

    /** 页面内容：默认由 getLayoutId() 填充 */
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because onCreateView adds the result to the body itself.
        return inflater.inflate(getLayoutId(), parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is recorded before initView. initView runs before initData, so observers exist
        // before data is requested.
        wasLoggedIn = vr.b().g();
        initView(savedInstanceState);
        initData();
    }

    /** 初始化视图；子类先调用 super */
    public void initView(Bundle state) {
        // A custom right view goes into the bar's inner RelativeLayout with the same end-aligned
        // params as the built-in right icon, so both take that spot.
        View right = createTitleRightView();
        if (right != null) {
            ((RelativeLayout) titleBarLayout.getChildAt(0)).addView(right, rightParams());
        }
        if (getStateEventKey() != null) {
            // Bound to the view lifecycle, so a recreated view subscribes again.
            // InviteDataVo.DataBean values go to onInviteData, InviteDataInfoVo values are stored
            // and create the share helper once, and other values are ignored.
            LiveBus.getInstance().subscribe(getStateEventKey(), getStateEventTag()).observe(getViewLifecycleOwner(), value -> {
                if (value instanceof InviteDataVo.DataBean) {
                    onInviteData((InviteDataVo.DataBean) value);
                } else if (value instanceof InviteDataVo.InviteDataInfoVo) {
                    inviteInfo = (InviteDataVo.InviteDataInfoVo) value;
                    if (inviteHelper == null && _mActivity != null) {
                        inviteHelper = new ShareDialogHelper(_mActivity, null);
                    }
                }
            });
        }
        // Runs last, after the right view and the event subscription are in place.
        dataObserver();
    }

    /** 邀请数据（人数、积分）到达 */
    public void onInviteData(InviteDataVo.DataBean data) {
    }

    public T getViewModel() {
        return mViewModel;
    }

    /** 嵌在父页面中的子页面：标题栏不显示返回键 */
    protected boolean isChildFragment() {
        return false;
    }

    /** 页面是否随列表滑动调整（onScrollUp / onScrollDown） */
    protected boolean isScrollAware() {
        return false;
    }

    /** 列表向下滑动（内容上移） */
    protected void onScrollDown() {
    }

    /** 列表向上滑动 */
    protected void onScrollUp() {
    }

    /** 列表页的刷新（BaseListFragment）；没有列表的页面不做事 */
    protected void stopLoadingMore() {
    }

    /** 连续点击的间隔未到 500ms 时返回 false */
    public boolean canHandleClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime. Clicks at 1000 ms and 1300 ms: the second is
        // refused (300 < 500), and a third at 1500 ms passes (500 is not < 500).
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** 已登录时返回 true，否则交给 onUserCheckFailed */
    public boolean checkUserState() {
        // Gates on vr.b().f(). On false, the overridable onUserCheckFailed decides what happens,
        // and by default it opens the login screen.
        if (vr.b().f()) {
            return true;
        }
        onUserCheckFailed();
        return false;
    }

    public void onUserCheckFailed() {
        goLogin();
    }

    // 条目（Holder）经 fragment 调用、由所在页面实现的操作

    /** 打开评论规则 */
    public void openCommentRules() {
    }

    /** 打开打赏说明 */
    public void showRewardInfo() {
    }

    /** 重新编辑被退回的点评 */
    public void reeditComment() {
    }

    /** 查看返利详情 */
    public void showRebateDetail() {
    }

    /** 交易失败状态被点击 */
    public void onFailStatusClick() {
    }

    /** 视图初始化之后加载数据 */
    protected void initData() {
    }

    /** 注册 LiveData 观察者 */
    protected void dataObserver() {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Fragmentation calls onLazyInitView once, on first visibility, so lazyLoad runs once per
        // fragment instance.
        lazyLoad();
    }

    /** 页面第一次可见时加载 */
    protected void lazyLoad() {
    }

    /** 在错误/空状态页点击重试 */
    protected void onStateRefresh() {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // onVisible runs on every visibility. onUserReLogin runs only when the flag differs from
        // the snapshot, for example after signing in on another screen and coming back. Updating
        // the snapshot makes it fire once per change.
        onVisible();
        boolean loggedIn = vr.b().g();
        if (loggedIn != wasLoggedIn) {
            wasLoggedIn = loggedIn;
            onUserReLogin();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        onInvisible();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** 页面再次可见时，登录状态已经改变 */
    protected void onUserReLogin() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(lp event) {
    }

    @Override
    public void onClick(View v) {
    }

    /** 页面关闭时一起关闭的对话框 */
    public void addDialog(Dialog dialog) {
        // Null and duplicate dialogs are skipped, so each is dismissed at most once.
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Showing dialogs are dismissed before super so none outlives the view, and hideLoading
        // closes the loading dialog too. The list is cleared so a recreated view starts empty.
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the subscription spans view recreation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ------------------------------------------------------------ views

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        // Searches only under mRootView, so it returns null before onCreateView. The cast is
        // unchecked, so a wrong type fails as a ClassCastException where the caller assigns the
        // result.
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public <V extends View> V getViewById(int id) {
        return findViewById(id);
    }

    public View b(int id) {
        return findViewById(id);
    }

    public View getRootView() {
        return mRootView;
    }

    public View getContentView() {
        return mRootView;
    }

    // ------------------------------------------------------------ strings

    public String getResString(int resId) {
        // Falls back to App.getInstance() when the fragment has no activity, so lookups still work
        // while detached.
        Context context = _mActivity != null ? _mActivity : App.getInstance();
        return context.getString(resId);
    }

    public String getAppString(int resId) {
        return getResString(resId);
    }

    public String getStr(int resId) {
        return getResString(resId);
    }

    public String getS(int resId) {
        return getResString(resId);
    }

    public String getStringById(int resId) {
        return getResString(resId);
    }

    public String getStringRes(int resId) {
        return getResString(resId);
    }

    public String getStringText(int resId) {
        return getResString(resId);
    }

    public String getAppText(int resId) {
        return getResString(resId);
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    // ------------------------------------------------------------ title bar

    private FrameLayout createTitleBar(Context context) {
        // Every size here is dp times density; at density 2.0 the bar is 96 px high and the back
        // button is 96 px square.
        float dp = density;
        FrameLayout bar = new FrameLayout(context);
        bar.setId(R.id.fragment_title_bar);
        bar.setBackgroundColor(Color.WHITE);
        RelativeLayout inner = new RelativeLayout(context);
        inner.setId(R.id.rl_title_bar);
        bar.addView(inner, new FrameLayout.LayoutParams(-1, (int) (48 * dp)));

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        // The back button pops this fragment from the Fragmentation stack.
        backView.setOnClickListener(v -> pop());
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams((int) (48 * dp), (int) (48 * dp));
        backLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        inner.addView(backView, backLp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 56dp side margins keep the centred title clear of the 48dp back button and right view.
        titleLp.setMargins((int) (56 * dp), 0, (int) (56 * dp), 0);
        inner.addView(titleView, titleLp);

        ImageView right = new ImageView(context);
        right.setId(R.id.right_iv);
        right.setVisibility(View.GONE);
        right.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        // The built-in right icon stays GONE until setRightVisibility shows it.
        inner.addView(right, rightParams());

        titleLine = new View(context);
        titleLine.setBackgroundColor(Color.LTGRAY);
        // A half-dp line of at least 1 px. At density 1.5, (int) 0.75 = 0 becomes 1 px; at 3.0 it
        // is 1 px; at 4.0 it is 2 px.
        FrameLayout.LayoutParams lineLp = new FrameLayout.LayoutParams(-1, Math.max(1, (int) (dp / 2)));
        lineLp.gravity = Gravity.BOTTOM;
        bar.addView(titleLine, lineLp);
        return bar;
    }

    private RelativeLayout.LayoutParams rightParams() {
        // A new object on each call, because the built-in icon and a custom right view each need
        // their own LayoutParams.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, (int) (48 * density));
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        return lp;
    }

    /** 页面是否延伸到状态栏下（沉浸式） */
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /** 状态栏图标：0 浅色（深色背景上），其它深色 */
    public void setStatusBarMode(int mode) {
        // Mode 0 clears the light-status-bar flag; any other value sets it.
        setImmersionBarDarkFont(mode != 0);
    }

    /** 沉浸式状态栏：深色（true）或浅色的状态栏图标 */
    public void setImmersionBarDarkFont(boolean dark) {
        if (_mActivity == null) {
            return;
        }
        View decor = _mActivity.getWindow().getDecorView();
        // Only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR changes; the decor view's other flags are kept.
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** 返回 false 时不显示标题栏 */
    protected boolean showTitleBar() {
        return true;
    }

    /** 标题栏右侧的视图 */
    protected View createTitleRightView() {
        return null;
    }

    public void initActionBar() {
        // When showTitleBar() is false, the bar stays hidden even when a title setter calls this.
        // Child fragments lose the back button here, and only showBackButton(true) brings it back.
        if (titleBarLayout != null && showTitleBar()) {
            titleBarLayout.setVisibility(View.VISIBLE);
            if (isChildFragment()) {
                showBackButton(false);
            }
        }
    }

    /** 基础视图：标题栏与内容 */
    public void initBaseView() {
        // Also clears any state overlay and loading dialog through showSuccess.
        initActionBar();
        showSuccess();
    }

    public void initActionBar(String title) {
        setTitleText(title);
    }

    public void initTitleBar() {
        initActionBar();
    }

    public void initTitleBar(String title) {
        setTitleText(title);
    }

    public void initTitleBar(String title, boolean showBack) {
        setTitleText(title);
        showBackButton(showBack);
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    public void initTitle(String title, boolean showBack) {
        initTitleBar(title, showBack);
    }

    public void initActionBackBarAndTitle(String title, boolean showBack) {
        initTitleBar(title, showBack);
    }

    /** 无标题的标题栏；嵌在父页面（如分页）里的页面用父页面的标题栏 */
    public void initToolbar() {
        // A page nested in another fragment keeps its own bar hidden.
        if (getParentFragment() == null) {
            initActionBar();
        }
    }

    public void setTitleText(String title) {
        // Setting a title also reveals the bar, subject to showTitleBar().
        initActionBar();
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setTitleBar(String title) {
        setTitleText(title);
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public void setCollapsedTitle(String title) {
        setTitleText(title);
    }

    public void setTitleRes(int resId) {
        setTitleText(getResString(resId));
    }

    public void showBackButton(boolean show) {
        if (backView != null) {
            backView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackIcon(int resId) {
        if (backView != null) {
            backView.setImageResource(resId);
        }
    }

    public void setTitleBackIcon(int resId) {
        setBackIcon(resId);
    }

    public void setToolbarIcon(int resId) {
        setBackIcon(resId);
    }

    /** 0：显示返回键，其它：隐藏 */
    public void setBackModel(int model) {
        // For example, setBackModel(1) hides the button.
        showBackButton(model == 0);
    }

    public void setBackIconColor(int color) {
        setIconTint(color);
    }

    public void setIconTint(int color) {
        if (backView != null) {
            // SRC_IN recolours the icon's opaque pixels and keeps its shape.
            backView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleTextColor(int color) {
        setTitleColor(color);
    }

    public void setTitleBarColor(int color) {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(color);
        }
    }

    public void setToolbarColor(int color) {
        setTitleBarColor(color);
    }

    public void setTitleBarVisibility(int visibility) {
        if (titleBarLayout != null) {
            titleBarLayout.setVisibility(visibility);
        }
    }

    public void setTitleVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public void setHeaderVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public void setTitleLineVisibility(int visibility) {
        if (titleLine != null) {
            titleLine.setVisibility(visibility);
        }
    }

    public void setTitleBottomLineVisibility(int visibility) {
        setTitleLineVisibility(visibility);
    }

    public void setTitleBottomLine(int visibility) {
        setTitleLineVisibility(visibility);
    }

    public void setTitleLineColor(int color) {
        if (titleLine != null) {
            titleLine.setBackgroundColor(color);
        }
    }

    public void setTitleBottomLineColor(int color) {
        setTitleLineColor(color);
    }

    public void setRightVisibility(int visibility) {
        // Found by id from the root, so it affects the built-in icon, or any view sharing
        // R.id.right_iv.
        View right = findViewById(R.id.right_iv);
        if (right != null) {
            right.setVisibility(visibility);
        }
    }

    public void setRightButtonVisibility(int visibility) {
        setRightVisibility(visibility);
    }

    // ------------------------------------------------------------ states

    /**
     * 状态切换（LoadSir 风格）：b(callback) 显示某个状态；成功状态显示内容。
     */
    public class LoadService {
        /**
         * Any callback class leads to the content state.
         */
        public void b(Class<?> callback) {
            showSuccess();
        }
    }

    private void setContainerVisible(boolean visible) {
        // The container becomes INVISIBLE rather than GONE, so it keeps its space while a state
        // view shows.
        View container = getContainerId() != 0 ? findViewById(getContainerId()) : null;
        if (container != null) {
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showState(View stateView) {
        if (stateLayout == null) {
            return;
        }
        // Removing the old children first keeps at most one state view, centred at its own size.
        stateLayout.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        stateLayout.addView(stateView, lp);
        stateLayout.setVisibility(View.VISIBLE);
        setContainerVisible(false);
    }

    /** 加载中状态 */
    public void showLoading() {
        // Does nothing while detached.
        if (_mActivity != null) {
            showState(new ProgressBar(_mActivity));
        }
    }

    public void showDefaultLoading() {
        showLoading();
    }

    public void loading() {
        showLoading();
    }

    /** 带文字的加载对话框 */
    public void showLoading(String msg) {
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        // Created once and reused. Setting the tip before show means a repeated call changes the
        // text of the dialog that is already showing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity);
        }
        loadingDialog.setTip(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingText(String msg) {
        showLoading(msg);
    }

    public void showLoadingWithText(String msg) {
        showLoading(msg);
    }

    public void showProgress(String msg) {
        showLoading(msg);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
        // 加载中的转圈也结束；先移除转圈，showSuccess 再调 hideLoading 时就不会回到这里
        if (stateLayout != null && stateLayout.getChildAt(0) instanceof ProgressBar) {
            stateLayout.removeAllViews();
            showSuccess();
        }
    }

    public void hideProgress() {
        hideLoading();
    }

    /** 成功：显示内容 */
    public void showSuccess() {
        // Besides clearing the overlay, this also closes the loading dialog, so a text dialog and
        // a spinner end together.
        hideLoading();
        if (stateLayout != null) {
            stateLayout.removeAllViews();
            stateLayout.setVisibility(View.GONE);
        }
        setContainerVisible(true);
    }

    public void showContent() {
        showSuccess();
    }

    public void showContentView() {
        showSuccess();
    }

    public void showSuccessState() {
        showSuccess();
    }

    public void loadingComplete() {
        showSuccess();
    }

    /** 错误状态：点击重试（onStateRefresh） */
    public void showError() {
        // Clears any spinner or dialog first; while detached, the overlay is left as hideLoading
        // leaves it.
        hideLoading();
        if (_mActivity == null) {
            return;
        }
        TextView retry = new TextView(_mActivity);
        retry.setText(R.string.api_response_error);
        retry.setGravity(Gravity.CENTER);
        retry.setPadding((int) (16 * density), (int) (16 * density), (int) (16 * density), (int) (16 * density));
        retry.setOnClickListener(v -> {
            // Retry shows the spinner and then calls onStateRefresh; the spinner remains until a
            // later state call replaces it.
            showLoading();
            onStateRefresh();
        });
        showState(retry);
    }

    /** 没有数据的空状态 */
    public void showNoData() {
        hideLoading();
        if (_mActivity == null) {
            return;
        }
        TextView empty = new TextView(_mActivity);
        empty.setText(R.string.empty_txt_data);
        empty.setGravity(Gravity.CENTER);
        showState(empty);
    }

    public void showErrorState() {
        showError();
    }

    public void showErrorView() {
        showError();
    }

    // ------------------------------------------------------------ events

    public <E> MutableLiveData<E> registerObserver(Object eventKey, Class<E> tClass) {
        // tClass only fixes the type E for the caller; the subscription is keyed by eventKey, plus
        // the tag in the overload.
        return LiveBus.getInstance().subscribe(eventKey);
    }

    public <E> MutableLiveData<E> registerObserver(Object eventKey, String tag, Class<E> tClass) {
        return LiveBus.getInstance().subscribe(eventKey, tag);
    }

    public <E> MutableLiveData<E> getEventLiveData(Object eventKey, Class<E> tClass) {
        return registerObserver(eventKey, tClass);
    }

    public <E> MutableLiveData<E> getLiveData(Object eventKey, Class<E> tClass) {
        return registerObserver(eventKey, tClass);
    }

    // ------------------------------------------------------------ user and navigation

    public boolean isLogin() {
        return vr.b().g();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** 未登录时打开登录页并返回 false */
    public boolean checkLogin() {
        // Unlike checkUserState, this always opens the login screen on failure and cannot be
        // redirected by an override.
        if (isLogin()) {
            return true;
        }
        goLogin();
        return false;
    }

    public void goLogin() {
        if (_mActivity != null) {
            startActivity(new Intent(_mActivity, LoginActivity.class));
        }
    }

    public boolean isAlive() {
        // True only while added, not detached, and the activity is present and not finishing.
        return isAdded() && !isDetached() && _mActivity != null && !_mActivity.isFinishing();
    }

    public boolean isActive() {
        return isAlive();
    }

    public void goBack() {
        pop();
    }

    public void navigateBack() {
        pop();
    }

    public void onBackClick() {
        pop();
    }

    /**
     * 宿主 Activity 没有加载根页面（如首页的底部标签页）时，新页面在 FragmentHolderActivity 中打开；
     * 结果经宿主的 onActivityResult 返回。
     */
    private boolean opensInHolder() {
        return _mActivity != null && !(_mActivity instanceof FragmentHolderActivity) && _mActivity.getTopFragment() == null;
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // In the holder case the fragment is started inside FragmentHolderActivity; otherwise it
        // is pushed on this activity's stack.
        if (opensInHolder()) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, (SupportFragment) toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (opensInHolder()) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    public void startFragment(ISupportFragment fragment) {
        start(fragment);
    }

    public void goGameDetail(int gameId, int gameType) {
        // Goes through start, so it also uses the holder activity when needed.
        start(GameDetailInfoFragment.newInstance(gameId, gameType));
    }

    public void openGame(int gameId, int gameType) {
        goGameDetail(gameId, gameType);
    }

    public void openGameDetail(int gameId, int gameType) {
        goGameDetail(gameId, gameType);
    }

    /** 大图预览 */
    public void previewImages(ArrayList<Image> images, int position) {
        // Null or empty lists are ignored; position indexes into images.
        if (_mActivity != null && images != null && !images.isEmpty()) {
            PreviewActivity.w(_mActivity, images, true, position);
        }
    }

    /** 预览一张图片（如头像） */
    public void showImagePreview(int type, String url) {
        // An empty or null url shows nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Image image = new Image();
        image.u(type);
        image.r(url);
        image.o(url);
        ArrayList<Image> images = new ArrayList<>();
        images.add(image);
        previewImages(images, 0);
    }

    /** 在 anchor 旁边弹出文字提示 */
    public void showTipsPopup(String text, View anchor) {
        if (_mActivity == null || anchor == null) {
            return;
        }
        if (tipPopupWindow == null) {
            // Created once per fragment and reused for later tips.
            tipPopupWindow = new TipPopupWindow(_mActivity);
        }
        tipPopupWindow.showTip(anchor, text);
    }

    /** 有存储权限时执行 action，否则先申请，得到授权后再执行 */
    public void runWithPermission(Runnable action) {
        if (_mActivity == null || action == null) {
            return;
        }
        // Only WRITE_EXTERNAL_STORAGE is checked; if it is granted, the action runs at once.
        if (ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else {
            permissionAction = action;
            // Requested through the fragment, so the result comes back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // The action is taken and cleared before the check, so a denial drops it. Only the
            // first result is read, matching the single permission requested.
            Runnable action = permissionAction;
            permissionAction = null;
            if (action != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                action.run();
            }
        }
    }

    /** 按跳转信息打开页面 */
    public void appJump(AppBaseJumpInfoBean jumpInfo) {
        if (_mActivity != null && jumpInfo != null) {
            new JumpHelper(_mActivity).jump(jumpInfo);
        }
    }

    /** false：软键盘弹出时平移页面；true：恢复进入页面前的软键盘模式 */
    public void restoreWindowMode(boolean restore) {
        if (_mActivity == null) {
            return;
        }
        Window window = _mActivity.getWindow();
        if (restore) {
            // Restoring without a saved mode does nothing. Resetting to -1 lets the next false
            // call save again.
            if (savedSoftInputMode != -1) {
                window.setSoftInputMode(savedSoftInputMode);
                savedSoftInputMode = -1;
            }
        } else {
            // Saving only when nothing is saved means repeated false calls keep the original mode,
            // not ADJUST_PAN.
            if (savedSoftInputMode == -1) {
                savedSoftInputMode = window.getAttributes().softInputMode;
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public void hideKeyboard() {
        // Uses the root view's window token; without an activity or root view, nothing happens.
        if (_mActivity != null && mRootView != null) {
            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        }
    }
}
