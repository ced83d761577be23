/*
 * Hosts the app's main screen: four bottom tabs whose fragments are created on first use and
 * swapped inside fragment_container, plus a menu dialog and a draggable button that open other
 * pages in FragmentHolderActivity through startFragment. Intents are read in onCreate and again in
 * onNewIntent for a splash jump, a deep link, a JSON SdkAction and a menu-dialog flag. An
 * SdkAction first goes through handleSdkLogin, which may check the session or switch accounts
 * before calling jumpToSdkTarget. initView wires push services, builds the views, styles the tabs
 * from a cached JSON config or from resources, and then starts the version check and the popup
 * data fetch. The bottom bar hides and shows with an animation guarded by three flags, and the
 * back key depends on whether the bar is shown.
 */
package com.sy277.app.core.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.bdtracker.am;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.kd;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.lt;
import com.bytedance.bdtracker.mo;
import com.bytedance.bdtracker.MessageDao;
import com.bytedance.bdtracker.MessageRecord;
import com.bytedance.bdtracker.rq;
import com.bytedance.bdtracker.rs;
import com.bytedance.bdtracker.sq;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.bytedance.bdtracker.zn;
import com.game277.btgame.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.mvvm.base.BaseMvvmFragment;
import com.sy277.app.App;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.DragView;
import com.sy277.app.core.data.model.message.MessageInfoVo;
import com.sy277.app.core.data.model.sdk.SdkAction;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.version.VersionVo;
import com.sy277.app.core.dialog.UpdateDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.classification.GameClassificationFragment;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.me.MeFragment;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.rebate.RebateMainFragment;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.core.view.server.ServerFragment;
import com.sy277.app.core.view.setting.SettingManagerFragment;
import com.sy277.app.core.view.strategy.DiscountStrategyFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.vm.main.MainViewModel;
import com.sy277.app.download.DownloadObserver;
import com.sy277.app.download.DownloadController;
import com.sy277.app.push.DemoPushService;
import com.sy277.app.push.PushIntentService;
import com.sy277.app.utils.ActivityStackManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class MainActivity extends BaseActivity<MainViewModel> implements View.OnClickListener {
    /**
     * Time in milliseconds of the back press that last showed the exit tip; a second press within
     * 2000 ms of it exits the app.
     */
    private long lastBackPressTime;
    private DragView dragView;

    private FrameLayout fragmentContainer;
    private FrameLayout bottomContainer;
    private RadioGroup tabGroup;
    private RadioButton tabMain;
    private RadioButton tabServer;
    private RadioButton tabRecharge;
    private RadioButton tabMe;
    private RadioButton tabTitle;
    private ImageView centerIcon;
    private LinearLayout menuLayout;
    private View centerTabBackground;

    /**
     * Tab fragments are created lazily by switchTab and then reused, and showFragment tells them
     * apart by identity, so each field must keep its one instance.
     */
    BaseMvvmFragment mainFragment;
    BaseMvvmFragment serverFragment;
    BaseMvvmFragment rechargeFragment;
    BaseMvvmFragment meFragment;
    /**
     * Created lazily by either the menu layout click or showMainDialog and shared by both; onEvent
     * calls t() on it only once it exists.
     */
    rq mainDialog;

    /**
     * 当前显示的Fragment
     */
    private BaseMvvmFragment currentFragment;
    /**
     * 当前 Tab
     */
    private int currentTab = 0;

    /**
     * 底部tab是否显示
     */
    private boolean bottomBarShown = true;
    /**
     * In-flight flags: while an animation runs, repeated showBottomBar or hideBottomBar calls
     * return at once, because bottomBarShown only flips when the animation ends.
     */
    private boolean bottomBarShowing = false;
    private boolean bottomBarHiding = false;

    /**
     * Receives the id of the item clicked in the rq dialog. Most entries open a page and then call
     * ks.c().a(6, n) with a number specific to that entry. Entries wrapped in checkLogin do
     * neither when it returns false.
     */
    private sq menuClickListener = viewId -> {
        switch (viewId) {
            case R.id.liRefreshCache:
                vo.e(MainActivity.this, getAppString(R.string.tip_centre_freshcache));
                break;
            case R.id.liSetting:
                startFragment(new SettingManagerFragment());
                ks.c().a(6, 84);
                break;
            case R.id.liKefuCenter:
                startFragment(new NewKeFuCenterFragment());
                ks.c().a(6, 93);
                break;
            case R.id.liRebate:
                if (checkLogin()) {
                    startFragment(new RebateMainFragment());
                    ks.c().a(6, 86);
                }
                break;
            case R.id.liXfzbIntegral:
                if (checkLogin()) {
                    startFragment(RechargeFragment.Companion.newInstance());
                    ks.c().a(6, 79);
                }
                break;
            case R.id.liTransfer:
                if (checkLogin()) {
                    startFragment(new TransferMainFragment());
                    ks.c().a(6, 90);
                }
                break;
            case R.id.liWelfareCenter:
                if (checkLogin()) {
                    startFragment(new GameWelfareFragment());
                    ks.c().a(6, 85);
                }
                break;
            case R.id.liZhuanShang:
                startFragment(DiscountStrategyFragment.newInstance());
                ks.c().a(6, 81);
                break;
            case R.id.liVip:
                if (checkLogin()) {
                    startFragment(new CurrencyMainFragment());
                    ks.c().a(6, 83);
                }
                break;
            case R.id.liMessage:
                if (checkLogin()) {
                    startFragment(new MessageMainFragment());
                    ks.c().a(6, 82);
                }
                break;
            // Uses selectServerTab, which clicks the radio button, so the tab's normal onClick
            // path switches the fragment.
            case R.id.liBackDesktop:
                selectServerTab();
                break;
            case R.id.liTopic:
                startFragment(new GameClassificationFragment());
                ks.c().a(6, 88);
                break;
            case R.id.liTrialPlay:
                startFragment(TryGamePlayListFragment.newInstance());
                ks.c().a(6, 87);
                break;
            case R.id.liNewActivityCenter:
                startFragment(new ActivityAnnouncementFragment());
                ks.c().a(6, 89);
                break;
            // When am.a() is true, the invite dialog opens at once if helper and data are ready.
            // Otherwise loading is shown and the view model is called with the state key, and
            // onInviteDataReady opens the dialog once both are set. When am.a() is false,
            // InviteFriendFragment opens instead. ks is called in both branches.
            case R.id.liInvite:
                if (checkLogin()) {
                    if (am.a()) {
                        if (inviteShareHelper != null && inviteDataInfo != null)
                            inviteShareHelper.showInviteDialog(inviteDataInfo);
                        else if (viewModel != null) {
                            showLoading();
                            viewModel.removeUser((String) getStateEventKey());
                        }
                    } else
                        startFragment(new InviteFriendFragment());
                    ks.c().a(6, 91);
                }
                break;
            case R.id.liExclusive:
                if (checkLogin()) {
                    startFragment(CommunityUserFragment.newInstance(vr.b().e().getUid()));
                    ks.c().a(6, 78);
                }
                break;
            case R.id.liIntegral:
                startFragment(new CommunityIntegralMallFragment());
                ks.c().a(6, 80);
                break;
            // This id only runs the login check; its result is ignored and nothing opens.
            case 2131297206:
                // 仅检查登录状态
                checkLogin();
                break;
            case R.id.liRecycle:
                // Unlike the other login-gated entries, this one opens its page without a ks call.
                if (checkLogin()) {
                    startFragment(new XhRecycleMainFragment());
                }
                break;
        }
    };

    /**
     * Makes onResume hand the pending update file to mo.e at most once per activity instance.
     */
    private boolean newVersionInstalled = false;
    /**
     * The observer is registered on this URI in onResume, including descendant URIs, and removed
     * in onStop.
     */
    Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    private DownloadObserver downloadObserver = new DownloadObserver(new Handler());

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // After a re-login the view model's tab is set to 1.
        if (null != viewModel)
            viewModel.setTab(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The download controller is initialised before the launch intent is handled, so SDK jumps
        // from a cold start find it ready; later intents arrive through onNewIntent.
        DownloadController.instance.init(this);
        App.currentActivity = this;
        handleSdkIntent(getIntent());
    }

    @Override
    public void onInviteDataReady() {
        super.onInviteDataReady();
        if (inviteShareHelper != null && inviteDataInfo != null) {
            inviteShareHelper.showInviteDialog(inviteDataInfo);
        }
    }

    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        // Only event code 20000 is acted on, and only when the menu dialog has been created.
        if (event.b() == 20000) {
            if (mainDialog != null)
                mainDialog.t();
        }
    }

    /**
     * 处理 Intent 中传递来的 Json 参数
     *
     * @param intent intent
     */
    private void handleSdkIntent(Intent intent) {
        // The splash jump is handled before the JSON. A missing json extra makes Gson return null,
        // so no SDK action runs. The extra is removed after handling so a redelivered intent does
        // not replay the action. If anything throws, the catch skips removeExtra and the extra
        // stays on the intent.
        if (intent == null) return;
        try {
            // 收到闪屏跳转指令
            String splashJump = intent.getStringExtra("splash_jump");
            handleSplashJump(splashJump);

            String json = intent.getStringExtra("json");

            kd.b("SDK_TAG:MainActivity---------json:" + json);

            boolean isFromSDK = intent.getBooleanExtra("isFromSDK", false);
            String SDKPackageName = intent.getStringExtra("SDKPackageName");
            kd.b("SDK_TAG:isFromSDK:" + isFromSDK);
            kd.b("SDK_TAG:SDKPackageName:" + SDKPackageName);
            Type type = new TypeToken<SdkAction>() {
            }.getType();
            SdkAction obj = new Gson().fromJson(json, type);
            if (obj != null) {
                // True means handleSdkLogin took over and will call jumpToSdkTarget from its own
                // callback. False means no login step is needed, so the jump happens at once.
                boolean handled = handleSdkLogin(isFromSDK, SDKPackageName, obj);
                if (!handled) {
                    jumpToSdkTarget(isFromSDK, SDKPackageName, obj);
                }
            }
            intent.removeExtra("json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Writes false under IS_STORE_APP in the default MMKV store every time the main screen
        // initialises.
        MMKV.defaultMMKV().encode("IS_STORE_APP", false);

        KefuLauncher.instance.initKefu(this);

        //个推
        PushManager.getInstance().initialize(this, DemoPushService.class);
        //消息处理与上传
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);

        rs.b().a();
        initBase();

        // initViews must run before loadAppStyle and the later calls, because the styling methods
        // use the tab fields it assigns.
        initViews();
        loadAppStyle();
        checkVersion();
        fetchUnreadCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_main;
    }

    @Override
    public Object getStateEventKey() {
        // Also used as the key for the popup fetch and the invite request, so both see the same
        // value.
        return zl.c;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Tab fragments live in this activity's container, so their results are forwarded to
            // the visible one.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so later getIntent calls see the new intent. It is then handled as
        // a deep link, then as an SDK action, then as a menu-dialog request.
        setIntent(intent);
        super.onNewIntent(intent);

        // 跳转到个人钱包
        handleDeepLink(intent);
        handleSdkIntent(intent);
        showMainDialog(intent);
    }

    /**
     * SDK内直接显示dialog
     *
     * @param intent intent
     */
    private void showMainDialog(Intent intent) {
        // Only a value of exactly 1 opens the menu dialog; a missing extra defaults to 0 and does
        // nothing.
        int isShowMainDialog = intent.getIntExtra("isShowMainDialog", 0);
        if (isShowMainDialog == 1) {
            if (mainDialog == null)
                mainDialog = new rq(this, menuClickListener);
            mainDialog.y();
        }
    }

    private void initViews() {
        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        fragmentContainer = findViewById(R.id.fragment_container);
        bottomContainer = findViewById(R.id.bottom_container);
        tabGroup = findViewById(R.id.tab_group);
        tabMain = findViewById(R.id.tab_main);
        tabServer = findViewById(R.id.tab_server);
        tabRecharge = findViewById(R.id.tab_recharge);
        tabMe = findViewById(R.id.tab_me);
        tabTitle = findViewById(R.id.tab_title);
        menuLayout = findViewById(R.id.menu_layout);
        centerIcon = findViewById(R.id.center_icon);
        centerTabBackground = findViewById(R.id.center_tab_bg);

        tabMain.setOnClickListener(this);
        tabServer.setOnClickListener(this);
        tabRecharge.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        menuLayout.setOnClickListener((v) -> {
            if (mainDialog == null)
                mainDialog = new rq(MainActivity.this, menuClickListener);
            mainDialog.y();
        });

        // Runs the home-tab click by hand so mainFragment is created and shown at start, and
        // checks the radio so the group matches it.
        onClick(tabMain);
        tabGroup.check(R.id.tab_main);
        dragView = findViewById(R.id.drag_view);
        // The cast requires the resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable kefuBmp = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_kefu_bg);
        dragView.setBitmap(kefuBmp.getBitmap());
        dragView.setOnClickListener((v) -> {
            startFragment(new NewKeFuCenterFragment());
        });
        // The button snaps to the screen edge 3000 ms after creation; onResume schedules the same
        // snap again.
        new Handler().postDelayed(dragView::attachToEdge, 3000);
    }

    private void showFragment(BaseMvvmFragment fragment) {
        // Returning early on the same fragment avoids an empty transaction and a repeated ks call.
        if (currentFragment == fragment) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Previous tabs are hidden, never removed, so every visited tab stays in the fragment
        // manager and keeps its state. commitAllowingStateLoss lets a switch after
        // onSaveInstanceState go through instead of throwing, at the cost that the change may not
        // survive state restore.
        if (!fragment.isAdded()) {
            // 提交事务
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(fragment).commitAllowingStateLoss();
        }

        currentFragment = fragment;
        // Each of the four tabs reports its own number pair to ks; any other fragment reports
        // nothing.
        if (fragment == mainFragment) {
            ks.c().a(2, 73);
        } else if (fragment == serverFragment) {
            ks.c().a(1, 14);
        } else if (fragment == rechargeFragment) {
            ks.c().a(1, 16);
        } else if (fragment == meFragment) {
            ks.c().a(1, 17);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_main:
                switchTab(0);
                break;
            case R.id.tab_server:
                switchTab(1);
                break;
            case R.id.tab_recharge:
                // The recharge tab never becomes the selected tab: the radio of currentTab is
                // re-checked, so with currentTab 3 tabMe is checked again, and RechargeFragment
                // opens as a separate page after a login check.
                switch (currentTab) {
                    case 0:
                        tabMain.setChecked(true);
                        break;
                    case 1:
                        tabServer.setChecked(true);
                        break;
                    case 3:
                        tabMe.setChecked(true);
                        break;
                }
                if (checkLogin()) {
                    RechargeFragment vm = RechargeFragment.Companion.newInstance(true);
                    startFragment(vm);
                }
                break;
            case R.id.tab_me:
                switchTab(3);
                break;
        }
    }

    private void checkVersion() {
        if (viewModel != null) {
            // An update dialog appears only for a successful response that carries data. When
            // getIsforce() is 1, the dialog's callback exits the whole app.
            viewModel.requestHomeData(new ao<VersionVo>() {
                @Override
                public void c(VersionVo data) {
                    if (data != null && data.isStateOK() && null != data.getData()) {
                        UpdateDialog updateDialog = new UpdateDialog(MainActivity.this,
                                () -> {
                                    if (data.getData().getIsforce() == 1)
                                        ActivityStackManager.getInstance().exitApp();
                                });
                        updateDialog.showVersion(data.getData());
                    }
                }
            });
        }
    }

    private void fetchUnreadCount() {
        if (viewModel != null) {
            // The database read runs on a new thread, and the popup request is then made on the UI
            // thread. The record stored under 1 supplies getMessageId() as the count, or 0 when
            // there is no record.
            Runnable runnable = () -> {
                MessageRecord unReadMessageRecord = MessageDao.getInstance().getMessage(1);
                MainActivity.this.runOnUiThread(() -> {
                    int unReadCount = 0;
                    if (null != unReadMessageRecord) {
                        unReadCount = unReadMessageRecord.getMessageId();
                    }
                    viewModel.fetchPopupData(getStateEventKey().toString(), unReadCount, new MessageListCallback(MainActivity.this));

                });
            };
            new Thread(runnable).start();
        }
    }

    /**
     * 切换Tab
     *
     * @param index 要切换到的index
     */
    private void switchTab(int index) {
        // currentTab is set before any check, so case 2 still records tab 2 even when login fails
        // and nothing is shown.
        currentTab = index;

        switch (index) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                } else {
                    // Tapping home while it is already visible refreshes its current page instead
                    // of switching.
                    if (currentFragment == mainFragment) {
                        if (mainFragment instanceof MainFragment)
                            ((MainFragment) mainFragment).refreshCurrentPage();
                    }
                }

                showFragment(mainFragment);

                if (dragView != null) dragView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (serverFragment == null) {
                    serverFragment = new ServerFragment();
                }

                showFragment(serverFragment);

                if (dragView != null) dragView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The fragment is created even without login, but it is shown only after
                // checkLogin passes.
                if (rechargeFragment == null) {
                    rechargeFragment = RechargeFragment.Companion.newInstance();
                }
                if (checkLogin()) {
                    showFragment(rechargeFragment);
                }

                // The floating button is visible on tabs 0 and 1 and hidden on tabs 2 and 3.
                if (dragView != null) {
                    dragView.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }

                showFragment(meFragment);

                if (dragView != null) dragView.setVisibility(View.GONE);
                break;
        }
    }

    public void selectServerTab() {
        // performClick runs onClick, which leads to switchTab(1), so the fragment swap and the ks
        // call both happen.
        tabServer.performClick();
    }

    private void startFragment(BaseFragment to) {
        // Every page that is not a tab opens in FragmentHolderActivity rather than in this
        // activity's container.
        FragmentHolderActivity.startFragmentInActivity(this, to);
    }

    private void handleDeepLink(Intent intent) {
        // Only a URI whose host equals this app's package name opens RechargeFragment, and only
        // after a login check. Any other host, or no data URI, is ignored.
        Uri intentUri = intent.getData();
        if (intentUri != null) {
            String host = intentUri.getHost();
            if (!TextUtils.isEmpty(host) && host.equals(getPackageName())) {
                if (checkLogin()) {
                    RechargeFragment vm = RechargeFragment.Companion.newInstance();
                    startFragment(vm);
                }
            }
        }
    }

    final void saveMessages(List<MessageInfoVo> data) {
        // Each call starts its own thread, so two calls may save in either order. A null list
        // saves nothing.
        Runnable runnable = () -> {
            if (data != null) {
                for (MessageInfoVo item : data) {
                    MessageRecord messageRecord = item.transformIntoMessageVo();
                    MessageDao.getInstance().saveMessage(messageRecord);
                }
            }
        };
        new Thread(runnable).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        getContentResolver().registerContentObserver(downloadsUri, true, downloadObserver);

        if (dragView != null)
            new Handler().postDelayed(dragView::attachToEdge, 3000);

        // An empty stored path or a missing file does nothing. An existing file is passed to mo.e
        // and the flag is set so the next resume skips it.
        if (!newVersionInstalled) {
            String newVersionPath = MMKV.defaultMMKV().decodeString("NEW_VERSION_UPDATE", "");
            if (!TextUtils.isEmpty(newVersionPath)) {
                File file = new File(newVersionPath);
                if (file.exists()) {
                    mo.e(this, file);
                    newVersionInstalled = true;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(downloadObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * SDK跳转   带上callback
     * 如果不同，显示切换账号弹出框
     */
    private boolean handleSdkLogin(boolean from_sdk, String sdk_pkg_name, SdkAction obj) {
        // Returns false, letting the caller jump at once, when there is no uid, no username, or
        // the logged-in uid already matches. A different logged-in uid shows the switch-account
        // dialog, and no user at all runs a session check; both then jump from the callback. True
        // is returned even when viewModel is null, and then nothing happens.
        if (obj == null)
            return false;

        if (obj.getUid() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(obj.getUsername())) {
            return false;
        }
        int uid = obj.getUid();
        String token = obj.getToken();
        String username = obj.getUsername();
        UserInfoVo.DataBean userInfo = vr.b().e();
        if (userInfo != null) {
            if (userInfo.getUid() != obj.getUid()) {
                if (viewModel != null) {
                    viewModel.showSwitchAccountDialog(this, obj, () -> {
                        jumpToSdkTarget(from_sdk, sdk_pkg_name, obj);
                    });
                }
                return true;
            } else {
                return false;
            }
        } else {
            if (viewModel != null) {
                viewModel.verifyUserSession(uid, token, username, loginCallback -> {
                    jumpToSdkTarget(from_sdk, sdk_pkg_name, obj);
                });
            }
            return true;
        }
    }

    private void jumpToSdkTarget(boolean from_sdk, String sdk_pkg_name, SdkAction obj) {
        if (obj == null) return;

        int uid = obj.getUid();
        String token = obj.getToken();
        String username = obj.getUsername();
        // Each known action string is tested in turn; an action matching none of them does
        // nothing. The game detail page opens only for a non-zero gameid.
        if ("action_sdk_jump_game_detail".equals(obj.getAction())) {//跳转到游戏详情
            int gameid = obj.getParams().getGameid();
            int game_type = obj.getParams().getGame_type();

            kd.b("SDK_TAG:gameid:" + gameid);
            kd.b("SDK_TAG:game_type:" + game_type);

            if (gameid != 0) {
                startFragment(GameDetailInfoFragment.newInstanceWithArgs(gameid, game_type, from_sdk, sdk_pkg_name));
            }

        }
        if ("action_sdk_jump_customer_service_center".equals(obj.getAction())) {//跳转到客服中心
            startFragment(new NewKeFuCenterFragment());
        }
        if ("action_sdk_jump_rebates_center".equals(obj.getAction())) {//跳转到充值返利界面
            // When vr.b().g() is false, the session is checked with the SDK's uid, token and
            // username first, and the rebate page opens from the callback.
            if (!vr.b().g()) {//没有登录
                if (viewModel != null) {
                    viewModel.verifyUserSession(uid, token, username, loginCallback -> {
                        startFragment(new RebateMainFragment());
                    });
                }
            } else {
                startFragment(new RebateMainFragment());
            }
        }
        if ("action_sdk_jump_pay_gold".equals(obj.getAction())) {//跳转到充值代金券界面
            // Same flow as the rebate branch, with RechargeFragment as the page opened after the
            // session check.
            if (!vr.b().g()) {//没有登录
                if (viewModel != null) {
                    viewModel.verifyUserSession(uid, token, username, loginCallback -> {
                        startFragment(new RechargeFragment());
                    });
                }
            } else {
                startFragment(new RechargeFragment());
            }
        }
    }

    private void loadAppStyle() {
        File defaultCacheDir = st.b(this);
        // With no cache directory the method returns before any styling, so the tabs keep whatever
        // the layout defines.
        if (defaultCacheDir == null) return;
        String configString = lt.c(defaultCacheDir).g("APP_STYLE_CONFIGS_JSON_KEY");
        Type type = new TypeToken<SplashVo.AppStyleVo.DataBean>() {
        }.getType();
        // A missing config string makes Gson return null, so the defaults are used.
        SplashVo.AppStyleVo.DataBean data = new Gson().fromJson(configString, type);
        if (data != null && data.getApp_bottom_info() != null) {
            applyAppStyle(data);
        } else {
            applyDefaultTabStyle();
        }
    }

    private void applyAppStyle(SplashVo.AppStyleVo.DataBean data) {
        if (data == null || viewModel == null) return;

        try {
            // The center background is hidden first and the icons are replaced before colors are
            // parsed. A failure at any point therefore leaves a partly styled bar, and the catch
            // must restore every piece.
            centerTabBackground.setVisibility(View.GONE);
            // 底部Tab图标设置
            viewModel.setTabIconsFromFiles(this, tabMain, "ic_tab_main_1_normal.png", "ic_tab_main_1_select.png");
            viewModel.setTabIconsFromFiles(this, tabServer, "ic_tab_main_2_normal.png", "ic_tab_main_2_select.png");
            viewModel.setTabIconsFromFiles(this, tabRecharge, "ic_tab_main_3_normal.png", "ic_tab_main_3_select.png");
            viewModel.setTabIconsFromFiles(this, tabMe, "ic_tab_main_4_normal.png", "ic_tab_main_4_select.png");

            centerIcon.setImageBitmap(viewModel.decodeScaledBitmap(this, viewModel.getCacheFilePath(this, "ic_main_center_tab.png")));

            // 底部Tab颜色设置
            SplashVo.AppStyleVo.BottomInfo bottomInfo = data.getApp_bottom_info();
            if (bottomInfo != null) {
                // Color.parseColor accepts strings such as "#FF6600" and throws
                // IllegalArgumentException on an empty or malformed value, which falls into the
                // catch and the default style.
                @ColorInt int colorSelected = Color.parseColor(bottomInfo.getButton_selected_color());
                @ColorInt int colorNormal = Color.parseColor(bottomInfo.getButton_default_color());
                viewModel.setTabTextColor(tabMain, colorNormal, colorSelected);
                viewModel.setTabTextColor(tabServer, colorNormal, colorSelected);
                viewModel.setTabTextColor(tabRecharge, colorNormal, colorSelected);
                viewModel.setTabTextColor(tabMe, colorNormal, colorSelected);
                tabTitle.setTextColor(colorNormal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常，前面已经做了修改，修改回默认的配置
            applyDefaultTabStyle();
        }
    }

    private void applyDefaultTabStyle() {
        if (viewModel == null) return;

        // Restores every element that applyAppStyle changes, including the center background and
        // the center icon, so it can undo a partial custom style.
        centerTabBackground.setVisibility(View.VISIBLE);
        // 底部Tab图标设置
        viewModel.setTabIconsFromResources(this, tabMain, R.mipmap.sl_tab_main_01, R.mipmap.sl_tab_main_01_selected);
        viewModel.setTabIconsFromResources(this, tabServer, R.mipmap.sl_tab_main_02, R.mipmap.sl_tab_main_02_selected);
        viewModel.setTabIconsFromResources(this, tabRecharge, R.mipmap.sl_tab_main_03, R.mipmap.sl_tab_main_03_selected);
        viewModel.setTabIconsFromResources(this, tabMe, R.mipmap.sl_tab_main_04, R.mipmap.sl_tab_main_04_selected);
        @ColorInt int colorSelected = ContextCompat.getColor(this, R.color.tab_selected_color);
        @ColorInt int colorNormal = ContextCompat.getColor(this, R.color.tab_normal_color);
        viewModel.setTabTextColor(tabMain, colorNormal, colorSelected);
        viewModel.setTabTextColor(tabServer, colorNormal, colorSelected);
        viewModel.setTabTextColor(tabRecharge, colorNormal, colorSelected);
        viewModel.setTabTextColor(tabMe, colorNormal, colorSelected);
        tabTitle.setTextColor(colorNormal);
        centerIcon.setImageResource(R.mipmap.ic_main_center_tab);
    }

    /**
     * Returns at once when the bar is already shown or is sliding in. The flag is set before the
     * animation starts so that a second call made during it is ignored.
     */
    public void showBottomBar() {
        if (bottomBarShown || bottomBarShowing) return;

        bottomBarShowing = true;

        float density = to.b(this);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 48 dp bottom margin is applied to the content only when the bar has arrived; with a
        // density of 3 this is 144 px.
        params.setMargins(0, 0, 0, (int) (48 * density));

        final int height = bottomContainer.getHeight();
        ObjectAnimator translateAnimator =
                ObjectAnimator.ofFloat(bottomContainer, "translationY", height, 0);
        translateAnimator.setDuration(getResources().getInteger(R.integer.main_action_bar_anim_duration));
        translateAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // A fragment of type zn gets the same property and values, so its content
                        // can move with the bar.
                        if (currentFragment instanceof zn) {
                            ((zn) currentFragment).a("translationY", height, 0);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomBarShown = true;
                        fragmentContainer.setLayoutParams(params);
                        bottomBarShowing = false;
                    }
                });
        translateAnimator.start();
    }

    public void hideBottomBar() {
        // Returns at once when the bar is already hidden or is sliding out.
        if (!bottomBarShown || bottomBarHiding) return;

        bottomBarHiding = true;

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);

        final int height = bottomContainer.getHeight();
        ObjectAnimator translateAnimator =
                ObjectAnimator.ofFloat(bottomContainer, "translationY", 0, height);
        translateAnimator.setDuration(getResources().getInteger(R.integer.main_action_bar_anim_duration));
        translateAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (currentFragment instanceof zn) {
                            ((zn) currentFragment).b("translationY", 0, height);
                        }
                        // Unlike showBottomBar, the margin is removed as the animation starts, so
                        // the content fills the space while the bar slides down.
                        fragmentContainer.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Both flags are reset only at the end, so a showBottomBar call during the
                        // slide is ignored.
                        bottomBarShown = false;
                        bottomBarHiding = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                    }
                });
        translateAnimator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the bar is hidden, back only brings it back and never starts the exit check.
            if (!bottomBarShown) {
                showBottomBar();
            } else {
                // With the tip shown at 10000 ms, a press at 11500 ms exits, but a press at 12500
                // ms shows the tip again and resets the timer. Returning true keeps the default
                // back handling from finishing the activity.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    vo.e(this, getAppString(R.string.app_exit_tip) + getResources().getString(R.string.app_277_name));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ActivityStackManager.getInstance().exitApp();
                }
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
