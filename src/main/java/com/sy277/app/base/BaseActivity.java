package com.sy277.app.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ShareDialogHelper;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.mvvm.event.LiveBus;
import com.sy277.app.App;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.view.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity 基类：onCreate 中 setContentView(getLayoutId())，按类型参数创建 ViewModel，
 * 然后 initView(savedInstanceState)（其中 dataObserver）。
 */
public abstract class BaseActivity<T extends AbsViewModel> extends SupportActivity implements View.OnClickListener {

    protected T mViewModel;
    protected T viewModel;
    /** 邀请分享 */
    protected ShareDialogHelper inviteShareHelper;
    protected InviteDataVo.InviteDataInfoVo inviteDataInfo;

    private LoadingDialog loadingDialog;
    private boolean wasLoggedIn;

    public abstract int getLayoutId();

    /** 本页面状态事件的 key（LiveBus） */
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mViewModel = createViewModel();
        viewModel = mViewModel;
        wasLoggedIn = vr.b().g();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
    }

    /**
     * 不为重建的页面保存状态：各页面在 initView 中重新建立其 Fragment（MainActivity 打开首页），
     * 恢复的旧 Fragment 和选中的旧标签会与之重叠（如切换语言后 recreate）。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        Class<?> c = getClass();
        while (c != null && c != BaseActivity.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && AbsViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        ViewModelProvider.Factory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
                        return (T) new ViewModelProvider(this, factory).get((Class<AbsViewModel>) arg);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /** 初始化视图；子类先调用 super */
    public void initView(Bundle savedInstanceState) {
        if (getStateEventKey() != null) {
            LiveBus.getInstance().subscribe(getStateEventKey()).observe(this, value -> {
                if (value instanceof InviteDataVo.InviteDataInfoVo) {
                    inviteDataInfo = (InviteDataVo.InviteDataInfoVo) value;
                    if (inviteShareHelper == null) {
                        inviteShareHelper = new ShareDialogHelper(this, null);
                    }
                    onInviteDataReady();
                }
            });
        }
        dataObserver();
    }

    /** 注册 LiveData 观察者 */
    protected void dataObserver() {
    }

    /** 邀请信息已到达 */
    public void onInviteDataReady() {
    }

    /** 回到页面时登录状态已经改变 */
    protected void onUserReLogin() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.currentActivity = this;
        boolean loggedIn = vr.b().g();
        if (loggedIn != wasLoggedIn) {
            wasLoggedIn = loggedIn;
            onUserReLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(lp event) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ------------------------------------------------------------ window

    /** 浅色状态栏、深色图标 */
    public void initStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void initBase() {
        initStatusBar();
    }

    public void setupBaseViews() {
        initStatusBar();
    }

    /** 全屏（闪屏页） */
    public void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTitleText(String title) {
        setTitle(title);
        View titleView = findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    // ------------------------------------------------------------ strings

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public String getAppString(int resId) {
        return getResString(resId);
    }

    public String getStringById(int resId) {
        return getResString(resId);
    }

    public String getStringRes(int resId) {
        return getResString(resId);
    }

    // ------------------------------------------------------------ loading, events, login

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
    }

    public <E> MutableLiveData<E> registerObserver(Object eventKey, Class<E> tClass) {
        return LiveBus.getInstance().subscribe(eventKey);
    }

    public <E> MutableLiveData<E> registerObserver(Object eventKey, String tag, Class<E> tClass) {
        return LiveBus.getInstance().subscribe(eventKey, tag);
    }

    /** 未登录时打开登录页并返回 false */
    public boolean checkLogin() {
        if (vr.b().g()) {
            return true;
        }
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    /** 闪屏广告点击: the ad's jump (JSON of SplashVo.SplashBeanVo.DataBean) opens its page */
    public void handleSplashJump(String json) {
        if (!TextUtils.isEmpty(json)) {
            new JumpHelper(this).jump(json);
        }
    }
}
