/*
 * Shows a user's question-and-answer center as a collapsing header above a two-page pager.
 * initView reads the user id and nickname from the arguments, sets up the action bar, the
 * indicator and the pager, and then starts one center-info request through mViewModel.
 * getFragments builds the pages as UserQaListFragment types 1 and 2. The response fills the header
 * views that getTopView and getToolbarView looked up, then passes the can-answer game list to the
 * first page. Collapse state changes swap the header colour, the back icon, the title line colour
 * and the title text, so the nickname shows in the toolbar only when the header is fully
 * collapsed.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vt;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.collapsing.BaseCollapsingViewPagerFragment;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户答题中心
 */
public class UserQaCenterFragment extends BaseCollapsingViewPagerFragment<QaViewModel> {

    /**
     * Both fields are filled from the "user_id" and "user_nickname" arguments in initView. Without
     * arguments user_id stays 0 and the nickname stays null.
     */
    private int user_id;
    /**
     * bindUserInfo overwrites this with the server's nickname, and applyCollapsedStyle shows
     * whatever value it holds when the header collapses, which can be null.
     */
    private String user_nickname;

    /**
     * These header views are assigned in getTopView and filled by bindUserInfo, so they stay null
     * until getTopView has run.
     */
    private ImageView levelIcon;
    private TextView levelText;
    private TextView nicknameView;
    private ClipRoundImageView avatarView;
    private TextView statsView;
    private LinearLayout tipLayout;
    private LinearLayout headerLayout;

    /**
     * Created in getFragments; applyAnswerLists pushes data only once canAnswerFragment exists.
     */
    private UserQaListFragment canAnswerFragment;
    private UserQaListFragment answeredFragment;

    /**
     * 创建返回按钮。
     */
    private View createBackButton() {
        ImageView iv = new ImageView(_mActivity);
        iv.setImageResource(2131624200);
        // The padding is 6 scaled by screen density on all four sides; at density 3.0 that is 18
        // px each.
        int padding = (int) (6 * density);
        iv.setPadding(padding, padding, padding, padding);
        iv.setOnClickListener(v -> onBackClick());
        // The button is created hidden, and getToolbarView adds it to the back container in that
        // state.
        iv.setVisibility(View.GONE);
        return iv;
    }

    /**
     * 加载用户信息。
     */
    private void loadUserInfo() {
        // With no view model, no request is sent and showSuccess is never reached from this
        // method.
        if (null != mViewModel) {
            mViewModel.getUserQaCenterInfo(user_id, new ao<UserQaCenterInfoVo>() {
                @Override
                public void c(UserQaCenterInfoVo data) {
                    // A null response is ignored. A response that is not OK passes its message to
                    // vo.b and leaves the header untouched. An OK response with null data is
                    // ignored too.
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
                    // After the parent's d, showSuccess runs whichever branch c took.
                    super.d();
                    showSuccess();
                }
            });
        }
    }

    // ====================================================logic====================================================//

    private void loadData() {
        loadUserInfo();
    }

    /**
     * 刷新AppBar为折叠状态。
     */
    private void applyCollapsedStyle() {
        // The collapsed header is white with the black back icon, and the title shows
        // user_nickname, which is null if neither the arguments nor a response set it.
        headerLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(R.mipmap.icon_toolbar_back_black);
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
        // An alpha of 00 makes the title line fully transparent while the header is expanded.
        setTitleLineColor(0x00cccccc);
        setTitleText("");
    }

    private void updateIndicatorSize() {
        if (null != indicator) {
            // Both values become 14 scaled by density, so 42 at density 3.0, and o is called
            // afterwards; with no indicator the whole step is skipped.
            indicator.e = 14 * density;
            indicator.f = 14 * density;
            indicator.o();
        }
    }

    // ====================================================================data====================================================================//

    private void applyAnswerLists(List<GameInfoVo> can_answer_game_list, int more_answer_game_count, List<UserQaCenterInfoVo.QaCenterQuestionVo> user_answer_question_list) {
        // Data goes to the first page only when both the game list and canAnswerFragment are
        // non-null. answerCount is the size of the answered list, so three records give 3; a null
        // list gives 0.
        if (can_answer_game_list != null) {
            if (null != canAnswerFragment) {
                int answerCount = 0;
                if (user_answer_question_list != null) {
                    answerCount = user_answer_question_list.size();
                }
                canAnswerFragment.setCanAnswerGameList(can_answer_game_list, more_answer_game_count, answerCount);
            }
        }
    }

    /**
     * 绑定用户信息。
     */
    private void bindUserInfo(UserQaCenterInfoVo.DataBean data) {
        // Without community info the header keeps its previous content, but the lists below are
        // still passed on.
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
            // The listener captures this response's icon URL, and a later bind replaces it.
            avatarView.setOnClickListener(v -> showImagePreview(1, communityInfoVo.getUser_icon()));

            vr.o(
                    communityInfoVo.getUser_level(),
                    levelIcon,
                    levelText
            );

            String str2 = String.valueOf(communityInfoVo.getQuestion_verify_count());
            String str3 = String.valueOf(communityInfoVo.getAnswer_verify_count());
            // Both counts are put into the format resource as strings, and the result is parsed as
            // HTML, so markup in the resource is rendered.
            statsView.setText(Html.fromHtml(_mActivity.getResources()
                    .getString(R.string.comm_manage_fragment_more_answer_invitation_tip,
                            str2, str3)));
        }

        List<GameInfoVo> can_answer_game_list = data.getCan_answer_game_list();//可答题的游戏列表
        int more_answer_game_count = data.getMore_answer_game_list();//除了可答题的游戏外的其他游戏总数
        List<UserQaCenterInfoVo.QaCenterQuestionVo> user_answer_question_list = data.getUser_answer_question_list();//已答题记录列表

        applyAnswerLists(can_answer_game_list, more_answer_game_count, user_answer_question_list);
    }

    // ====================================================================ui====================================================================//

    @NonNull
    @Override
    protected View getTopView() {
        View mTopView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.fragment_user_qa_center_top_view, null);
        ImageView ivWelfare = mTopView.findViewById(R.id.iv);
        avatarView = mTopView.findViewById(R.id.iv_avatar);
        FrameLayout statusContainer = mTopView.findViewById(R.id.fl_vip7_var_status);
        levelIcon = mTopView.findViewById(R.id.iv_left);
        levelText = mTopView.findViewById(R.id.tv_vip7_var_status);
        nicknameView = mTopView.findViewById(R.id.tv_username);
        TextView tvAccountMoney = mTopView.findViewById(R.id.tv_account_money);
        TextView tvReimburseMoney = mTopView.findViewById(R.id.tv_reimburse_money);
        statsView = mTopView.findViewById(R.id.tv_discount_coupon);
        tipLayout = mTopView.findViewById(R.id.ll_tab);
        // tipLayout starts hidden, and no method here makes it visible.
        tipLayout.setVisibility(View.GONE);

        return mTopView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView, so that getFragments and getTitles see user_id
        // if they run during base initialisation.
        if (getArguments() != null) {
            user_id = getArguments().getInt("user_id");
            user_nickname = getArguments().getString("user_nickname");
        }
        super.initView(savedInstanceState);
        initActionBar("");
        updateIndicatorSize();
        setupViewPager();
        // The request starts only after the action bar, the indicator and the pager are set up.
        loadData();
    }

    @NonNull
    @Override
    protected View getToolbarView() {
        View mToolbarView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_toolbar_qa_center, null);
        View shaderView = mToolbarView.findViewById(R.id.shader_view);
        headerLayout = mToolbarView.findViewById(R.id.rl_header);
        FrameLayout backContainer = mToolbarView.findViewById(R.id.custom_back_btn);
        View backButton = createBackButton();
        if (backButton != null) {
            backContainer.addView(backButton);
        }
        shaderView.setVisibility(View.GONE);
        return mToolbarView;
    }

    @Override
    protected void onToolbarColorChanged(int offset, int color) {
        super.onToolbarColorChanged(offset, color);
        // The header background follows the toolbar colour on every offset change; the EXPANDED
        // and COLLAPSED styles then set their own colours.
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

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Both pages get the same user_id. canAnswerFragment is kept in a field so that
        // applyAnswerLists can reach it later.
        canAnswerFragment = UserQaListFragment.newInstance(1, user_id);
        answeredFragment = UserQaListFragment.newInstance(2, user_id);
        fragments.add(canAnswerFragment);
        fragments.add(answeredFragment);
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        // If vr.b().a(user_id) is true the first pair of labels is used, otherwise the second; in
        // both pairs the first label belongs to canAnswerFragment.
        if (vr.b().a(user_id)) return new String[]{getAppString(R.string.PUBLIC_STR_2961), getAppString(R.string.PUBLIC_STR_2948)};
        return new String[]{getAppString(R.string.PUBLIC_STR_2816), getAppString(R.string.PUBLIC_STR_2813)};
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
}
