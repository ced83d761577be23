/*
 * Shows one game's detail page: a collapsing header with the icon, name, labels, size, summary,
 * play and question counts and a favorite toggle, above a pager whose first tab lists description
 * items and whose optional comment and trade tabs load server lists page by page. refreshData
 * starts the view model's detail, comment and trade requests, and their callbacks fill gameInfo
 * and rebind the header, the adapters and the download state. A bottom bar drives an OkDownload
 * task found by the game's download tag. The shared downloadListener sends that task's progress
 * back into the same progress bar and status text.
 */
package com.sy277.app.appstore.audit.view.game;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.ao;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.il;
import com.bytedance.bdtracker.kd;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.mo;
import com.bytedance.bdtracker.os;
import com.bytedance.bdtracker.st;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vt;
import com.bytedance.bdtracker.wl;
import com.bytedance.bdtracker.zl;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.sy277.app.adapter.SimplePagerAdapter;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentListVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameDataVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameDesVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameRebateVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameWelfareVo;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.appstore.audit.view.comment.SubmitCommentFragment;
import com.sy277.app.appstore.audit.view.game.holder.AuditCommentItemHolder;
import com.sy277.app.appstore.audit.view.game.holder.AuditGameDesItemHolder;
import com.sy277.app.appstore.audit.view.game.holder.AuditGameRebateItemHolder;
import com.sy277.app.appstore.audit.view.game.holder.AuditGameWelfareItemHolder;
import com.sy277.app.appstore.audit.view.qa.AuditGameQAListFragment;
import com.sy277.app.appstore.audit.view.transaction.holder.AuditTradeItemHolder;
import com.sy277.app.appstore.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 审核版游戏详情页。
 */
public class AuditGameDetailInfoFragment extends BaseFragment<AuditGameViewModel> implements View.OnClickListener {

    /**
     * 下载进度回调
     */
    DownloadListener downloadListener = new DownloadListener("audit_download") {
        // Re-reads the path from progress.filePath instead of using the callback's file argument.
        // It calls mo.d only while that file still exists on disk; a deleted file is skipped
        // without any message.
        @Override
        public void onFinish(File file, Progress progress) {
            File f = new File(progress.filePath);
            if (f.exists()) {
                mo.d(_mActivity, f);
            }
        }

        // On each tick this page's bar and text are updated first. The same Progress is then
        // passed, with the activity, to os.c().b.
        @Override
        public void onProgress(Progress progress) {
            updateDownloadProgress(progress);
            os.c().b(_mActivity, progress);
        }

        // extra1 is cast to GameExtraVo and read with no null check, so the task must have been
        // created with an extra, as startNewDownload does. The game id goes to os.c().a before the
        // short toast is shown.
        @Override
        public void onError(Progress progress) {
            progress.exception.printStackTrace();

            GameExtraVo extra = (GameExtraVo) progress.extra1;
            os.c().a(extra.getGameid());

            Toast.makeText(_mActivity, 2131821702, Toast.LENGTH_SHORT)
                    .show();
        }

        // Makes the same os.c().a call with the game id as onError, but shows no toast.
        @Override
        public void onRemove(Progress progress) {
            GameExtraVo extra = (GameExtraVo) progress.extra1;
            os.c().a(extra.getGameid());
        }

        // Nothing changes on start; the bar and text move only through onProgress and the state
        // refreshes.
        @Override
        public void onStart(Progress progress) {

        }
    };
    /**
     * Starts as the simple class name; initView appends "_" and the id when arguments exist, so
     * game 42 gives "AuditGameDetailInfoFragment_42".
     */
    private String logTag = AuditGameDetailInfoFragment.class.getSimpleName();
    /**
     * Read from the "gameid" argument and 0 without one. It is sent with every detail, comment,
     * trade and question request.
     */
    protected int gameId;
    /**
     * Starts from the "game_type" argument and is replaced by the server's game_type once details
     * load. Value 3 sends downloads to the browser and hides size and download area, 1 picks the
     * label styles, and 2 skips the top labels.
     */
    protected int gameType;

    // view
    private SwipeRefreshLayout swipeRefresh;

    private AppBarLayout appBarLayout;
    private ImageView backgroundImage;
    private LinearLayout titleBar;
    private TextView hiddenTitle;

    /**
     * Hidden in initPager when only one tab exists, because a strip with a single tab offers no
     * choice.
     */
    private FrameLayout tabContainer;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private SimplePagerAdapter pagerAdapter;
    private BaseRecyclerAdapter welfareAdapter;
    private RecyclerView welfareRecycler;
    /**
     * The comment and trade recyclers and adapters stay null unless their flags are on; the
     * loaders and callbacks that touch them run only behind those same flags.
     */
    private BaseRecyclerAdapter commentAdapter;
    private XRecyclerView commentRecycler;
    private BaseRecyclerAdapter tradeAdapter;
    private XRecyclerView tradeRecycler;

    //头部信息
    private ImageView gameIcon;
    private TextView gameNameText;
    private LinearLayout topLabelContainer;
    private TextView sizeText;
    private View divider;
    private TextView summaryText;
    private FrameLayout labelContainer;
    private FlexboxLayout labelFlexbox;
    private TextView discountText;
    private LinearLayout qaContainer;
    private TextView playCountText;
    private TextView questionCountText;
    private TextView qaButton;
    private ImageView favoriteButton;

    /**
     * Read once from il.a when the fragment is built. It decides whether the comment tab, question
     * row, submit-comment area and comment requests exist at all.
     */
    private final boolean commentEnabled = il.a;

    /**
     * One-based page numbers. -1 marks that the end was reached, which stops onLoadMore until
     * refreshData sets the page back to 1.
     */
    private int commentPage;
    /**
     * A reply shorter than this size, for example 7 items against 12, is treated as the last page.
     */
    private int commentPageSize = 12;
    private int tradePage;
    private int tradePageSize = 12;

    //底部下载和提交评论信息
    private FrameLayout downloadButton;
    private ProgressBar downloadProgress;
    private LinearLayout submitCommentButton;
    private LinearLayout downloadArea;
    private LinearLayout commentArea;
    private TextView downloadStatusText;
    /**
     * Combined with gameType != 3 to decide whether the bottom download area is shown.
     */
    private final boolean downloadEnabled = il.b;
    /**
     * Adds the trade tab as the last pager page and enables trade requests.
     */
    private final boolean tradeEnabled = il.c;

    /**
     * Changed only through setFavoriteState, so it follows the last state the server confirmed,
     * not the last tap.
     */
    boolean isFavorite = false;
    /**
     * Null until the first successful detail reply. Download clicks, favorite taps, comment
     * submission and refreshDownloadState all return early while it is null.
     */
    private AuditGameInfoVo gameInfo;
    /**
     * Taken from gameInfo during binding and shown as the title only while the header is
     * collapsed.
     */
    private String gameName;

    @Override
    public Object getStateEventKey() {
        return zl.T;
    }

    /**
     * The tag is the game id as text, for example "42", so each game's page gets its own tag.
     */
    @Override
    protected String getStateEventTag() {
        return String.valueOf(gameId);
    }

    @Override
    public int getLayoutId() {
        return 2131492954;
    }

    @Override
    public int getContainerId() {
        return com.game277.btgame.R.id.ll_content_layout;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // gameId must be read before super.initView, because getStateEventTag builds the page key from it.
        // Without arguments the id stays 0.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            gameType = getArguments().getInt("game_type");
            boolean isFromSDK = getArguments().getBoolean("isFromSDK", false);
            String SDKPackageName = getArguments().getString("SDKPackageName");
            logTag += "_" + gameId;
        }
        super.initView(savedInstanceState);
        // Views are found and wired before the first request, because every response callback
        // writes straight into these fields.
        initViews();
        refreshData();
    }

    /**
     * Reloads all lists after the base class's state refresh.
     */
    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        refreshData();
    }

    /**
     * Both the download frame and its progress bar route to onDownloadClick, so tapping either one
     * starts, pauses or opens the download. The submit row opens the comment form.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == 2131296678 || vId == 2131296579) {
            onDownloadClick();
        } else if (vId == 2131297143) {
            openSubmitComment();
        }
    }

    /**
     * 下载和提交评论
     */

    private void initDownloadViews() {
        // The visibility below reads gameType as it came from the arguments, because this runs
        // before any server reply can replace it. Click listeners are attached only when both the
        // button and the bar were found.
        downloadArea = findView(2131297024);
        commentArea = findView(2131297025);
        downloadStatusText = findView(2131297806);
        downloadButton = findView(2131296678);
        downloadProgress = findView(2131296579);
        submitCommentButton = findView(2131297143);
        submitCommentButton.setOnClickListener(this);
        if (null != downloadButton) {
            GradientDrawable drawable = new GradientDrawable();
            // The radius is in pixels, scaled by density: at density 3 it is 117 px, which rounds
            // the button into a pill.
            drawable.setCornerRadius(density * 39);
            drawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
            downloadButton.setBackground(drawable);
        }
        if (downloadButton != null && downloadProgress != null) {
            downloadButton.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);
        }
        downloadArea.setVisibility(downloadEnabled && gameType != 3 ? View.VISIBLE : View.GONE);
        commentArea.setVisibility(commentEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 头部信息
     */
    private void initInfoViews() {
        // Finds the header views, styles the question button as a 16dp-rounded pill and sets
        // placeholder count texts. It also registers the app bar listener and the favorite toggle.
        gameIcon = findView(2131296750);
        gameNameText = findView(2131297832);
        topLabelContainer = findView(2131297068);
        sizeText = findView(2131297842);
        divider = findView(2131298163);
        summaryText = findView(2131297831);
        labelContainer = findView(2131296658);
        labelFlexbox = findView(2131296732);
        FrameLayout discountContainer = findView(2131296677);
        LinearLayout vouchaContainer = findView(2131297102);
        discountText = findView(2131297830);
        TextView vouchaText = findView(2131297990);
        LinearLayout vouchaInfoContainer = findView(2131297103);
        qaContainer = findView(2131297056);
        playCountText = findView(2131298099);
        questionCountText = findView(2131297950);
        qaButton = findView(2131297731);
        favoriteButton = findView(2131296906);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 16);
        drawable.setColor(Color.parseColor("#FF6C6C"));
        qaButton.setBackground(drawable);

        // These placeholders stay until bindCounts replaces them once details arrive, or stay for
        // good when a count is 0.
        playCountText.setText(getAppString(2131822108));
        questionCountText.setText(getAppString(2131822109));
        // Taps are ignored while isActive() is false. Otherwise the question list for this gameId
        // is opened.
        qaButton.setOnClickListener(v -> {
            if (!isActive()) {
                return;
            }
            start(AuditGameQAListFragment.newInstance(gameId));
        });
        // Registering the listener also applies the expanded style at once, before the first
        // offset event arrives.
        setupAppBarListener();
        // The question row follows the same flag as the comment tab.
        qaContainer.setVisibility(commentEnabled ? View.VISIBLE : View.GONE);

        // Does nothing before details load. It chooses add or remove from isFavorite, and the icon
        // flips only after the server confirms.
        favoriteButton.setOnClickListener(v -> {
            if (!isActive()) {
                return;
            }
            if (gameInfo != null) {
                if (isFavorite) {
                    removeFavorite(gameInfo.getGameid());
                } else {
                    addFavorite(gameInfo.getGameid());
                }
            }
        });
    }

    /**
     * 视图
     */
    private void initViews() {
        // The order matters: the header and bottom-bar lookups happen before initPager, and
        // initPager needs tabContainer, tabLayout and viewPager found here.
        swipeRefresh = findView(2131297479);
        appBarLayout = findView(2131296369);
        CollapsingToolbarLayout toolbarLayout = findView(2131296533);
        backgroundImage = findView(2131296903);
        titleBar = findView(2131297067);
        hiddenTitle = findView(2131297550);
        hiddenTitle.setVisibility(View.GONE);
        tabContainer = findView(2131296714);
        tabLayout = findView(2131297453);
        viewPager = findView(2131298174);

        initActionBar("");

        initInfoViews();

        initDownloadViews();

        swipeRefresh.setColorSchemeResources(
                2131099728,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner scales in and moves from 20 px above the top edge down to 100 px.
        swipeRefresh.setProgressViewOffset(true, -20, 100);
        // Pulling down reruns refreshData, which reloads the details and resets the comment and
        // trade pages to 1.
        swipeRefresh.setOnRefreshListener(this::refreshData);
        initPager();
    }

    /**
     * The list is created in code, filling the pager page, instead of being inflated. Each data
     * class registered on the builder gets its own item holder, and this fragment is handed to the
     * adapter's putExtra under the same id the other two adapters use.
     */
    private void initWelfareList() {
        welfareRecycler = new RecyclerView(_mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        welfareRecycler.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        welfareRecycler.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditGameWelfareVo.class, new AuditGameWelfareItemHolder(_mActivity));
        builder.register(AuditGameRebateVo.class, new AuditGameRebateItemHolder(_mActivity));
        builder.register(AuditGameDesVo.class, new AuditGameDesItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        welfareAdapter = builder.build();
        welfareAdapter.putExtra(2131297509, this);
        welfareRecycler.setAdapter(welfareAdapter);
    }

    /**
     * Pull-to-refresh on this inner list is off, so only load-more drives it. For example, after
     * page 1 returns 12 comments, scrolling to the end sets commentPage to 2 and calls
     * loadComments for page 2.
     */
    private void initCommentList() {
        commentRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        commentRecycler.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        commentRecycler.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditCommentVo.class, new AuditCommentItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        commentAdapter = builder.build();
        commentAdapter.putExtra(2131297509, this);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setPullRefreshEnabled(false);
        commentRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // This only resets the counter and sends no request; reloading comes from the
                // outer swipe refresh through refreshData.
                AuditGameDetailInfoFragment.this.commentPage = 1;
            }

            @Override
            public void onLoadMore() {
                // A page of -1 means the last reply was empty or short, so further scrolling sends
                // nothing.
                if (AuditGameDetailInfoFragment.this.commentPage < 0) {
                    return;
                }
                AuditGameDetailInfoFragment.this.commentPage++;
                AuditGameDetailInfoFragment.this.loadComments();
            }
        });
    }

    /**
     * Built like the comment list and paged in the same way with tradePage. Tapping an item opens
     * its trade detail with the item's gid, game id and picture.
     */
    private void initTradeList() {
        tradeRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tradeRecycler.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        tradeRecycler.setLayoutManager(layoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditTradeGoodInfoVo.class, new AuditTradeItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        tradeAdapter = builder.build();
        tradeAdapter.putExtra(2131297509, this);
        tradeRecycler.setAdapter(tradeAdapter);
        tradeRecycler.setPullRefreshEnabled(false);
        tradeRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                AuditGameDetailInfoFragment.this.tradePage = 1;
            }

            @Override
            public void onLoadMore() {
                // The same -1 end marker as the comment list stops trade requests once the last
                // page has arrived.
                if (AuditGameDetailInfoFragment.this.tradePage < 0) {
                    return;
                }
                AuditGameDetailInfoFragment.this.tradePage++;
                AuditGameDetailInfoFragment.this.loadTradeGoods();
            }
        });
        // Items that are not TradeGoodInfoVo, such as the empty and no-more rows, do nothing on
        // tap.
        tradeAdapter.setOnItemClickListener((view, position, data) -> {
            if (data != null) {
                if (data instanceof TradeGoodInfoVo) {
                    TradeGoodInfoVo item = (TradeGoodInfoVo) data;
                    start(TransactionGoodDetailFragment.newInstance(item.getGid(),item.getGameid(),item.getGoods_pic()));
                }
            }
        });
    }

    /**
     * Tabs are added in a fixed order: description, then comments, then trades. When comments are
     * on, the comment tab is therefore at index 1, which updateCommentTab depends on.
     */
    private void initPager() {
        initWelfareList();

        List<View> views = new ArrayList<>();
        views.add(welfareRecycler);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getAppString(2131820853));

        if (commentEnabled) {
            initCommentList();
            views.add(commentRecycler);
            tabTitles.add(getAppString(2131820781));
        }

        if (tradeEnabled) {
            initTradeList();
            views.add(tradeRecycler);
            tabTitles.add(getAppString(2131821023));
        }

        String[] tabs = new String[tabTitles.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = tabTitles.get(i);
        }

        pagerAdapter = new SimplePagerAdapter(views, tabs);
        tabContainer.setVisibility(View.VISIBLE);
        // One tab hides the strip. Two or three tabs get widths of 164 or 108 so they share the
        // row.
        if (tabs.length == 1) {
            tabContainer.setVisibility(View.GONE);
        } else if (tabs.length == 2) {
            tabLayout.setTabWidth(164);
        } else if (tabs.length == 3) {
            tabLayout.setTabWidth(108);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100137));
        tabLayout.setViewPager(viewPager);
    }

    /** 便捷构造 */

    public static AuditGameDetailInfoFragment newInstance(int gameId, int gameType) {
        // Same as newInstanceWithSdkFlag with isFromSDK false.
        return newInstanceWithSdkFlag(gameId, gameType, false);
    }

    public static AuditGameDetailInfoFragment newInstanceWithSdkFlag(int gameId, int gameType, boolean isFromSDK) {
        // Uses an empty SDK package name.
        return newInstanceWithArgs(gameId, gameType, isFromSDK, "");
    }

    /**
     * Writes the four argument keys that initView reads back.
     */
    public static AuditGameDetailInfoFragment newInstanceWithArgs(int gameId, int gameType, boolean isFromSDK, String SDKPackageName) {
        AuditGameDetailInfoFragment fragment = new AuditGameDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("isFromSDK", isFromSDK);
        bundle.putString("SDKPackageName", SDKPackageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 事件 */

    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        if (event.b() == 20030) {
            refreshDownloadState();
        }
        onRefreshEvent(event);
    }

    private void onRefreshEvent(lp event) {
        if (event.b() == 30000) {
            refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page is shown again, the bar and text are read again from the stored Progress.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDownloadState();
        }
    }

    @Override
    public void onResume() {
        // Resyncs the download state every time the page resumes.
        super.onResume();
        refreshDownloadState();
    }

    /**
     * Ignored until details load. After starting, pausing or opening the download, it also adds
     * the game to favorites whenever is_favorite is still 0.
     */
    private void onDownloadClick() {
        if (!isActive()) {
            return;
        }
        if (gameInfo == null) {
            return;
        }
        kd.d(gameInfo.getGame_download_url());
        // Type 3 opens the download URL in BrowserActivity with the game name and id instead of
        // using OkDownload.
        if (gameType == 3) {
            BrowserActivity.startWithParams(_mActivity, gameInfo.getGame_download_url(), true, gameInfo.getGamename(),
                    String.valueOf(gameId));
        } else {
            handleDownload();
        }
        if (gameInfo.getIs_favorite() == 0) {
            addFavorite(gameInfo.getGameid());
        }
    }

    /**
     * The guard checks run in order and each returns with a message: the deny flag, then any error
     * text from the server, shown as is, then an invalid URL. Only then is the stored Progress
     * used.
     */
    private void handleDownload() {
        if (gameInfo.getIs_deny() == 1) {
            vo.p(_mActivity, getAppString(2131820798));
            return;
        }
        String downloadError = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(downloadError)) {
            vo.p(_mActivity, downloadError);
            return;
        }
        if (!TimeUtils.isValidUrl(gameInfo.getGame_download_url())) {
            vo.p(_mActivity, getAppString(2131820800));
            return;
        }
        // The record is looked up by the game's download tag, so repeated clicks act on one stored
        // task instead of creating a new one each time.
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        // With no record yet, a new download starts through runWithPermission.
        if (progress == null) {
            runWithPermission(() -> startNewDownload(gameInfo));
            return;
        }
        DownloadTask task = OkDownload.restore(progress);
        // The page's listener is attached every time the task is restored, so callbacks from that
        // task reach this fragment.
        task.register(downloadListener);
        int s = progress.status;
        // Idle, failed, paused or queued tasks start again; a running task is paused. This makes
        // one button a start/pause toggle.
        if (s == Progress.NONE || s == Progress.ERROR || s == Progress.PAUSE || s == Progress.WAITING) {
            runWithPermission(() -> {
                if (task != null) {
                    task.start();
                }
            });
        } else if (s == Progress.LOADING) {
            if (task != null) {
                task.pause();
            }
        } else if (s == Progress.FINISH) {
            // 已下载完成：已安装则打开，否则安装或重新下载
            GameExtraVo extra = (GameExtraVo) progress.extra1;
            String pkg;
            if (extra == null) {
                pkg = "";
            } else {
                pkg = extra.getClient_package_name();
            }
            if (!TextUtils.isEmpty(pkg) && mo.g(_mActivity, pkg)) {
                mo.h(_mActivity, pkg);
            } else {
                File file = new File(progress.filePath);
                if (file.exists()) {
                    mo.d(_mActivity, file);
                } else {
                    runWithPermission(() -> runWithPermission(() -> {
                        if (task != null) {
                            task.start();
                        }
                    }));
                }
            }
        }
        // The bar and text are refreshed from this Progress after any branch runs.
        updateDownloadProgress(progress);
    }

    /**
     * Saving the request stores its Progress, so a later DownloadManager.get with the same tag
     * finds it and handleDownload restores it. extra1 carries the game extra that the callbacks
     * and the finished branch read the game id and package name from.
     */
    private void startNewDownload(AuditGameInfoVo info) {
        GetRequest<File> request = OkGo.get(info.getGame_download_url());
        OkDownload.request(info.getGameDownloadTag(), request)
                .folder(st.d().a().getPath())
                .fileName(info.getGamename())
                .extra1(info.getGameExtraVo())
                .register(downloadListener)
                .save()
                .start();
    }

    /**
     * 下载进度刷新
     */
    private void updateDownloadProgress(Progress progress) {
        if (progress == null) {
            return;
        }
        int s = progress.status;
        // Queued and running tasks both show the live percentage.
        if (s == Progress.LOADING || s == Progress.WAITING) {
            float val = progress.fraction;
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (val * 100));
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String percent = decimalFormat.format(val * 100);
            downloadStatusText.setText(getAppString(2131822071) + percent
                    + "%");
        } else if (s == Progress.NONE) {
            float val = progress.fraction;
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (val * 100));
            downloadStatusText.setText(getAppString(2131821088));
        } else if (s == Progress.PAUSE) {
            float val = progress.fraction;
            downloadProgress.setVisibility(View.VISIBLE);
            downloadProgress.setMax(100);
            downloadProgress.setProgress((int) (val * 100));
            downloadStatusText.setText(getAppString(2131822182));
        } else if (s == Progress.ERROR) {
            downloadProgress.setVisibility(View.VISIBLE);
            downloadStatusText.setText(getAppString(2131821983));
        } else if (s == Progress.FINISH) {
            String pkg = "";
            GameExtraVo extra2 = (GameExtraVo) progress.extra1;
            if (null == extra2) {
                pkg = "";
            } else {
                pkg = extra2.getClient_package_name();
            }
            downloadProgress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pkg) && mo.g(_mActivity, pkg)) {
                downloadStatusText.setText(getAppString(2131820743));
            } else {
                if (new File(progress.filePath).exists()) {
                    downloadStatusText.setText(getAppString(2131820577));
                } else {
                    downloadStatusText.setText(getAppString(2131821168));
                }
            }
        }
    }

    /**
     * 批量请求
     */
    private void refreshData() {
        // Does nothing while viewModel is null. Both pages are reset to 1 before loading, so the
        // callbacks treat the replies as first pages and clear old items.
        if (viewModel != null) {
            loadGameData();
            if (commentEnabled) {
                commentPage = 1;
                loadComments();
            }
            if (tradeEnabled) {
                tradePage = 1;
                loadTradeGoods();
            }
        }
    }

    private void loadGameData() {
        if (viewModel != null) {
            // The c override passes the reply to onGameDataLoaded. The d override stops the swipe
            // spinner if it is showing and hides the loading view.
            viewModel.gameInfoDetail(gameId, new ao<AuditGameDataVo>() {
                @Override
                public void c(AuditGameDataVo data) {
                    onGameDataLoaded(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    AuditGameDetailInfoFragment.this.hideLoading();
                }
            });
        }
    }

    private void loadComments() {
        if (viewModel != null) {
            // A first-page load clears the no-more flag left by an earlier end, so load-more works
            // again after a refresh.
            if (commentPage == 1) {
                if (commentRecycler != null) {
                    commentRecycler.setNoMore(false);
                }
            }
            // The d override ends the recycler's load-more spinner, while c handles the list.
            viewModel.getCommentList(gameId, commentPage, commentPageSize, new ao<AuditCommentListVo>() {
                @Override
                public void c(AuditCommentListVo data) {
                    onCommentsLoaded(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (commentRecycler != null) {
                        commentRecycler.loadMoreComplete();
                    }
                }
            });
        }
    }

    private void loadTradeGoods() {
        if (viewModel != null) {
            // Does the same reset as loadComments, for the trade list.
            if (tradePage == 1) {
                if (tradeRecycler != null) {
                    tradeRecycler.setNoMore(false);
                }
            }
            viewModel.getTradeGoodsList(gameId, tradePage, tradePageSize, new ao<AuditTradeGoodInfoListVo>() {
                @Override
                public void c(AuditTradeGoodInfoListVo data) {
                    onTradeGoodsLoaded(data);
                }

                @Override
                public void d() {
                    super.d();
                    if (tradeRecycler != null) {
                        tradeRecycler.loadMoreComplete();
                    }
                }
            });
        }
    }

    /**
     * 更新评论区
     */
    private void updateCommentTab() {
        // Returns before details load or when comments are off. A positive comment count shows a
        // badge on tab 1 with white 9sp text on a pale 8dp-rounded background and 4dp side
        // padding; a count of 0 hides the badge.
        if(gameInfo == null){
            return;
        }
        if(commentEnabled){
            int size = gameInfo.getComment_count();
            if(size > 0){
                tabLayout.showMsg(1, size);
                TextView gt = tabLayout.getMsgView(1);
                if (gt != null) {
                    gt.setTextColor(Color.parseColor("#FFFFFF"));
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(density * 8);
                    drawable.setColor(Color.parseColor("#FFE6D9"));
                    gt.setBackground(drawable);
                    gt.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                    gt.setTextSize(9);
                }
            }else{
                tabLayout.hideMsg(1);
            }
        }
    }

    private void openSubmitComment() {
        // Needs loaded details for the id and name it passes.
        if (gameInfo != null && isActive()) {
            start(SubmitCommentFragment.newInstance(String.valueOf(gameInfo.getGameid()), gameInfo.getGamename()));
        }
    }

    /**
     * game data
     */
    private void onGameDataLoaded(AuditGameDataVo data) {
        if (data == null) {
            return;
        }
        if (data.isStateOK()) {
            AuditGameInfoVo dataVo = data.getData();
            if (dataVo != null) {
                gameInfo = dataVo;
                gameType = gameInfo.getGame_type();
                bindGameInfo();
                // The description list is rebuilt from scratch: its items and a no-more footer are
                // added, then the adapter is told to redraw.
                welfareAdapter.clearItems();
                welfareAdapter.addData(gameInfo.getGameDesVo());
                welfareAdapter.addData(new NoMoreDataVo());
                welfareAdapter.notifyDataSetChanged();

                refreshDownloadState();

                expandAppBar();
            }
        } else {
            vo.a(_mActivity, data.getMsg());
        }
    }

    private void expandAppBar() {
        // Posting with a 0 ms delay runs the animated expand on a later message-loop pass, after
        // the current binding finishes.
        appBarLayout.postDelayed(() -> appBarLayout.setExpanded(true, true), 0L);
    }

    /**
     * 折叠头部
     */
    private void applyExpandedStyle() {
        // Colors the title bar and sets the back icon for the expanded header; its icon color has
        // an alpha byte of 00.
        titleBar.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100135));
        setTitleBackIcon(2131623947);
        setBackIconColor(0x00CCCCCC);
    }

    private void applyCollapsedStyle() {
        // The collapsed style uses an opaque back icon color and shows the game name as the title.
        titleBar.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100137));
        setTitleBackIcon(2131623945);
        setBackIconColor(0xFFCCCCCC);
        setTitle(gameName);
    }

    private void refreshDownloadState() {
        // Returns while details are missing or wl.a().f() is false. With no stored Progress, the
        // bar is hidden and the text depends on whether the game is type 3.
        if (gameInfo == null) {
            return;
        }
        if (!wl.a().f()) {
            return;
        }
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        if (progress == null) {
            downloadProgress.setVisibility(View.GONE);
            if (gameType == 3) {
                downloadStatusText.setText(getAppString(2131821106));
            } else {
                downloadStatusText.setText(getAppString(2131821168));
            }
            return;
        }
        updateDownloadProgress(progress);
        // Re-attaches this page's listener to a restored task, so progress from a running task
        // keeps reaching this instance.
        DownloadTask curTask = OkDownload.restore(progress);
        if (curTask != null) {
            curTask.register(downloadListener);
        }
    }

    private void addFavorite(int gameId) {
        if (viewModel != null) {
            // Only a state-OK reply shows the toast and fills the icon. A failed or null reply
            // leaves both the icon and isFavorite unchanged.
            viewModel.addGameFavorite(gameId, 2, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null && data.isStateOK()) {
                        vo.n(getAppString(2131821630));
                        setFavoriteState(true);
                    }
                }
            });
        }
    }

    private void removeFavorite(int gameId) {
        if (viewModel != null) {
            // Mirrors addFavorite, but sets the icon back to the unfavorited state.
            viewModel.removeGameFavorite(gameId, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null && data.isStateOK()) {
                        vo.n(getAppString(2131822056));
                        setFavoriteState(false);
                    }
                }
            });
        }
    }

    private void setFavoriteState(boolean favorite) {
        // Returns before the button is found, so isFavorite is not changed either. Otherwise it
        // picks one of two drawables for the state.
        if (favoriteButton == null) {
            return;
        }
        isFavorite = favorite;
        int s = 2131624061;
        if(!favorite){
            s = 2131624060;
        }
        favoriteButton.setImageResource(s);
    }

    /**
     * An empty or null list on page 1 adds the empty placeholder; on a later page it adds a
     * no-more footer. In both cases the page becomes -1 and load-more stops. A full page of 12
     * keeps paging. A short page, for example 5 items, is appended, marks the end and adds the
     * footer.
     */
    private void onCommentsLoaded(AuditCommentListVo data) {
        if (data == null) {
            return;
        }
        if (data.isStateOK()) {
            List<AuditCommentVo> list = data.getData();
            if (list == null || list.isEmpty()) {
                if (commentPage == 1) {
                    commentAdapter.addData(new EmptyDataVo(2131624337));
                } else {
                    commentAdapter.addData(new NoMoreDataVo());
                }
                commentPage = -1;
                commentRecycler.setNoMore(true);
            } else {
                if (commentPage == 1) {
                    commentAdapter.clearItems();
                }
                commentAdapter.addAll(list);
                if (list.size() < commentPageSize) {
                    commentPage = -1;
                    commentRecycler.setNoMore(true);
                    commentAdapter.addData(new NoMoreDataVo());
                }
            }
            commentAdapter.notifyDataSetChanged();
        } else {
            vo.a(_mActivity, data.getMsg());
        }
    }

    /**
     * Works like onCommentsLoaded, except that an empty first page clears old items before adding
     * an empty view with layout 2 and 24dp top padding. A short page adds the no-more footer only
     * when it is not the first page.
     */
    private void onTradeGoodsLoaded(AuditTradeGoodInfoListVo data) {
        if (data == null) {
            return;
        }
        if (data.isStateOK()) {
            List<AuditTradeGoodInfoVo> list = data.getData();
            if (list == null || list.isEmpty()) {
                if (tradePage == 1) {
                    tradeAdapter.clearItems();
                    EmptyDataVo emptyDataVo = new EmptyDataVo(2131624337)
                            .setLayout(2)
                            .setPaddingTop((int) (density * 24));
                    tradeAdapter.addData(emptyDataVo);
                } else {
                    tradeAdapter.addData(new NoMoreDataVo());
                }
                tradePage = -1;
                tradeRecycler.setNoMore(true);
            } else {
                if (tradePage == 1) {
                    tradeAdapter.clearItems();
                }
                tradeAdapter.addAll(list);
                if (list.size() < tradePageSize) {
                    if (tradePage > 1) {
                        tradeAdapter.addData(new NoMoreDataVo());
                    }
                    tradePage = -1;
                    tradeRecycler.setNoMore(true);
                }
            }
            tradeAdapter.notifyDataSetChanged();
        } else {
            vo.a(_mActivity, data.getMsg());
        }
    }

    /**
     * The divider is shown first and hidden again if the size is hidden or the summary is empty.
     * The icon is loaded twice with Glide: once rounded into the icon view, once as a bitmap for
     * the header background.
     */
    private void bindGameInfo() {
        if (gameInfo == null) {
            return;
        }

        if (null != divider) {
            divider.setVisibility(View.VISIBLE);
        }

        gameName = gameInfo.getGamename();

        GlideLoader.loadRounded(_mActivity, gameInfo.getGameicon(), gameIcon);
        Glide.with(_mActivity)
                .asBitmap()
                .load(gameInfo.getGameicon())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            TimeUtils.setBackgroundBitmap(backgroundImage, bitmap);
                        }
                    }
                });

        if (null != gameNameText)
            gameNameText.setText(gameInfo.getGamename());

        // Type 2 games skip the top labels, so the container keeps whatever it held before.
        if (gameType != 2) {
            bindTopLabels();
        }

        if (null != sizeText) {
            // The size is printed followed by "M". It is hidden together with the divider for type
            // 3 games or a size of 0.
            sizeText.setText(gameInfo.getClient_size() + "M");
            if (gameType == 3 || gameInfo.getClient_size() == 0) {
                if (null != divider) {
                    divider.setVisibility(View.GONE);
                }
                sizeText.setVisibility(View.GONE);
            }
        }

        if (null != summaryText) {
            // The summary is wrapped in double quotes, so Fun shows as "Fun".
            summaryText.setText("\"" + gameInfo.getGame_summary() + "\"");
            if (TextUtils.isEmpty(gameInfo.getGame_summary())) {
                divider.setVisibility(View.GONE);
            }
        }

        if (null != discountText) {
            discountText.setText(String.valueOf(gameInfo.getDiscount()));
        }

        // These run after gameType has been updated from the server, so the label styles and the
        // badge follow the server's values.
        bindGameLabels();
        setFavoriteState(gameInfo.getIs_favorite() == 1);
        bindCounts();
        updateCommentTab();
    }

    private void bindGameLabels() {
        // Only type 1 shows the label flow. Each label becomes a colored pill with 4dp side and
        // 3dp vertical margins, and an empty or null list hides the container.
        if (gameType == 1) {
            labelFlexbox.removeAllViews();
            if(labelContainer != null && labelFlexbox != null) {
                if (gameInfo.getGame_labels() != null && gameInfo.getGame_labels().size() > 0) {
                    labelContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < gameInfo.getGame_labels().size(); i++) {
                        View view = createColoredLabelView(gameInfo.getGame_labels().get(i));
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                        labelFlexbox.addView(view, params);
                    }
                } else {
                    labelContainer.setVisibility(View.GONE);
                }
            }
        } else {
            labelContainer.setVisibility(View.GONE);
        }
    }

    private void bindTopLabels() {
        // Cleared before rebuilding, so repeated binds after a refresh do not stack duplicate
        // labels.
        topLabelContainer.removeAllViews();
        if (gameInfo.getTop_labels() != null) {
            for (int i = 0; i < gameInfo.getTop_labels().size(); i++) {
                View view;
                // Type 1 uses outlined labels and other types use colored ones, each with a 6dp
                // right margin.
                if (gameType == 1) {
                    view = createPlainLabelView(gameInfo.getTop_labels().get(i));
                } else {
                    view = createColoredLabelView(gameInfo.getTop_labels().get(i));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, (int)(6 * density), 0);
                topLabelContainer.addView(view, params);
            }
        }
    }

    /**
     * 带描边的标签
     */
    private View createPlainLabelView(AuditGameInfoVo.GameLabelsBean label) {
        TextView textView = new TextView(_mActivity);
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        textView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(label.getLabel_name());
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131099779));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 24);
        drawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        drawable.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, 2131099803));
        textView.setBackground(drawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return textView;
    }

    /**
     * 使用标签背景色的标签
     */
    private View createColoredLabelView(AuditGameInfoVo.GameLabelsBean label) {
        TextView textView = new TextView(_mActivity);
        textView.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        textView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(label.getLabel_name());
        GradientDrawable drawable = new GradientDrawable();
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        try {
            drawable.setColor(Color.parseColor(label.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            drawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        }
        drawable.setCornerRadius(density * 24);
        textView.setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
        textView.setBackgroundDrawable(drawable);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (density * 20)));
        return textView;
    }

    /**
     * A count of 0 keeps the placeholder text. Otherwise the count is put into a formatted string,
     * and a color span and a size span of 17dp in pixels cover it.
     */
    private void bindCounts() {
        if (gameInfo == null) {
            return;
        }
        int popularity = gameInfo.getPlay_user_count();
        if (popularity == 0) {
            playCountText.setText(getAppString(2131822108));
        } else {
            String popularityStr = String.valueOf(popularity);
            String popularityInfo = _mActivity.getResources().getString(2131821709, popularityStr);
            SpannableString spannableString = new SpannableString(popularityInfo);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF6C6C"));
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan((int)(17 * density));
            // The spans assume the count starts at index 1 of the formatted text. For 1234 they
            // cover indices 1 to 5, exclusive at the end.
            int start = 1;
            spannableString.setSpan(foregroundColorSpan1, start, start + popularityStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan1, start, start + popularityStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            playCountText.setText(spannableString);
        }

        int answerCount = gameInfo.getAnswer_count();
        int questionCount = gameInfo.getQuestion_count();
        // A question count of 0 shows the placeholder even when answers exist. Otherwise both
        // counts go into an HTML string that Html.fromHtml renders.
        if (questionCount == 0) {
            questionCountText.setText(getAppString(2131822109));
        } else {
            String questionStr = String.valueOf(questionCount);
            String answerStr = String.valueOf(answerCount);
            String html = _mActivity.getResources().getString(2131821714, questionStr, answerStr);
            questionCountText.setText(Html.fromHtml(html));
        }
    }

    private void setupAppBarListener() {
        // The state callback switches the expanded and collapsed styles and clears the title while
        // the header is between states.
        appBarLayout.addOnOffsetChangedListener(new vt() {
            @Override
            public void a(AppBarLayout appBarLayout, vt.a state) {
                switch (state) {
                    case EXPANDED:
                        applyExpandedStyle();
                        break;

                    case COLLAPSED:
                        applyCollapsedStyle();
                        break;

                    case IDLE:
                        setTitle("");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Swipe refresh works only when the header is fully expanded (offset 0), so a pull
                // on a partly collapsed header moves the header instead.
                if (verticalOffset >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }

                // 按滚动比例计算标题栏背景透明度
                float scaledAlpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange() * 255.0F;
                String alphaHex = Integer.toHexString(Math.round(scaledAlpha)).toUpperCase();
                // One-digit results are padded, so 10 becomes "0A" and the color string keeps its
                // eight hex digits.
                if (alphaHex.length() == 1) {
                    alphaHex = "0" + alphaHex;
                }
                String tempHex = "#" + alphaHex + "FFFFFF";
                try {
                    titleBar.setBackgroundColor(Color.parseColor(tempHex));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The base implementation is called last, after the swipe and title bar updates.
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }
        });
        // Applies the expanded look right away, so the title bar is styled before any offset event
        // arrives.
        applyExpandedStyle();
    }
}
