/*
 * Collapsing-header screen for one user's posts. The header shows the avatar, level, nickname,
 * praise count and comment count, and the list under it is a UserCommentListFragment for the same
 * user id. initView reads the user id and nickname from the arguments, runs the base setup, then
 * calls loadUserInfo, whose response fills the header through bindUserInfo. As the header
 * collapses or expands, onStateChanged switches the toolbar between a titled style and an untitled
 * one. onToolbarColorChanged keeps headerContainer3's background in step with the toolbar colour.
 */
package com.sy277.app.core.view.community.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vt;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.collapsing.BaseCollapsingListFragment;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;
import com.sy277.app.core.vm.community.comment.CommentViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;

/**
 * @from 用户发帖中心
 */
public class UserCommentCenterFragment extends BaseCollapsingListFragment<CommentViewModel> {


    /**
     * The header views below are looked up in getTopView, and headerContainer3 is looked up in
     * getToolbarView. bindUserInfo and the style methods write to them afterwards.
     */
    private ClipRoundImageView avatarImage;
    private FrameLayout vipContainer;
    private ImageView levelIcon;
    private TextView levelText, nicknameText, praisedCountText, commentCountText, collapsedTitle;
    private LinearLayout headerContainer3;
    private int userId;
    /**
     * Starts as the argument value and is replaced by the server's nickname in bindUserInfo.
     * applyCollapsedStyle shows it as the title.
     */
    private String nickname;
    /**
     * Sent with the user-info request. Nothing in this class changes them.
     */
    private int page = 1;
    private int pageSize = 12;

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        if (viewModel == null) return;
        viewModel.getUserCommentInfo(userId, page, pageSize
                , new ao<UserCommentInfoVo>() {
                    @Override
                    public void c(UserCommentInfoVo responseVo) {
                        if (responseVo != null) {
                            if (responseVo.isStateOK()) {
                                // Only community_info from the response is read, and the header
                                // stays unfilled when it or data is null.
                                if (responseVo.getData() != null
                                        && responseVo.getData().getCommunity_info() != null) {
                                    bindUserInfo(responseVo.getData().getCommunity_info());
                                }
                            }
                        }
                    }

                    @Override
                    public void d() {
                        super.d();
                        // showContent is called here as well as in initView.
                        showContent();
                    }
                });
    }

    /**
     * The uid goes into the list fragment and the info request. The nickname serves as the
     * collapsed title until the server sends its own.
     */
    public static UserCommentCenterFragment newInstance(int uid, String nickname) {
        UserCommentCenterFragment fragment = new UserCommentCenterFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", uid);
        args.putString("user_nickname", nickname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 隐藏
     */
    private void applyCollapsedStyle() {
        // Collapsed state: a light background, the back icon and grey text, with the nickname as
        // the title.
        this.headerContainer3.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_fffdf9));
        setTitleBackIcon(R.drawable.ic_title_back);
        setTitleBottomLineColor(Color.LTGRAY);
        setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.color_454545));
        setTitleText(this.nickname);
    }

    /**
     * 完全展开
     */
    private void applyExpandedStyle() {
        // Expanded state: the black back icon and an empty title, since the nickname is then
        // visible in the header itself.
        this.headerContainer3.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_fffbf6));
        setTitleBackIcon(R.drawable.ic_title_back_black);
        setTitleBottomLineColor(0xCCCCCC);
        setTitleText("");
    }

    /**
     * 回调
     *
     * @param communityInfoBean 内容
     */
    private void bindUserInfo(CommunityInfoVo communityInfoBean) {
        // Loads the avatar with a 3-unit border in color_fffdf9, with ic_avatar_default as the
        // fallback image resource.
        GlideLoader.loadWithBorder(_mActivity, communityInfoBean.getUser_icon(), avatarImage, R.drawable.ic_avatar_default, 3, R.color.color_fffdf9);
        this.nickname = communityInfoBean.getUser_nickname();
        nicknameText.setText(this.nickname);
        // The level container is shown only once user info has arrived, and vr.o fills its icon
        // and text from the user level.
        vipContainer.setVisibility(View.VISIBLE);
        vr.o(communityInfoBean.getUser_level()
                , levelIcon, levelText);
        // The counts are turned into strings and placed into formatted resource strings.
        praisedCountText.setText(_mActivity.getResources().getString(R.string.string_be_praised_is
                , String.valueOf(communityInfoBean.getBe_praised_count())));
        commentCountText.setText(_mActivity.getResources().getString(R.string.string_have_comment_is
                , String.valueOf(communityInfoBean.getComment_count())));
        // The click listener holds this user's icon URL, so each bind replaces it with the latest
        // one.
        avatarImage.setOnClickListener(v -> showImagePreview(1, communityInfoBean.getUser_icon()));
    }

    @Override
    protected View getListView() {
        return null;
    }

    @NonNull
    @Override
    protected View getTopView() {
        // Builds the expanding header and keeps references to the views that bindUserInfo fills
        // later. backImage and headerContainer2 are looked up but not used further.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.header_fragment_user_comment_list, null);

        ImageView backImage = headerView.findViewById(R.id.iv_back_image);
        this.avatarImage = headerView.findViewById(R.id.iv_portrait);

        this.vipContainer = headerView.findViewById(R.id.vip_container3);
        this.levelIcon = headerView.findViewById(R.id.iv_vip);
        this.levelText = headerView.findViewById(R.id.tv_vip);

        this.nicknameText = headerView.findViewById(R.id.tv_nickname);
        this.praisedCountText = headerView.findViewById(R.id.tv_be_praised_num);
        this.commentCountText = headerView.findViewById(R.id.tv_comment_num);

        this.collapsedTitle = headerView.findViewById(R.id.tv_collapsed_title);
        LinearLayout headerContainer2 = headerView.findViewById(R.id.layout_header_container2);

        // The collapsed title inside the header stays hidden. The collapsed state shows the
        // nickname through setTitleText instead.
        this.collapsedTitle.setVisibility(View.GONE);

        return headerView;
    }

    @NonNull
    @Override
    protected View getToolbarView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_fragment_user_comment_center_toolbar, null);
        View divider = headerView.findViewById(R.id.toolbar_divider_line);
        // Kept so the style methods and onToolbarColorChanged can recolour the toolbar's
        // container.
        headerContainer3 = headerView.findViewById(R.id.header_container3);
        divider.setVisibility(View.GONE);
        return headerView;
    }

    @NonNull
    @Override
    protected BaseListFragment getListFragment() {
        // Uses the userId read in initView, so the arguments must be read before this is called.
        return UserCommentListFragment.newInstance(this.userId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView so userId is set before getListFragment builds
        // the list.
        if (getArguments() != null) {
            // Missing arguments leave userId at 0 and nickname null.
            this.userId = getArguments().getInt("user_id");
            this.nickname = getArguments().getString("user_nickname");
        }
        super.initView(savedInstanceState);
        initActionBar("");
        showContent();
        //获取用户信息
        loadUserInfo();
    }

    @Override
    protected void onToolbarColorChanged(int fromColor, int toColor) {
        super.onToolbarColorChanged(fromColor, toColor);
        // Mirrors each toolbar colour change onto headerContainer3 so the two backgrounds match
        // while scrolling.
        this.headerContainer3.setBackgroundColor(toColor);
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
                this.setTitleText("");
                break;
            default:
                break;
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
