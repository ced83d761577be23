/*
 * Shows a community user's profile: avatar, nickname, level, up to three recent game icons with a
 * count tile, and comment, answer and praise counts. newInstance stores the user id in the
 * arguments. initView reads it, sets isSelf, builds the views and calls refresh, which asks
 * CommunityViewModel for the user info and passes the result to bindUserInfo. Pull-to-refresh
 * repeats the request, and the callback's onAfter hides the loading view and stops the spinner.
 * When isSelf is true, taps open detail pages; otherwise they pass count messages to vo.e.
 */
package com.sy277.app.core.view.community.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.view.community.comment.UserCommentCenterFragment;
import com.sy277.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

public class CommunityUserFragment extends BaseFragment<CommunityViewModel> implements View.OnClickListener {
    /**
     * Set from the "uid" argument in initView; used for the info request, the footprint page, and
     * the comment and Q&A pages.
     */
    private int userId;
    private String nickname;
    /**
     * Result of vr.b().a(userId) in initView; it chooses between opening detail pages and building
     * messages.
     */
    private boolean isSelf = false;
    private LinearLayout gameIconContainer;
    private ClipRoundImageView avatarView;
    private TextView nameView;
    private TextView commentCountText;
    private TextView answerCountText;
    private TextView praiseCountText;
    private LinearLayout commentLayout;
    private LinearLayout qaLayout;
    private LinearLayout praiseLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Package-visible copy of the last game_track_count, written in fillGameTracks and read when
     * icon and count-tile clicks build their messages.
     */
    int trackCount;
    private ImageView levelIcon;
    private TextView levelText;
    private ImageView infoIcon;
    private ImageView editIcon;


    /**
     * Must run after userId is set, because the message icon's visibility is computed from it
     * here; the icon listeners set here are dispatched through onClick.
     */
    private void initViews() {
        LinearLayout contentLayout = (LinearLayout) b(R.id.ll_content_layout);
        avatarView = (ClipRoundImageView) b(R.id.iv_user_icon);
        nameView = (TextView) b(R.id.tv_username);
        gameIconContainer = (LinearLayout) b(R.id.layout_game_icon_container);
        commentCountText = (TextView) b(R.id.tv_comment_count);
        answerCountText = (TextView) b(R.id.tv_answer_count);
        praiseCountText = (TextView) b(R.id.tv_praise_count);
        commentLayout = (LinearLayout) b(R.id.layout_comment);
        qaLayout = (LinearLayout) b(R.id.layout_qa);
        praiseLayout = (LinearLayout) b(R.id.layout_praise);
        FrameLayout shortLevelLayout = (FrameLayout) b(R.id.layout_level);
        levelIcon = (ImageView) b(R.id.level_icon_iv);
        levelText = (TextView) b(R.id.level_text);

        editIcon = (ImageView) b(R.id.userheader_edit_iv);

        refreshLayout = (SwipeRefreshLayout) b(R.id.swipeRefreshLayout);

        infoIcon = (ImageView) b(R.id.icon_msg);
        infoIcon.setVisibility(vr.b().a(userId) ? View.VISIBLE : View.GONE);

        refreshLayout.setColorSchemeResources(
                2131099728,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh re-runs the same request as the first load.
        refreshLayout.setOnRefreshListener(this::refresh);

        infoIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
    }

    /**
     * Builds one game icon of fixed size scaled by density, with a right margin. A tap opens the
     * game detail when isSelf is true; otherwise it passes a message containing trackCount to
     * vo.e.
     */
    private View createGameIcon(CommunityUserVo.GameTrackListBean bean) {
        ImageView imageView = new ImageView(_mActivity);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (70 * density), (int) (70 * density));
        iconParams.rightMargin = (int) (18 * density);
        GlideLoader.loadRounded(_mActivity, bean.getGameicon(), imageView);
        imageView.setLayoutParams(iconParams);
        imageView.setOnClickListener(v -> {
            if (isSelf) {
                goGameDetail(bean.getGameid(), bean.getGame_type());
            } else {
                vo.e(_mActivity, getResString(2131821766) + trackCount + getResString(2131820898));
            }
        });
        return imageView;
    }

    /**
     * Builds the trailing tile, the same size as the icons. With count 0 it shows one fixed
     * string, and a tap passes another string to vo.b. With count > 0 the text wraps the count in
     * two strings, and a tap opens GameFootPrintFragment when isSelf is true or passes a
     * trackCount message to vo.e.
     */
    private View createCountView(int count) {
        TextView countText = new TextView(_mActivity);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams((int) (70 * density), (int) (70 * density));
        countParams.rightMargin = (int) (18 * density);
        countText.setLayoutParams(countParams);
        countText.setTextSize(13);
        countText.setTextColor(ContextCompat.getColor(_mActivity, 2131099772));
        if (count == 0) {
            countText.setText(getResString(2131822188));
        } else {
            String countStr = getResString(2131820900) + count + getResString(2131821138);
            countText.setText(countStr);
        }
        countText.setGravity(Gravity.CENTER);
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setCornerRadius(5 * density);
        iconBg.setColor(ContextCompat.getColor(_mActivity, 2131099820));
        countText.setBackground(iconBg);
        countText.setOnClickListener(v -> {
            if (count > 0) {
                if (isSelf) {
                    start(GameFootPrintFragment.newInstance(userId));
                } else {
                    vo.e(_mActivity, getResString(2131821766) + trackCount + getResString(2131820898));
                }
            } else {
                vo.b(getResString(2131822193));
            }
        });
        return countText;
    }

    /**
     * Requests the user info for userId; if there is no view model, nothing is requested.
     */
    private void loadUserInfo() {
        AbsViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            ((CommunityViewModel) viewModel).getCommunityUserInfo(userId, new DataCallback<CommunityUserVo>() {
                @Override
                public void onSuccess(CommunityUserVo communityUserVo) {
                    // A null response is ignored. A response that is not OK passes its message to
                    // vo.b and leaves the views as they were.
                    if (communityUserVo != null) {
                        if (communityUserVo.isStateOK()) {
                            bindUserInfo(communityUserVo.getData());
                        } else {
                            vo.b(communityUserVo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    CommunityUserFragment.this.hideLoading();
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void refresh() {
        loadUserInfo();
    }

    /**
     * The id is stored under "uid", the key initView reads back.
     */
    public static CommunityUserFragment newInstance(int userId) {
        CommunityUserFragment fragment = new CommunityUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears earlier children first so a refresh does not stack icons. It adds at most three icons
     * and then always the count tile: a list of 5 with a count of 5 gives three icons and a tile
     * for 5. The trackCount field is updated only when the list is non-null, while the tile uses
     * the parameter directly.
     */
    private void fillGameTracks(List<CommunityUserVo.GameTrackListBean> gameTrackListBeans, int trackCount) {
        gameIconContainer.removeAllViews();
        if (gameTrackListBeans != null) {
            this.trackCount = trackCount;
            for (int i = 0; i < gameTrackListBeans.size() && i < 3; i++) {
                CommunityUserVo.GameTrackListBean bean = gameTrackListBeans.get(i);
                View imageView = createGameIcon(bean);
                gameIconContainer.addView(imageView);
            }
        }
        View countView = createCountView(trackCount);
        gameIconContainer.addView(countView);
    }

    /**
     * Does nothing for null data. Each sub-object is checked on its own, so missing community info
     * leaves avatar, name and level untouched while tracks and counts are still filled.
     */
    private void bindUserInfo(CommunityUserVo.DataBean data) {
        if (data != null) {
            CommunityInfoVo communityInfoVo = data.getCommunity_info();
            if (communityInfoVo != null) {
                GlideLoader.loadWithBorder(_mActivity, communityInfoVo.getUser_icon(), avatarView,
                        2131624305, 3, 2131100137);
                // nickname is kept for the comment and Q&A pages opened from onClick.
                nickname = communityInfoVo.getUser_nickname();
                nameView.setText(communityInfoVo.getUser_nickname());

                vr.o(communityInfoVo.getUser_level(), levelIcon, levelText);
            }
            List<CommunityUserVo.GameTrackListBean> gameTrackListBeans = data.getGame_track_list();
            int trackCount = data.getGame_track_count();
            fillGameTracks(gameTrackListBeans, trackCount);

            CommunityUserVo.CommunityStatBean communityStatBean = data.getCommunity_stat();
            if (communityStatBean != null) {
                commentCountText.setText(String.valueOf(communityStatBean.getComment_verify_count()));
                answerCountText.setText(String.valueOf(communityStatBean.getAnswer_verify_count()));
                praiseCountText.setText(String.valueOf(communityStatBean.getBe_praised_count()));
                // Each count is stored as its layout's tag because onClick reads it back with an
                // (int) cast; the listeners are attached only here, together with the tags.
                commentLayout.setTag(communityStatBean.getComment_verify_count());
                qaLayout.setTag(communityStatBean.getAnswer_verify_count());
                praiseLayout.setTag(communityStatBean.getBe_praised_count());
                commentLayout.setOnClickListener(this);
                qaLayout.setOnClickListener(this);
                praiseLayout.setOnClickListener(this);
            } else {
                // Without stats the counts show 0, but no tags or listeners are set, so the
                // layouts respond only if an earlier bind set them.
                commentCountText.setText(String.valueOf(0));
                answerCountText.setText(String.valueOf(0));
                praiseCountText.setText(String.valueOf(0));
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getInt("uid");
            isSelf = vr.b().a(userId);
        }
        super.initView(savedInstanceState);
        initActionBar(getResString(2131822260));
        initViews();
        refresh();
    }

    @Override
    public int getLayoutId() {
        return 2131492982;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Comment and Q&A taps open the lists when isSelf is true, or otherwise build a message
        // from the stored count. Praise taps always build the count message. The message and edit
        // icons both open UserInfoFragment with request code 34951.
        switch (v.getId()) {
            case R.id.layout_comment:
                if (isSelf) {
                    start(UserCommentCenterFragment.newInstance(userId, nickname));
                } else {
                    int commentCount = (int) v.getTag();
                    if (commentCount > 0) {
                        vo.e(_mActivity, getResString(2131821768) + commentCount + getResString(2131820883));
                    } else {
                        vo.e(_mActivity, getResString(2131822184));
                    }
                }
                break;
            case R.id.layout_qa:
                if (isSelf) {
                    start(UserQaCollapsingCenterFragment.newFragment(userId, nickname));
                } else {
                    int answerCount = (int) v.getTag();
                    if (answerCount > 0) {
                        vo.e(_mActivity, getResString(2131821768) + answerCount + getResString(2131820885));
                    } else {
                        vo.e(_mActivity, getResString(2131822187));
                    }
                }
                break;
            case R.id.layout_praise:
                int praiseCount = (int) v.getTag();
                if (praiseCount > 0) {
                    vo.e(_mActivity, getResString(2131820606) + praiseCount + getResString(2131820716));
                } else {
                    vo.e(_mActivity, getResString(2131822186));
                }
                break;
            case R.id.icon_msg:
                // Same login check and request code as openEditPage, so both entry points end in
                // onFragmentResult.
                if (checkLogin()) {
                    startForResult(new UserInfoFragment(), 34951);
                }
                break;
            case R.id.userheader_edit_iv:
                openEditPage();
                break;
        }
    }

    /** The header's edit icon opens the own profile editor, the same page as icon_msg. */
    private void openEditPage() {
        if (checkLogin()) {
            startForResult(new UserInfoFragment(), 34951);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // When the editor opened with request code 34951 returns result code 34952, this profile
        // page is popped as well; any other result keeps it open.
        if (requestCode == 34951 && resultCode == 34952) {
            pop();
        }
    }
}
