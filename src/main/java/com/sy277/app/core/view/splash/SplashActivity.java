/*
 * Runs the launch screen: on first launch a privacy dialog must be accepted (stored in MMKV)
 * before anything else; its highlighted terms open the agreement or policy page or copy a contact
 * address. After that, storage and phone-state permissions are checked, with a custom dialog for
 * missing or permanently refused ones. Once they are handled, a server is chosen, the view model
 * loads splash data, and a 10-second fallback to MainActivity is posted. The observer in
 * dataObserver caches theme and frame data and shows the ad, followed by a 4-second skip
 * countdown; every route to MainActivity forwards the launch intent's extras and finishes this
 * screen.
 */
package com.sy277.app.core.view.splash;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media.R;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.dm;
import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.hs;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.kd;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.ss;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.NetWorkListener;
import com.bytedance.bdtracker.ServerAddressChooser;
import com.bytedance.bdtracker.SpHelper;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.xr;
import com.bytedance.bdtracker.yl;
import com.bytedance.bdtracker.zl;
import com.sy277.app.widget.CountdownTimer;
import com.google.gson.Gson;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.vm.splash.SplashViewModel;
import com.sy277.app.utils.ExitHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * The type argument gives mViewModel the SplashViewModel type, whose loadSplash is called from
 * loadSplashData.
 */
public class SplashActivity extends BaseActivity<SplashViewModel> {
    private FrameLayout splashContainer;
    private ImageView splashImage;
    private TextView skipButton; // 跳过按钮
    /**
     * Built once in showPermissionDialog and reused; showPermissionDeniedDialog later replaces its
     * button listener.
     */
    private jp privacyDialog; // 权限说明弹窗
    /**
     * Taken from the isFromSDK extra in onCreate, keeping false when the extra is absent.
     */
    private boolean fromSdk = false; // 是否来自sdk
    /**
     * Created in setupCountDown; cancelled when the ad is tapped and in onDestroy, so its finish
     * cannot open MainActivity a second time.
     */
    CountdownTimer countDownHelper; // 跳过按钮的定时
    /**
     * Zero-length timer from showSplashAd, whose onFinish loads the ad; cancelled in onDestroy.
     */
    CountDownTimer countDownTimer; // 广告结束的定时
    /**
     * Shared by all three policy-span handlers, so a click within 1000 ms of any earlier span
     * click is refused, even one on a different span.
     */
    private long lastClickTime = 0L;
    /**
     * 隐私协议弹窗是否已点击同意
     */
    private boolean privacyAccepted = false;
    /**
     * No-arg Handler bound to the looper of the thread that builds the activity; it carries
     * skipRunnable and the delayed finish posted from requestPermissions.
     */
    private Handler handler = new Handler();
    /**
     * Replaced in onNewIntent, so goToMain and goToMainWithIntent forward the latest intent's
     * extras.
     */
    private Intent launchIntent;

    @Override
    public int getLayoutId() {
        return 2131492905;// 闪屏页布局
    }

    @Override
    public Object getStateEventKey() {
        return zl.g;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both fields are already set when the base class's onCreate
        // runs.
        launchIntent = getIntent();
        fromSdk = launchIntent.getBooleanExtra("isFromSDK", fromSdk);
        super.onCreate(savedInstanceState);
        // Difference in milliseconds between now and yl.c, passed to kd.d.
        long finalStartTime = System.currentTimeMillis() - yl.c;
        kd.d("App ：" + finalStartTime + "ms");
        // This key is removed from the default MMKV store on every creation of the screen.
        MMKV.defaultMMKV().removeValueForKey("NEW_VERSION_UPDATE");
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        setupWindow();
        // The placeholder is set up before the privacy check, so it runs whether or not the dialog
        // is needed.
        initSplashView();
        //先判断是否同意隐私政策
        boolean agree_privacy = MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY", false);
        //判断有没有同意协议
        if (agree_privacy) {
            //同意了，继续检查权限并进入闪屏流程
            showSplashFlow();
        } else {
            //没有同意，那么继续显示隐私协议弹窗，等待用户选择同意不同意 或者退出程序
            String channel = com.blankj.utilcode.util.AppUtils.getAppName();
            // The second string has its address token replaced by the same address buildPolicySpan
            // searches for, which makes that address clickable in the dialog text.
            String content = getStringRes(2131821660) + channel;
            content += getStringRes(2131821661).replace("legacy@mail.example", "contact@mail.example");
            final String finalContent = content;
            final com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog mQmuiDialog = new com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog(this, 0);
            mQmuiDialog.setContentView(2131492910);
            ((TextView) mQmuiDialog.findViewById(R.id.title)).setText(getStringRes(2131822082));
            QMUISpanTouchFixTextView qmuiSpanTouchFixTextView = (QMUISpanTouchFixTextView) mQmuiDialog.findViewById(2131297316);
            // The movement method is what lets the QMUITouchableSpan ranges built below receive
            // clicks.
            qmuiSpanTouchFixTextView.setMovementMethodDefault();
            qmuiSpanTouchFixTextView.setNeedForceEventToParent(true);
            qmuiSpanTouchFixTextView.setText(buildPolicySpan(qmuiSpanTouchFixTextView, finalContent));
            // privacyAccepted must be set before dismiss, because dismiss fires the listener
            // below, which exits the process while the flag is still false.
            mQmuiDialog.findViewById(2131297618).setOnClickListener(v -> {
                privacyAccepted = true;
                mQmuiDialog.dismiss();
                //接下来我们需要 做请求权的操作 但是这个权请求权的操作 我们只能放到 点击同意之后再做
                showSplashFlow();
                //点击同意 我们做持久化保存
                MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
            });

            // Declining ends the activity and then the whole process.
            mQmuiDialog.findViewById(2131297617).setOnClickListener(v -> {
                finish();
                System.exit(0);
            });

            // With back and outside taps blocked, the dialog can only close through its two
            // buttons; any close without accepting still exits via the dismiss listener.
            mQmuiDialog.setCancelable(false);
            mQmuiDialog.setCanceledOnTouchOutside(false);
            mQmuiDialog.setOnDismissListener(dialog -> {
                if (!privacyAccepted) {
                    finish();
                    System.exit(0);
                }
            });
            mQmuiDialog.show();
        }
    }

    private void cacheStyle(SplashVo.AppStyleVo.DataBean styleVo) {
        // A null theme clears the cached config, so an earlier theme is not kept after the server
        // stops sending one.
        if (styleVo != null) {
            String styleJson = new Gson().toJson(styleVo);
            SplashStyleCache.getInstance().saveStyleConfigs(this, styleJson, styleVo);
        } else {
            SplashStyleCache.getInstance().clearStyleConfigs(this);
        }
    }

    /**
     * 缓存首页模板样式
     */
    private void cacheFrame(List<Integer> frameList) {
        // Builds a JSON array by hand: [3, 1, 2] becomes "[3,1,2]", an empty list becomes "[]",
        // and a null list throws NullPointerException at size().
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < frameList.size(); i++) {
            sb.append(frameList.get(i));
            if (i != frameList.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        String frameJson = sb.toString();
        // Stored under APP_MAIN_PAGE_FRAME_JSON_KEY through lt.a(this).k.
        lt.a(this).k("APP_MAIN_PAGE_FRAME_JSON_KEY", frameJson);
    }

    private void showSplashFlow() {
        splashContainer = findViewById(2131296711);
        // The container becomes visible only once the privacy terms have been accepted.
        splashContainer.setVisibility(View.VISIBLE);
        // 1 检查有没有 存储 和 手机识别码 权限
        int permissionState = checkPermissionState();
        // States -1 and 0 both open the same dialog; its button re-checks the state and decides
        // between exiting and asking again.
        switch (permissionState) {
            case -1: // 有权限被永久拒绝
                //我们需要弹窗显示 ，告诉用户必须给这些权限，否则无法正常使用
                showPermissionDialog();
                break;
            case 0: // 还没有授予全部权限
                //我们需要显弹
                showPermissionDialog();
                break;
            case 1:    // 已授予全部权限
                //我们进行获取初始化数据
                onPermissionsReady();
                break;
        }
    }

    private void showSplashAd(SplashVo.SplashBeanVo vo) {
        // With no usable ad data, neither the ad nor the skip countdown starts, so the 10-second
        // skipRunnable is the only way on to MainActivity.
        if (vo == null || !vo.isStateOK()) {
            return;
        }
        final SplashVo.SplashBeanVo.DataBean data = vo.getData();
        // Android's CountDownTimer calls onFinish directly inside start() when the duration is not
        // positive, so the ad load runs at once and onTick is never used.
        countDownTimer = new CountDownTimer(0L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When data is missing, no image or click handler is set, but the skip countdown
                // below still starts.
                if (data != null && splashImage != null) {
                    Glide.with(SplashActivity.this)
                            .load(data.getPic())
                            .into(splashImage);
                    splashImage.setOnClickListener(v -> {
                        // An empty page_type or "no_jump" makes taps on the ad do nothing.
                        if (TextUtils.isEmpty(data.getPage_type()) ||
                                "no_jump".equals(data.getPage_type())) {
                            return;
                        }
                        // The countdown is stopped first so that its finish does not start
                        // MainActivity again after the ad's jump.
                        stopCountDownHelper();
                        Intent intent = new Intent();
                        // The whole ad record travels to MainActivity as JSON under "splash_jump".
                        intent.putExtra("splash_jump", new Gson().toJson(data));
                        goToMainWithIntent(intent);
                    });
                }
                setupCountDown();
            }
        }.start();
    }

    private void setupCountDown() {
        skipButton = findViewById(2131297785);
        GradientDrawable mGradientDrawable = new GradientDrawable();
        // Background colour is black with alpha 0x70, drawn with corners rounded by to.b(this) *
        // 30.
        mGradientDrawable.setColor(Color.parseColor("#70000000"));
        mGradientDrawable.setCornerRadius(to.b(this) * 30);
        skipButton.setBackground(mGradientDrawable);
        skipButton.setTextColor(ContextCompat.getColor(this, 2131100137));
        // The button first reads the prefix string plus "4s", because updateSkipText(4000) divides
        // by 1000.
        long time = 4000L;
        updateSkipText(time);
        countDownHelper = new CountdownTimer(time, 1000L) {
            @Override
            public void onCountdownFinish() {
                goToMain();
            }

            @Override
            public void onCountdownTick(long millisUntilFinished) {
                // 更新跳过按钮的文字
                updateSkipText(millisUntilFinished);
            }
        };
        // Both the countdown finishing and the skip button below lead to goToMain; the finish
        // override makes the second finish call a no-op.
        countDownHelper.start();
        // 跳过按钮
        skipButton.setOnClickListener(v -> goToMain());
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();
        // A null result does nothing; the ad is handled even when the init part is missing or not
        // OK.
        registerObserver(zl.h, SplashVo.class).observe(this, vo -> {
            if (vo != null) {
                showSplashAd(vo.getSplashBeanVo());
                InitDataVo initVo = vo.getAppInit();
                if (initVo != null && initVo.isStateOK() && initVo.getData() != null) {
                    // wx_control goes into the static dm.a, readable by code outside this screen.
                    dm.a = initVo.getData().getWx_control();
                    //缓存主题样式
                    cacheStyle(initVo.getData().getTheme());
                    //缓存新模板相关字段
                    cacheFrame(initVo.getData().getFrame());
                    // Only the value 1 counts as a China IP; any other number stores false.
                    boolean is_cn_ip = initVo.getData().getIs_cn_ip() == 1;
                    MMKV.defaultMMKV().encode("IS_CHINA_IP", is_cn_ip);
                }
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // Callback a() continues to onPermissionGranted; b() passes a string to vo.f and finishes
        // the activity 2000 ms later.
        xr.a.b(0, new hs() {
            @Override
            public void a() {
                onPermissionGranted();
            }

            @Override
            public void b() {
                vo.f(getStringRes(2131821844));
                handler.postDelayed(() -> finish(), 2000);
            }
        });
    }

    /**
     * 显示权限说明弹窗
     */
    private void showPermissionDialog() {
        // Inflated and configured only on first use; later calls reuse the same dialog.
        if (privacyDialog == null) {
            View layoutView = LayoutInflater.from(this).inflate(2131493265, null);
            privacyDialog = new jp(this, layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }
        // The listener is reattached on every call, which restores the re-check behaviour after
        // showPermissionDeniedDialog has set it to exit.
        privacyDialog.findViewById(2131297773).setOnClickListener(v -> {
            // Checked again at click time, since permissions may have changed in system settings
            // while the dialog was open.
            int permissionState = checkPermissionState();
            switch (permissionState) {
                case -1:
                    // 有权限被永久拒绝 只能退出
                    exitApp();
                    break;
                case 0:
                    // 还没有授予全部权限 再次请求
                    requestPermissionsWithDialog();
                    break;
                case 1:
                    // Dismissed before continuing so the dialog does not stay over the splash once
                    // everything is granted.
                    if (privacyDialog != null && privacyDialog.isShowing()) {
                        privacyDialog.dismiss();
                    }
                    // 有存储权限 以及手机识别码权限
                    onPermissionsReady();
                    break;
            }
        });
        privacyDialog.show();
    }

    /**
     * 初始化闪屏页
     */
    private void initSplashView() {
        splashImage = findViewById(2131296959);
        loadSplashPlaceholder();
    }

    /**
     * 创建按比例缩放的占位图
     */
    private void loadSplashPlaceholder() {
        // 1. 创建 ImageView 来显示图片
        ImageView placeholderImageView = new ImageView(this);
        // 2. 获取原图的尺寸
        Drawable drawable = getResources().getDrawable(2131624376);
        // Example: a 1080 x 1920 image with a width from ep.a of 720 gives 1920 * 720 / 1080 =
        // 1280; multiplying first keeps integer division from losing precision.
        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();
        // 3. 获取显示宽度
        int containerWidth = ep.a(this);
        // 4. 计算按比例缩放后的高度
        int calculatedHeight = (originalHeight * containerWidth) / originalWidth;
        // 5. 设置 ImageView 的 LayoutParams，确保图片按比例显示
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                containerWidth,
                calculatedHeight
        );
        placeholderImageView.setLayoutParams(imageParams);
        // 6. 加载图片到 ImageView
        placeholderImageView.setImageResource(2131624376);
    }

    @Override
    public String getStringRes(int resource) {
        return getResources().getString(resource);
    }

    /**
     * 进入主页
     */
    private void goToMain() {
        //去主页
        Intent in = new Intent(this, MainActivity.class);
        if (launchIntent != null) {
            kd.b("SDK_TAG:SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            // Every extra of the launch intent, including "json", is copied onto the MainActivity
            // intent.
            in.putExtras(launchIntent);
        }
        startActivity(in);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    // 带Intent进入主界面的方法
    private void goToMainWithIntent(Intent intent) {
        intent.setClass(this, MainActivity.class);
        if (launchIntent != null) {
            kd.c("SDK_TAG", "SplashActivity---------json:" + launchIntent.getStringExtra("json"));
            // Extras are merged after "splash_jump" was set, so a launch-intent extra with the
            // same key would overwrite it.
            intent.putExtras(launchIntent);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 退出应用
     */
    private void exitApp() {
        new ExitHelper(this).exit();
        finish();
    }

    @Override
    public void finish() {
        // The guard turns repeated finish calls from the timeout, countdown, skip button or
        // dialogs into no-ops once the first has run.
        if (!isFinishing()) {
            super.finish();
        }
    }

    /**
     * 当存储权限和识别码权限准备就绪
     */
    private void onPermissionsReady() {
        //存储和 手机识别码 权限
        requestPermissionsFlow();
    }

    /**
     * 启动 请求权限 流程
     */
    private void requestPermissionsFlow() {
        //1 存储权限 2 手机识别码
        requestPermissions();
    }

    /**
     * 权限检查状态
     *
     * @return -1 有权限被永久拒绝 0 还没有授予全部权限 1 已授予全部权限
     */
    private int checkPermissionState() {
        RxPermissions rxPermissions = new RxPermissions(this);
        SpHelper spHelper = new SpHelper(this, "SP_COMMON_NAME");
        // Defaults to true until requestPermissionsWithDialog receives its first result; before
        // that, no refusal can count as permanent.
        boolean isFirstRequest = spHelper.getBooleanOr("SP_FIRST_PERMISSION", true); // 第一次为 true
        boolean hasAllPermissions = true;
        boolean hasPermanentDenial = false;

        for (String permission : permissions) {
            boolean isGranted = rxPermissions.h(permission);
            hasAllPermissions &= isGranted;

            // Below API 23 no refusal is treated as permanent, so the result there is only 0 or 1.
            if (!isGranted) {
                // 关键逻辑：判断是否“永久拒绝”
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean shouldShowRationale = shouldShowRequestPermissionRationale(permission);
                    // 如果不是第一次请求，且当前不该显示解释，说明用户之前选了“不再询问”
                    if (!isFirstRequest && !shouldShowRationale) {
                        hasPermanentDenial = true;
                    }
                }
            }
        }

        // Full grant is tested first, then permanent refusal; any other mix of refusals gives 0.
        if (hasAllPermissions) {
            return 1;
        } else if (hasPermanentDenial) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * The three permissions checked in checkPermissionState and requested together in
     * requestPermissionsWithDialog.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 弹出自定义弹窗前请求
     */
    private void requestPermissionsWithDialog() {
        // The explanation dialog is hidden while the system permission prompt is showing.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.n(permissions)
                .subscribe(permission -> {
                    if (permission.b) {
                        // 用户同意了权限
                        if (privacyDialog != null && privacyDialog.isShowing()) {
                            privacyDialog.dismiss();
                        }
                        // Before continuing, the fixed string "brand666" is passed to
                        // DbHelper.saveValue.
                        com.sy277.sdk.db.DbHelper.getInstance().saveValue("brand666");
                        onPermissionsReady();
                    } else if (permission.c) {
                        // 用户拒绝了权限，但没有勾选不再询问
                        if (privacyDialog != null) {
                            privacyDialog.show();
                        }
                    } else {
                        // 用户拒绝了权限，并勾选了不再询问
                        showPermissionDeniedDialog();
                    }
                    // The flag is cleared after any outcome, so later checks can treat a refusal
                    // with no rationale as permanent.
                    SpHelper spHelper = new SpHelper(this, "SP_COMMON_NAME");
                    spHelper.putBoolean("SP_FIRST_PERMISSION", false);
                });
    }

    private void showPermissionDeniedDialog() {
        // privacyDialog is non-null here, since this is only reached from that dialog's own
        // button; the button now only exits the app.
        privacyDialog.findViewById(2131297773).setOnClickListener(v -> exitApp());
        privacyDialog.show();
    }

    /**
     * 权限准备完毕
     */
    private void onPermissionGranted() {
        // IS_STORE_APP is set to false in the default MMKV store before the data load.
        MMKV.defaultMMKV().encode("IS_STORE_APP", false);// 更改为非应商店版本
        //重新获取初始数据
        fetchSplashData();
        //启动跳转定时器
        handler.postDelayed(skipRunnable, 10000);
    }

    // 跳过Runnable
    private Runnable skipRunnable = () -> goToMain();

    /**
     * 获取初始化数据 以及 广告数据
     */
    private void fetchSplashData() {
        // The server is the first of URL.HTTP_URLS that resolves; when none does, the request
        // still goes out and reports its failure.
        ServerAddressChooser.INSTANCE.checkServer(0, new NetWorkListener() {
            @Override
            public void onSuccess() {
                // Both branches load the splash data, so the server check never blocks the screen.
                loadSplashData();
            }

            @Override
            public void onFailure() {
                loadSplashData();
            }
        });
    }

    private void loadSplashData() {
        // Nothing is loaded if the base class has not set up the view model.
        if (mViewModel != null) {
            mViewModel.loadSplash();
        }
    }

    /**
     * 更新跳过按钮文本
     *
     * @param remainingMillis 剩余的时间
     */
    private void updateSkipText(long remainingMillis) {
        // Integer division truncates: 3999 ms shows "3s" and 999 ms shows "0s".
        long displaySeconds = remainingMillis / 1000;
        String time = String.valueOf(displaySeconds);
        skipButton.setText(getString(2131821779) + time + "s");
    }

    @Override
    public void onDestroy() {
        // Both timers and the pending skipRunnable are stopped so none of them can start
        // MainActivity after this screen is gone.
        super.onDestroy();
        stopCountDownHelper();
        cancelCountDown();
        // 移除跳转任务
        handler.removeCallbacks(skipRunnable);
    }

    private void stopCountDownHelper() {
        if (countDownHelper != null) {
            countDownHelper.cancel();
        }
    }


    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 构建隐私协议spannableString
     */
    private SpannableString buildPolicySpan(QMUISpanTouchFixTextView qmuiSpanTouchFixTextView, final String text) {
        final String userService = getString(2131821662);
        final String privacy = getString(2131821663);
        final String cei = "contact@mail.example";
        SpannableString spannableString = new SpannableString(text);
        // Each loop marks every occurrence of its phrase, resuming the search at the end of the
        // last match; a match at 10 of length 6 spans [10, 16) and the next search starts at 16.
        int userServiceIndex = 0;
        while (userServiceIndex > -1) {
            userServiceIndex = text.indexOf(userService, userServiceIndex);
            if (userServiceIndex > -1) {
                int s = userServiceIndex;
                userServiceIndex += userService.length();
                spannableString.setSpan(new QMUITouchableSpan(
                                Color.parseColor("#288dff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#288dff")) {
                            @Override
                            public void onSpanClick(View widget) {
                                // Each span checks lastClickTime and then updates it, so a second
                                // tap within one second shows a message through vo.b.
                                if (System.currentTimeMillis() > (lastClickTime + 1000L)) {
                                    BrowserActivity.startAgreement(SplashActivity.this);
                                } else {
                                    vo.b(getStringRes(2131821376));
                                }
                                lastClickTime = System.currentTimeMillis();
                            }
                        },
                        s, userServiceIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        int privacyIndex = 0;
        while (privacyIndex > -1) {
            privacyIndex = text.indexOf(privacy, privacyIndex);
            if (privacyIndex > -1) {
                int s = privacyIndex;
                privacyIndex += privacy.length();
                spannableString.setSpan(new QMUITouchableSpan(
                                Color.parseColor("#288dff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#288dff")) {
                            @Override
                            public void onSpanClick(View widget) {
                                if (System.currentTimeMillis() > (lastClickTime + 1000L)) {
                                    BrowserActivity.startPolicy(SplashActivity.this);
                                } else {
                                    vo.b(getStringRes(2131821376));
                                }
                                lastClickTime = System.currentTimeMillis();
                            }
                        },
                        s, privacyIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        int ceiIndex = 0;
        while (ceiIndex > -1) {
            ceiIndex = text.indexOf(cei, ceiIndex);
            if (ceiIndex > -1) {
                int s = ceiIndex;
                ceiIndex += cei.length();
                spannableString.setSpan(new QMUITouchableSpan(
                                Color.parseColor("#288dff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#ffffff"),
                                Color.parseColor("#288dff")) {
                            @Override
                            public void onSpanClick(View widget) {
                                if (System.currentTimeMillis() > (lastClickTime + 1000L)) {
                                    // The clipboard receives the same address that was
                                    // highlighted, under the label "email".
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (cmb != null) {
                                        cmb.setPrimaryClip(ClipData.newPlainText("email", cei));
                                        vo.n(getStringRes(2131822097));
                                    }
                                } else {
                                    vo.b(getStringRes(2131821376));
                                }
                                lastClickTime = System.currentTimeMillis();
                            }
                        },
                        s, ceiIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is updated; the flow already under way is not restarted.
        launchIntent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        ss.a().d();
    }

}
