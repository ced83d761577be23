/*
 * Shows a user's question-and-answer header above a list of answer invites inside a collapsing
 * layout. The arguments supply user_id and the nickname: newSelfFragment fills them from
 * vr.b().e() when vr.b().g() passes and also sets "self_center", while newFragment takes them as
 * given. refreshData sends one can-answer request. Its response makes bindUserInfo fill the
 * header, rebuild the adapter with either the invites or one empty placeholder, and build a tip
 * whose middle part is coloured. Reloads come from initView, the pull-refresh listener, re-login
 * and one event code. isSelf chooses the label texts, and collapse states swap the toolbar
 * styling.
 */
package com.sy277.app.core.view.community.qa;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vt;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.collapsing.BaseCollapsingListFragment;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.qa.holder.QaCanAnswerItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

public class UserQaCollapsingCenterFragment extends BaseCollapsingListFragment<QaViewModel> {

    /**
     * Stays 0 when the arguments hold no "user_id".
     */
    private int user_id;
    private String user_nickname;

    /**
     * Set in initView and again after re-login. It picks the labels in updateRoleTexts.
     */
    private boolean isSelf = false;

    /**
     * The header views are assigned in getTopView, listView in getListView and adapter in
     * setupRecycler; bindUserInfo needs all of them.
     */
    private ImageView levelIcon;
    private TextView levelText;
    private TextView nicknameView;
    private ClipRoundImageView avatarView;
    private LinearLayout answerInviteLayout;
    private TextView questionCountView;
    private LinearLayout answerCountLayout;
    private TextView answerCountView;
    private TextView inviteTipView;
    private TextView selfStatusView;
    private TextView selfStatusLabelView;
    private LinearLayout headerLayout;
    private ImageView arrowView;
    private XRecyclerView listView;
    private BaseRecyclerAdapter adapter;

    @NonNull
    public static UserQaCollapsingCenterFragment newSelfFragment() {
        UserQaCollapsingCenterFragment fragment = new UserQaCollapsingCenterFragment();
        Bundle bundle = new Bundle();
        // The "self_center" flag makes onUserReLogin replace user_id with the id of the current
        // login.
        bundle.putBoolean("self_center", true);
        // If this check fails, the bundle holds no user_id and user_id later reads as 0.
        if (vr.b().g()) {
            int user_id = vr.b().e().getUid();
            String user_nickname = vr.b().e().getUser_nickname();
            bundle.putInt("user_id", user_id);
            bundle.putString("user_nickname", user_nickname);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    public static UserQaCollapsingCenterFragment newFragment(int user_id, String user_nickname) {
        UserQaCollapsingCenterFragment fragment = new UserQaCollapsingCenterFragment();
        Bundle bundle = new Bundle();
        // No "self_center" flag is set, so re-login keeps this user_id.
        bundle.putInt("user_id", user_id);
        bundle.putString("user_nickname", user_nickname);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载数据完成。
     */
    private void finishLoading() {
        // Stops the base refresh indicator and also ends XRecyclerView's own refresh and load-more
        // states.
        setRefreshing(false);
        if (null != listView) {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }
    }

    /**
     * 刷新AppBar为折叠状态。
     */
    private void applyCollapsedStyle() {
        headerLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(R.mipmap.icon_toolbar_back_black);
        if (null != arrowView) {
            arrowView.setImageResource(R.mipmap.icon_toolbar_arrow_black);
        }
        setTitleLineColor(Color.LTGRAY);

        setTitleColor(ContextCompat.getColor(_mActivity, R.color.standard_text_color));
        setTitleText(user_nickname);
    }

    /**
     * 刷新AppBar为展开状态。
     */
    private void applyExpandedStyle() {
        headerLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.bg_color));
        setBackIcon(R.mipmap.icon_toolbar_back_white);
        if (null != arrowView) {
            arrowView.setImageResource(R.mipmap.icon_toolbar_arrow_white);
        }
        // An alpha of 00 makes the title line transparent while the header is expanded.
        setTitleLineColor(0x00cccccc);
        setTitleText("");
    }

    /**
     * 更新文本
     */
    @SuppressLint("SetTextI18n")
    private void updateRoleTexts() {
        // The two label pairs depend only on isSelf, so this must run again whenever isSelf
        // changes, as onUserReLogin does.
        if (isSelf) {
            selfStatusView.setText(getAppString(R.string.PUBLIC_STR_2948));
            selfStatusLabelView.setText(getAppString(R.string.PUBLIC_STR_2939));
        } else {
            selfStatusView.setText(getAppString(R.string.PUBLIC_STR_2813));
            selfStatusLabelView.setText(getAppString(R.string.PUBLIC_STR_2812));
        }
    }

    //====================================================data====================================================

    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserQaCanAnswerInfoVo.DataBean data) {
        CommunityInfoVo communityInfoVo = data.getCommunity_info();
        if (communityInfoVo != null) {
            user_nickname = communityInfoVo.getUser_nickname();
            nicknameView.setText(communityInfoVo.getUser_nickname());

            GlideLoader.loadWithBorder(_mActivity,
                    communityInfoVo.getUser_icon(),
                    avatarView,
                    R.mipmap.comm_icon_default_avatar,
                    3,
                    R.color.white);
            avatarView.setOnClickListener(v -> showImagePreview(1, communityInfoVo.getUser_icon()));

            vr.o(
                    communityInfoVo.getUser_level(),
                    levelIcon,
                    levelText
            );

            // The counts are shown as plain numbers, with no surrounding text.
            questionCountView.setText(String.valueOf(communityInfoVo.getQuestion_verify_count()));
            answerCountView.setText(String.valueOf(communityInfoVo.getAnswer_verify_count()));
        }

        List<UserQaCanAnswerInfoVo.AnswerInviteInfoVo> answer_invite_list = data.getAnswer_invite_list();//邀请列表

        StringBuilder tipBuilder = new StringBuilder();
        // Old items are cleared first, so after the refill the list holds either the invites or
        // exactly one EmptyDataVo, never both.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        // A null list and an empty list are treated the same way: an empty placeholder with layout
        // 2, its own text and a grey text colour.
        if (answer_invite_list != null && !answer_invite_list.isEmpty()) {
            inviteTipView.setText(getAppString(R.string.PUBLIC_STR_3412));
            tipBuilder.append(getAppString(R.string.PUBLIC_STR_3411));
            //展示答题邀请列表
            adapter.addAll(answer_invite_list);
        } else {
            tipBuilder.append(getAppString(R.string.PUBLIC_STR_2578));
            adapter.addData(new EmptyDataVo(R.mipmap.icon_list_empty)
                    .setLayout(2)
                    .setEmptyWord(getAppString(R.string.PUBLIC_STR_3485))
                    .setEmptyWordColor(R.color.text_color_B3B3B3));
        }
        adapter.notifyDataSetChanged();
        tipBuilder.append(getAppString(R.string.PUBLIC_STR_3232));
        // tipStart and tipEnd enclose only the PUBLIC_STR_3367 text. For example, if the parts
        // before it total 9 characters and it has 6, the span covers indices 9 through 14 and is
        // drawn in the theme colour.
        int tipStart = tipBuilder.toString().length();
        tipBuilder.append(getAppString(R.string.PUBLIC_STR_3367));
        int tipEnd = tipBuilder.toString().length();
        tipBuilder.append(getAppString(2131821290));
        Spannable span = new SpannableString(tipBuilder.toString());
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.theme_color)), tipStart, tipEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        inviteTipView.setText(span);
    }

    // ====================================================presenters====================================================//

    /**
     * 加载我可以回答的列表
     */
    private void loadCanAnswerList() {
        // With no view model nothing is requested, and finishLoading never runs, so a pull-refresh
        // indicator would stay on.
        if (null != mViewModel) {
            mViewModel.getUserQaCanAnswerInfo(user_id, new ao<UserQaCanAnswerInfoVo>() {
                @Override
                public void c(UserQaCanAnswerInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (null != data.getData()) {
                                bindUserInfo(data.getData());
                            }
                        } else {
                            vo.b(data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    // After the parent's d, this both marks the page loaded and ends every refresh
                    // state.
                    super.d();
                    showSuccess();
                    finishLoading();
                }
            });
        }
    }

    // ====================================================logic====================================================//

    private void refreshData() {
        loadCanAnswerList();
    }

    // ====================================================================ui====================================================================//

    private void setupRecycler() {
        LinearLayoutManager dividerLayoutManager = new LinearLayoutManager(_mActivity);
        listView.setLayoutManager(dividerLayoutManager);
        BaseRecyclerAdapter.Builder mBuilder = new BaseRecyclerAdapter.Builder();
        // Only these two item types are registered, so bindUserInfo adds nothing else to the
        // adapter.
        mBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));//空数据
        mBuilder.register(UserQaCanAnswerInfoVo.AnswerInviteInfoVo.class, new QaCanAnswerItemHolder(_mActivity));//可回答的邀请列表
        adapter = mBuilder.build();
        // The fragment is attached to the adapter under R.id.tag_fragment, so item holders can
        // reach it.
        adapter.putExtra(R.id.tag_fragment, this);
        listView.setAdapter(adapter);
        // XRecyclerView's own pull-refresh and load-more are turned off; refreshing goes through
        // the base listener set in initView instead.
        listView.setLoadingMoreEnabled(false);
        listView.setPullRefreshEnabled(false);
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        // Reloading happens only when vr.b().g() passes. isSelf is recomputed here.
        if (vr.b().g()) {
            // Only a self fragment switches to the id of the current login; a fragment for another
            // user keeps its id but still recomputes isSelf.
            if (getArguments() != null && getArguments().getBoolean("self_center")) {
                user_id = vr.b().e().getUid();
                user_nickname = vr.b().e().getUser_nickname();
            }
            isSelf = vr.b().a(user_id);
            refreshData();
            updateRoleTexts();
        }
    }

    @NonNull
    @Override
    protected View getTopView() {
        View mTopView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_user_can_answer_top_view, null);
        LinearLayout bgLayout = mTopView.findViewById(R.id.ll_bg);
        avatarView = mTopView.findViewById(R.id.iv_avatar);
        nicknameView = mTopView.findViewById(R.id.tv_username);
        FrameLayout statusContainer = mTopView.findViewById(R.id.fl_vip7_var_status);
        levelIcon = mTopView.findViewById(R.id.iv_left);
        levelText = mTopView.findViewById(R.id.tv_vip7_var_status);
        answerInviteLayout = mTopView.findViewById(R.id.ll_qa_center_answer_invite);
        questionCountView = mTopView.findViewById(R.id.tv_qa_center_question);
        answerCountLayout = mTopView.findViewById(R.id.ll_qa_center_answered);
        answerCountView = mTopView.findViewById(R.id.tv_qa_center_answered);
        inviteTipView = mTopView.findViewById(R.id.tv_can_answer_invite);
        selfStatusView = mTopView.findViewById(R.id.tv_qa_center_self);
        selfStatusLabelView = mTopView.findViewById(R.id.tv_qa_center_answered_self);

        // Uses isSelf as set so far; onUserReLogin updates the labels again.
        updateRoleTexts();

        // The lambdas read the user_id field at click time, so after re-login they open lists for
        // the updated id: invites open type 2 and answered opens type 1.
        answerInviteLayout.setOnClickListener(v -> start(UserQaCollapsingListFragment.newInstance(2, user_id)));
        answerCountLayout.setOnClickListener(v -> start(UserQaCollapsingListFragment.newInstance(1, user_id)));

        return mTopView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            user_id = getArguments().getInt("user_id");
            user_nickname = getArguments().getString("user_nickname");
            // isSelf is set only when arguments exist; otherwise it keeps its false default.
            isSelf = vr.b().a(user_id);
        }
        super.initView(savedInstanceState);
        initActionBar("");
        // setupRecycler needs listView, which getListView creates during super.initView.
        setupRecycler();
        // A pull-to-refresh reruns the same single request as the first load.
        setRefreshListener(this::refreshData);

        refreshData();
    }

    @Override
    protected View getListView() {
        // A new XRecyclerView is created on each call, and the field always points to the latest
        // one.
        listView = new XRecyclerView(_mActivity);
        return listView;
    }

    @NonNull
    @Override
    protected View getToolbarView() {
        View mToolbarView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_toolbar_qa_center, null);
        View shaderView = mToolbarView.findViewById(R.id.shader_view);
        headerLayout = mToolbarView.findViewById(R.id.rl_header);
        FrameLayout backContainer = mToolbarView.findViewById(R.id.custom_back_btn);
        shaderView.setVisibility(View.GONE);
        return mToolbarView;
    }

    @Override
    protected void onToolbarColorChanged(int offset, int color) {
        super.onToolbarColorChanged(offset, color);
        // The header background follows the toolbar colour at every offset; the EXPANDED and
        // COLLAPSED styles then replace it.
        headerLayout.setBackgroundColor(color);
    }

    @Override
    protected void onStateChanged(vt.a state) {
        super.onStateChanged(state);
        switch (state) {
            case EXPANDED:
                applyExpandedStyle();
                break;
            case COLLAPSED:
                applyCollapsedStyle();
                break;
            case IDLE:
                // Clearing the title in IDLE keeps the nickname visible only while fully
                // collapsed.
                setTitleText("");
                break;
        }
    }

    @NonNull
    @Override
    protected BaseListFragment getListFragment() {
        return null;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Returning true turns on the base pull-to-refresh that refreshData is attached to.
        return true;
    }

    @Override
    protected boolean useFragmentMode() {
        return false;
    }

    @Override
    public void onEvent(lp event) {
        super.onEvent(event);
        // Only events whose b() returns 20051 reload the data; all others are handled by the
        // parent alone.
        if (20051 == event.b()) {
            refreshData();
        }
    }
}
