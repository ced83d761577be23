/*
 * Builds a task-center screen. It has a header with the user's avatar, nickname, level, activity
 * value, points and a row of three fixed task tiles, above a pull-to-refresh list of a trial-game
 * entry, trial game items and the sign-in, payment and newbie tasks. updateUserInfo reads cached
 * user data and rebuilds the header tiles, while requestTaskStatus asks the view model for task
 * status and refills the list adapter. initViews must find rvTaskList before initHeaderView
 * attaches the header to it, and both must run before any update touches those views. Taps on
 * tiles, list rows and header views go through onTaskItemClick, onTryGameItemClick and onClick,
 * which open pages, show a dialog or call ks.c() with a pair of numbers.
 */
package com.sy277.app.core.view.community.task;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.bdtracker.am;
import com.bytedance.bdtracker.ao;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.data.model.community.task.TaskStatusVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.ActValueListFragment;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.integral.IntegralDetailFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.sy277.app.core.view.community.task.holder.TaskItemHolder;
import com.sy277.app.core.view.community.task.holder.TaskTryGameItemHolder;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class TaskCenterFragment extends BaseFragment<TaskViewModel> implements View.OnClickListener {
    private TextView tvActValue, tvIntegral, tvMall;
    private TextView tvNickname,
            tvLevel;
    private FrameLayout flUserLevel;
    private ImageView ivBanner, ivBannerDefault, ivLevel;

    private LinearLayout llTaskContainer, llUserCenter, llIntegralDetail, llHeaderContainer;
    private ClipRoundImageView ivAvatar;
    private ImageView ivBack;

    BaseRecyclerAdapter taskAdapter;
    private XRecyclerView rvTaskList;
    /**
     * Read from the "isContainsStatus" argument in initView; it stays false when no arguments are
     * passed, which keeps llHeaderContainer hidden.
     */
    private boolean showStatus;

    @Override
    public Object getStateEventKey() {
        // This key is also cast to String and passed to getInviteData when the invite tile is
        // tapped, so it must be a String there.
        return zl.U;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493027;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Rebuilds the header from cached user data and asks for task status again each time lazy
        // loading fires, on top of the first load done in initView.
        this.updateUserInfo();
        this.requestTaskStatus();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before initViews so that showStatus is already set when the header
        // container's visibility is applied below.
        if (getArguments() != null) {
            showStatus = getArguments().getBoolean("isContainsStatus");
        }
        super.initView(savedInstanceState);
        // The second argument is true only when the host activity is not MainActivity.
        initTitleBar(getResString(2131821505),
                !(_mActivity instanceof MainActivity)
        );
        this.initViews();
        llHeaderContainer.setVisibility(showStatus ? View.VISIBLE : View.GONE);
        // updateUserInfo fills the header and tiles from cache at once; refreshData then fetches
        // task status and user info from the view model.
        this.updateUserInfo();
        this.refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViews() {
        llHeaderContainer = (LinearLayout) findView(R.id.ll_header_container); //顶部条
        ivBack = (ImageView) findView(R.id.iv_back);
        // rvTaskList has to be found before initHeaderView runs, because that method adds the
        // header view to it.
        rvTaskList = (XRecyclerView) findView(R.id.rv_task_list);
        this.initHeaderView();
        this.initRecyclerView();
        // These header views are only assigned inside initHeaderView, so their listeners must be
        // set after it.
        llIntegralDetail.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvActValue.setOnClickListener(this);
        tvMall.setOnClickListener(this);
        llUserCenter.setOnClickListener(this);
    }

    /**
     * Inflates one header tile and sizes it to a third of llTaskContainer's inner width, so the
     * three tiles built by loadTaskItems share one row.
     */
    private View createTaskItemView(TaskInfoVo vo) {
        View itemView = LayoutInflater.from(_mActivity)
                .inflate(2131493305, null);
        // Example: if to.e gives 1080 and the container has 30 px padding on each side, each tile
        // is (1080 - 30 - 30) / 3 = 340 px wide; integer division drops any remainder.
        int itemWidth = (to.e(_mActivity) - llTaskContainer.getPaddingLeft() - llTaskContainer.getPaddingRight()) / 3;
        itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivIcon = itemView.findViewById(R.id.iv_task_icon);
        TextView tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
        TextView tvTaskDescription = itemView.findViewById(R.id.tv_task_description);
        // A failure while binding is printed and swallowed; the view is still returned, possibly
        // without its click listener.
        try {
            ivIcon.setImageResource(vo.getIconRes());
            tvTaskTitle.setText(vo.getTaskTitle());
            tvTaskDescription.setText(vo.getTaskDescription());
            itemView.setOnClickListener(v -> onTaskItemClick(vo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    /**
     * Fetches task status and rebuilds the list in a fixed order: trial entry, trial games, then
     * the sign-in, payment and newbie tasks. Nothing happens when viewModel is null.
     */
    private void requestTaskStatus() {
        if (viewModel != null) {
            viewModel.getTaskStatus(new ao<TaskStatusVo>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void c(TaskStatusVo vo) {
                    // Clearing happens before the state check, so a null or failed response leaves
                    // the list empty rather than showing old rows.
                    taskAdapter.clear();//先清理数据
                    taskAdapter.notifyDataSetChanged();
                    if (vo != null && vo.isStateOK()) {
                        if (vo.getData() != null) {
                            TaskStatusVo.DataBean dataBean = vo.getData();
                            final int signInTaskStatus = dataBean.getSign_status();
                            // Each status is stored on its task through setTaskStatus before the
                            // task is added.
                            final int payTaskStatus = dataBean.getToday_pay_status();
                            final int freshTaskStatus = dataBean.getNewbie_task_status();
                            //设置banner广告
                            showBannerAd(dataBean.getCenter_illustration());
                            //试玩入口
                            if (dataBean.getTrial_count() != 0) {
                                // The trial entry uses task id 7, which onTaskItemClick sends to
                                // the trial game list; it is added whenever trial_count is
                                // non-zero, even if trial_list is empty.
                                taskAdapter.addData(new TaskInfoVo(7, 2131624253, getResString(2131821955), getResString(2131821618)));
                            }
                            //填充试玩游戏列表
                            if (dataBean.getTrial_list() != null && !dataBean.getTrial_list().isEmpty()) {
                                // Trial items are TryGameItemVo.DataBean objects, which the
                                // adapter binds with TaskTryGameItemHolder as registered in
                                // initRecyclerView.
                                taskAdapter.addAllData(dataBean.getTrial_list());
                            }
                            List<TaskInfoVo> taskInfoVoList = new ArrayList<>();
                            TaskInfoVo freshTask = new TaskInfoVo(3, 2131624254,
                                    getResString(2131821993)
                                    , getResString(2131822031)).setTaskStatus(freshTaskStatus);
                            // The newbie task's place depends on its status: 0 puts it first, 1
                            // puts it last, and any other value leaves it out. Example: status 1
                            // gives sign-in, payment, newbie; status 2 gives sign-in, payment.
                            if (freshTaskStatus == 0) {
                                taskInfoVoList.add(freshTask);
                            }
                            TaskInfoVo signInTask = new TaskInfoVo(1, 2131624248,
                                    getResString(2131821202)
                                    , getResString(2131821307)).setTaskStatus(signInTaskStatus);
                            taskInfoVoList.add(signInTask);
                            TaskInfoVo payTask = new TaskInfoVo(2, 2131624249,
                                    getResString(2131821200)
                                    , getResString(2131821201)).setTaskStatus(payTaskStatus);
                            taskInfoVoList.add(payTask);
                            if (freshTaskStatus == 1) {
                                taskInfoVoList.add(freshTask);
                            }
                            // These tasks are added after the trial rows, so they always appear
                            // below them.
                            taskAdapter.addAllData(taskInfoVoList);
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    // d hides the loading indicator and ends the list's pull-refresh state, after
                    // calling super.d().
                    TaskCenterFragment.this.hideLoading();
                    rvTaskList.refreshComplete();
                }
            });
        }
    }

    /**
     * The response object is ignored; the callback rereads the cached user data through
     * updateUserInfo, which also rebuilds the header tiles.
     */
    private void requestUserInfo() {
        if (viewModel != null) {
            viewModel.getUserInfo(new ao<UserInfoVo>() {
                @Override
                public void c(UserInfoVo vo) {
                    updateUserInfo();
                }
            });
        }
    }

    /**
     * Shared by initView and the pull-to-refresh listener, so a pull reloads both the task list
     * and the header.
     */
    private void refreshData() {
        this.requestTaskStatus();
        this.requestUserInfo();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvTaskList.setLayoutManager(layoutManager);
        rvTaskList.setNestedScrollingEnabled(false);
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // The adapter picks a holder by the item's class, which lets one list mix TaskInfoVo rows
        // and trial game rows.
        builder.register(TaskInfoVo.class, new TaskItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TaskTryGameItemHolder(_mActivity));
        taskAdapter = builder.build();
        // Holders reach this fragment through the R.id.tag_fragment extra to call back into
        // onTaskItemClick and onTryGameItemClick.
        taskAdapter.putExtra(R.id.tag_fragment, this);
        rvTaskList.setAdapter(taskAdapter);
        rvTaskList.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled; load-more is off, so onLoadMore is left empty.
        rvTaskList.setLoadingMoreEnabled(false);
        rvTaskList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Inflates the header that holds the user panel, banner and task tiles, sizes it to the to.e
     * width and adds it to rvTaskList. Every header field used elsewhere is assigned here, so this
     * must run before updateUserInfo or showBannerAd.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(_mActivity)
                .inflate(2131493340, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(to.e(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout flAdBanner = headerView.findViewById(R.id.fl_ad_banner);
        llUserCenter = headerView.findViewById(R.id.ll_user_center);
        ivBanner = headerView.findViewById(R.id.iv_banner);
        ivBannerDefault = headerView.findViewById(R.id.iv_banner_default);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvNickname = headerView.findViewById(R.id.tv_nickname);
        flUserLevel = headerView.findViewById(R.id.fl_user_level);
        ivLevel = headerView.findViewById(R.id.iv_level);
        tvLevel = headerView.findViewById(R.id.tv_level);
        tvActValue = headerView.findViewById(R.id.tv_act_value);
        llIntegralDetail = headerView.findViewById(R.id.ll_integral_detail);
        tvIntegral = headerView.findViewById(R.id.tv_integral);
        tvMall = headerView.findViewById(R.id.tv_mall);
        tvMall.setBackgroundResource(2131231083);
        llTaskContainer = headerView.findViewById(R.id.ll_task_container);
        rvTaskList.addHeaderView(headerView);
    }

    private void showBannerAd(TaskSignInfoVo.TaskAppJumpInfoBean adVo) {
        // The banner is reset to the default image with no click handler first, so a null ad
        // leaves the default showing and a previous ad's jump cannot fire.
        ivBanner.setVisibility(View.GONE);
        ivBannerDefault.setVisibility(View.VISIBLE);
        ivBanner.setOnClickListener(null);
        if (adVo == null) {
            return;
        }
        ivBanner.setVisibility(View.VISIBLE);
        ivBannerDefault.setVisibility(View.GONE);
        ((RequestBuilder) Glide.with(_mActivity)
                .asBitmap()
                .load(adVo.getAd_pic())
                .placeholder(2131624353)
        ).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    int screenWidth = to.e(_mActivity);
                    // The height keeps the bitmap's aspect ratio at full width, and multiplying
                    // before dividing keeps integer precision. Example: a 750 x 300 bitmap at
                    // width 1080 gives 300 * 1080 / 750 = 432.
                    int screenHeight = resource.getHeight() * screenWidth / resource.getWidth();
                    ivBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
                    ivBanner.setImageBitmap(resource);
                }
            }
        });
        // The click handler is set at once, before the image has loaded, and hands the same ad
        // data to appJump.
        ivBanner.setOnClickListener(v -> appJump(adVo));
    }

    @SuppressLint("SetTextI18n")
    private void updateUserInfo() {
        // Reads user data already held by vr.b().e() with no request of its own, and ends by
        // rebuilding the task tiles in both branches.
        UserInfoVo.DataBean userInfo = vr.b().e();
        if (userInfo != null) {
            GlideLoader.loadWithBorder(_mActivity, userInfo.getUser_icon(), ivAvatar, 2131624305
                    , 3, 2131100137);
            tvNickname.setText(userInfo.getUser_nickname());
            tvActValue.setText(getResString(2131820992) + String.valueOf(userInfo.getAct_num()));
            flUserLevel.setVisibility(View.VISIBLE);
            vr.o(userInfo.getUser_level(), ivLevel, tvLevel);
            tvIntegral.setText(String.valueOf(userInfo.getIntegral()));
        } else {
            GlideLoader.loadResImage(_mActivity, 2131624315, ivAvatar);
            tvNickname.setText(getResString(2131821323));
            tvActValue.setText(getResString(2131820994) + "0");
            // With no user data the level block is INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            flUserLevel.setVisibility(View.INVISIBLE);
            tvIntegral.setText("0");
        }
        this.loadTaskItems();
    }

    /**
     * Builds the three fixed header tiles with task ids 4, 5 and 6; only the first tile's title
     * and description change, depending on vr.b().g() and am.a().
     */
    private void loadTaskItems() {
        List<TaskInfoVo> list = new ArrayList<>();
        if (vr.b().g() && !am.a()) {
            //已登录
            list.add(new TaskInfoVo(4, 2131624252
                    , getResString(2131822023)
                    , getResString(2131822279)
            ));
        } else {
            list.add(new TaskInfoVo(4, 2131624252
                    , getResString(2131820843)
                    , getResString(2131822054)
            ));
        }
        list.add(new TaskInfoVo(5, 2131624250
                , getResString(2131822104)
                , getResString(2131821046)
        ));
        list.add(new TaskInfoVo(6, 2131624251
                , getResString(2131822131)
                , getResString(2131821044)
        ));

        // Old tiles are removed first because this runs on every updateUserInfo call; without it,
        // tiles would pile up.
        llTaskContainer.removeAllViews();
        for (TaskInfoVo taskInfoVo : list) {
            llTaskContainer.addView(this.createTaskItemView(taskInfoVo));
        }
    }

    public void onTaskItemClick(final TaskInfoVo vo) {
        // Ids 1 to 3 come from requestTaskStatus, 4 to 6 from the header tiles and 7 from the
        // trial entry; any other id does nothing.
        switch (vo.getTaskId()) {
            case 1: {//签到
                this.start(new TaskSignInFragment());
                ks.c().a(8, 116);
                break;
            }
            case 2: {
                // With no left text the dialog shows only the confirm button, which passes 1 to
                // openRewardPage; that case opens nothing, so the button just closes the dialog.
                this.showTaskDialog(getResString(2131821200)
                        , getResString(2131822123)
                        , null
                        , getResString(2131821926)
                        , 0, 1
                );
                ks.c().a(8, 117);
                break;
            }
            case 3: {
                this.start(new NewbieTaskListFragment());
                ks.c().a(8, 115);
                break;
            }
            case 4: {//邀请好友
                // Everything in this case, including the ks.c() call, runs only when isLogin() is
                // true.
                if (isLogin()) {

                    if (am.a()) {
                        // When am.a() is true, the invite dialog reuses inviteHelper and
                        // inviteInfo if both are set; otherwise it shows loading and requests
                        // invite data with the state event key.
                        if (this.inviteHelper != null && this.inviteInfo != null) {
                            this.inviteHelper.showInviteDialog(this.inviteInfo);
                        } else {
                            if (viewModel != null) {
                                showLoading();
                                viewModel.getInviteData((String) getStateEventKey());
                            }
                        }
                    } else {
                        this.start(new InviteFriendFragment());
                    }
                    ks.c().a(8, 118);

                }
                break;
            }
            case 5: {
                // The left button passes 1, which opens nothing, and the right button passes 2,
                // which opens GameWelfareFragment for a logged-in user.
                this.showTaskDialog(getResString(2131822143)
                        , getResString(2131821761)
                        , getResString(2131820917)
                        , getResString(2131821310)
                        , 1, 2
                );
                ks.c().a(8, 119);
                break;
            }
            case 6: {
                // Same dialog shape as case 5, but the right button passes 3, which opens the Q&A
                // center for the current user.
                this.showTaskDialog(getResString(2131822131)
                        , getResString(2131821762)
                        , getResString(2131820917)
                        , getResString(2131821310)
                        , 1, 3
                );
                ks.c().a(8, 120);
                break;
            }
            case 7:
                FragmentHolderActivity.startFragmentInActivity(_mActivity, TryGamePlayListFragment.newInstance());
                ks.c().a(8, 113);
                break;
        }
    }

    public void onTryGameItemClick(TryGameItemVo.DataBean vo, int position) {
        FragmentHolderActivity.startFragmentInActivity(_mActivity
                , TryGameDetailFragment.newInstance(vo.getTid()));
        // position + 1 is passed, so the row at position 0 sends 1.
        ks.c().b(8, 113, position + 1);
    }

    @Override
    public void onClick(@NonNull View v) {
        // The user center, activity value and integral detail views act only after isLogin()
        // succeeds; the mall button opens with no login check.
        switch (v.getId()) {
            case R.id.ll_user_center: { //用户中心跳转
                if (isLogin()) {
                    // vr.b().e() is read only after the login check, since the uid comes from the
                    // cached user data.
                    this.start(CommunityUserFragment.newInstance(vr.b().e().getUid()));
                    ks.c().a(8, 110);
                }
                break;
            }
            case R.id.tv_act_value: {
                if (isLogin()) {
                    this.start(new ActValueListFragment());
                }
                break;
            }
            case R.id.tv_mall: {
                this.start(new CommunityIntegralMallFragment());
                ks.c().a(8, 112);
                break;
            }
            case R.id.ll_integral_detail: {
                if (isLogin()) {
                    this.start(new IntegralDetailFragment());
                    ks.c().a(8, 111);
                }
                break;
            }
            case R.id.iv_back: {
                _mActivity.onBackPressed();
                break;
            }
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // The route depends on the host. Under MainActivity the page opens in a separate
        // FragmentHolderActivity; inside a SupportFragment parent it is pushed on the parent's
        // stack; otherwise the default start applies. Every this.start call in this class goes
        // through here.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, (SupportFragment) toFragment);
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
                SupportFragment parent = (SupportFragment) getParentFragment();
                parent.start(toFragment);
            } else {
                super.start(toFragment);
            }
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Chooses the same three routes as start, carrying the request code along.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
        } else {
            if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
                SupportFragment parent = (SupportFragment) getParentFragment();
                parent.startForResult(toFragment, requestCode);
            } else {
                super.startForResult(toFragment, requestCode);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showTaskDialog(String title, String desc, String leftTip, String rightTip, int showType, final int integralGetStatus) {
        // Shows a centered dialog with a title, text and up to two buttons. An empty or null
        // leftTip hides the left button, and an empty or null rightTip hides the right button and
        // the divider. Each button first passes its own number to openRewardPage, then dismisses
        // the dialog.
        jp dlg = new jp(
                _mActivity,
                LayoutInflater.from(_mActivity).inflate(2131493273, null),
                -1,
                -2,
                Gravity.CENTER
        );
        LinearLayout ll_dialog_content = dlg.findViewById(R.id.ll_dialog_content);
        GradientDrawable gd = new GradientDrawable();
        int colorMain = ContextCompat.getColor(_mActivity, 2131100137);
        // Sizes scale with density: at density 3 the corner radius is 12 px and the stroke is
        // (int) 1.5 = 1 px.
        gd.setCornerRadius(4 * density);
        gd.setColor(colorMain);
        gd.setStroke((int) (0.5 * density), ContextCompat.getColor(_mActivity, 2131099810));
        ll_dialog_content.setBackground(gd);

        TextView tvAlertTitle = dlg.findViewById(R.id.tv_alert_title);
        TextView tvAlertContent = dlg.findViewById(R.id.tv_alert_content);
        TextView tvAlertCancelBtn = dlg.findViewById(R.id.tv_alert_cancel_btn);
        View vDivider = dlg.findViewById(R.id.v_divider);
        TextView tvAlertConfirmBtn = dlg.findViewById(R.id.tv_alert_confirm_btn);

        tvAlertTitle.setText(title);
        tvAlertContent.setText(desc);
        if (TextUtils.isEmpty(leftTip)) {
            tvAlertCancelBtn.setVisibility(View.GONE);
        } else {
            tvAlertCancelBtn.setVisibility(View.VISIBLE);
            tvAlertCancelBtn.setText(leftTip);
            tvAlertCancelBtn.setOnClickListener(v -> {
                this.openRewardPage(showType);
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            });
        }

        if (TextUtils.isEmpty(rightTip)) {
            tvAlertConfirmBtn.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
        } else {
            tvAlertConfirmBtn.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
            tvAlertConfirmBtn.setText(rightTip);
            tvAlertConfirmBtn.setOnClickListener(v -> {
                this.openRewardPage(integralGetStatus);
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
            });
        }

        dlg.show();
    }

    /**
     * 按类型跳转到对应页面（需登录）
     */
    private void openRewardPage(int integralGetStatus) {
        // 1 matches no page and only breaks; 2 and 3 open their page only for a logged-in user;
        // any other value does nothing.
        switch (integralGetStatus) {
            case 1: {
                break;
            }
            case 2: {
                if (this.isLogin()) {
                    this.start(GameWelfareFragment.newInstance(0));
                }
                break;
            }
            case 3: {
                if (this.isLogin()) {
                    // The uid and nickname are both read from vr.b().e() after the login check.
                    this.start(UserQaCollapsingCenterFragment.newFragment(
                            vr.b().e().getUid()
                            , vr.b().e().getUser_nickname()
                    ));
                }
                break;
            }
        }
    }

}
