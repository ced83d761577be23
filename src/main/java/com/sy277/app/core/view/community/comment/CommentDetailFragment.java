/*
 * Shows one comment and its paged replies in a list, with a header bar for replying, liking and
 * toggling the scroll position. initView reads the comment id and optional reply position from the
 * arguments, builds the header, then calls reloadComments. That fetches page 1 through
 * getCommentDetail: the comment's DataBean becomes an item ahead of its reply_list items, or ahead
 * of an empty-state item when there are no replies. onLoadMore advances the shared page counter
 * and fetches further replies through getCommentReplyList. Sending a reply or liking the comment
 * reloads from page 1, while liking a reply patches the matching list item in place.
 */
package com.sy277.app.core.view.community.comment;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.comment.holder.CommentDetailInfoHolder;
import com.sy277.app.core.view.community.comment.holder.CommentDetailReplyHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.comment.CommentViewModel;

import java.util.List;

/**
 * @from 回复详情
 */
public class CommentDetailFragment extends BaseListFragment<CommentViewModel> implements View.OnClickListener {
    /**
     * Reply page last requested. Each full reload resets it to 1, and loadReplies steps it back
     * when a page request gets no OK response.
     */
    private int page = 1;
    /**
     * Items per page. It is sent with both the detail and the reply-list requests and reported
     * through getPageSize.
     */
    private int pageSize1 = 12;
    private LinearLayoutManager layoutManager;
    private TextView sendButton;
    /**
     * Created on the first showInputDialog call and reused after that. inputEditText and
     * sendButton come from its layout, so they stay null until the dialog has been shown once.
     */
    private jp inputDialog;
    private EditText inputEditText;
    private int commentId;
    /**
     * Index of a reply to scroll to after the first load, or -1 for none. newInstance passes -1.
     */
    private int replyPosition;
    /**
     * Sent as the reply target by sendReply. replyTo sets it to a reply's rid, and the header
     * reply button sets it to 0 to answer the comment itself.
     */
    private int replyToId;
    private TextView replyCountText;
    private FrameLayout replyButton, scrollToggleButton;
    private ImageView likeButton;
    /**
     * Set once scrollToReply has run, so later reloads after sending, liking or refreshing do not
     * jump back to replyPosition.
     */
    private boolean scrolledToReply = false;
    /**
     * Flipped on each tap of fl_float_button. It chooses whether the next tap scrolls down to the
     * replies or back to the top.
     */
    private boolean showingHeader = false;

    /**
     * 首次加载评论
     */
    private void loadComments() {
        if (viewModel == null) return;
        page = 1;
        // The detail response carries the first page of replies, so it is requested as page 1 with
        // the normal page size.
        viewModel.getCommentDetail(commentId, 1, pageSize1
                , new ao<CommentInfoVo>() {
                    @Override
                    public void c(CommentInfoVo responseVo) {
                        if (responseVo != null) {
                            if (responseVo.isStateOK()) {
                                // The list is cleared only on an OK response, so a failed reload
                                // leaves the current items on screen.
                                clearData();
                                if (responseVo.getData() != null) {
                                    CommentInfoVo.DataBean bean = responseVo.getData();
                                    // The comment fills the header bar (title, reply badge, like
                                    // icon) and is also added as a list item, drawn by
                                    // CommentDetailInfoHolder.
                                    bindCommentInfo(bean);
                                    addItem(bean);
                                    List<CommentInfoVo.ReplyInfoVo> data = bean.getReply_list();
                                    if (data != null && data.size() > 0) {
                                        setData(data);
                                    } else {
                                        // With no replies, an empty-state item follows the comment
                                        // and the list is marked as having no more data, so
                                        // load-more has nothing further to ask for.
                                        addItem(new EmptyDataVo(R.drawable.ic_no_reply)
                                                .setLayout(2)
                                                .setPaddingTop((int) (24 * density)));
                                        setNoMoreData(true);
                                    }
                                    // page was just set to 1, so in effect only scrolledToReply
                                    // decides this. The jump to the target reply happens on the
                                    // first successful load only.
                                    if (page == 1 && !scrolledToReply) {
                                        scrollToReply();
                                    }
                                }
                            } else {
                                // A non-OK response leaves the list as it is and only hands the
                                // server message to vo.a.
                                vo.a(_mActivity, responseVo.getMsg());
                            }
                        }
                    }

                    @Override
                    public void d() {
                        super.d();
                        stopRefreshing();
                    }
                });

    }

    /**
     * 加载回复列表
     */
    private void loadReplies() {
        if (viewModel == null) return;
        viewModel.getCommentReplyList(commentId, page, pageSize1
                , new ao<ReplyListVo>() {
                    // A new callback object is made for each request, so this flag starts false
                    // for every page and records whether that page got an OK response.
                    private boolean loaded;
                    @Override
                    public void c(ReplyListVo responseVo) {
                        if (responseVo != null) {
                            if (responseVo.isStateOK()) {
                                loaded = true;
                                if (responseVo.getData() != null) {
                                    // A null data field marks the end of the replies instead of
                                    // adding items.
                                    setData(responseVo.getData());
                                } else {
                                    setNoMoreData(true);
                                }
                            } else {
                                vo.a(_mActivity, responseVo.getMsg());
                            }
                        }
                    }

                    @Override
                    public void d() {
                        super.d();
                        // Undoes the increment made in onLoadMore when the page did not load, so
                        // the same page is asked for again. For example, a failure on page 3
                        // returns page to 2, and the next load-more requests 3 again.
                        if (!loaded && page > 1) page--;
                        stopRefreshing();
                    }
                });

    }

    /**
     * 重新加载评论
     */
    private void reloadComments() {
        page = 1;
        loadComments();
    }

    /**
     * Opens the comment without a target reply. -1 is the value scrollToReply treats as no target.
     */
    public static CommentDetailFragment newInstance(int commentId) {
        return newInstanceAtReply(commentId, -1);
    }

    /**
     * replyPosition is a reply's index among the replies. scrollToReply adds 2 to turn it into a
     * list position.
     */
    public static CommentDetailFragment newInstanceAtReply(int commentId, int replyPosition) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle args = new Bundle();
        args.putInt("cid", commentId);
        args.putInt("replyPosition", replyPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新
     */
    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadComments();
    }

    /**
     * 加载更多回复
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page < 0) return;
        // page is advanced before the request is made, and loadReplies steps it back if the
        // request fails.
        page++;
        loadReplies();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getPageSize() {
        return this.pageSize1;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView so commentId is set before the list and the first
        // load start.
        if (getArguments() != null) {
            commentId = getArguments().getInt("cid");
            // A missing replyPosition defaults to -1, meaning no scroll target.
            replyPosition = getArguments().getInt("replyPosition", -1);
        }
        super.initView(savedInstanceState);
        initActionBar("");
        setTitleBottomLineVisibility(View.GONE);
        showContent();
        // The header goes into errorContainer, so it must be built after super.initView creates the
        // base views.
        addHeaderView();
        this.recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        // The first load needs both commentId and the header views, because bindCommentInfo writes
        // into them.
        reloadComments();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The manager is kept in a field so onClick and scrollToReply can scroll to a position
        // with a pixel offset.
        return (layoutManager = new LinearLayoutManager(_mActivity));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each item class maps to one holder: EmptyDataVo to the empty-state view, DataBean to the
        // comment card, and ReplyInfoVo to a reply row.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(CommentInfoVo.DataBean.class
                , new CommentDetailInfoHolder(_mActivity));
        builder.register(CommentInfoVo.ReplyInfoVo.class
                , new CommentDetailReplyHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // The adapter carries this fragment under the tag_fragment id.
        adapter.setTag(R.id.tag_fragment, this);
        return adapter;
    }

    /**
     * 回复回复
     *
     * @param bean 回复
     */
    public void replyTo(CommentInfoVo.ReplyInfoVo bean) {
        if (bean == null) return;
        if (checkLogin()) {
            // replyToId is set even when the reply has no community_info. In that case no dialog
            // opens, because the hint is built from that author's nickname.
            this.replyToId = bean.getRid();
            if (bean.getCommunity_info() != null) {
                showInputDialog(getAppString(R.string.string_replay_space)
                        + bean.getCommunity_info().getUser_nickname());
            }
        }
    }

    /**
     * 发评论
     *
     * @param content 内容
     */
    public void sendReply(String content) {
        if (checkLogin()) {
            if (viewModel == null) return;
            // commentId always names the thread, and replyToId picks the target within it: 0 for
            // the comment, or a reply's rid.
            viewModel.replyComment(this.commentId, content, this.replyToId
                    , new ao() {
                        @Override
                        public void c(BaseVo responseVo) {
                            if (responseVo != null) {
                                if (responseVo.isStateOK()) {
                                    vo.m(_mActivity, getAppString(R.string.string_reply_success));
                                    // On success, the detail is reloaded from page 1 so the new
                                    // reply appears. The dialog is then closed, and its dismiss
                                    // listener clears the draft and hides the keyboard.
                                    reloadComments();
                                    if (inputDialog != null && inputDialog.isShowing()) {
                                        inputDialog.dismiss();
                                    }
                                } else {
                                    vo.a(_mActivity, responseVo.getMsg());
                                }
                            }

                        }

                        @Override
                        public void d() {
                            super.d();
                            sendButton.setEnabled(true);
                        }

                        @Override
                        public void e() {
                            super.e();
                            sendButton.setEnabled(false);
                        }
                    });
        }
    }

    /**
     * 点赞
     *
     * @param replyId 回复
     */
    public void likeReply(int replyId) {
        if (checkLogin()) {
            if (viewModel == null) return;
            viewModel.commentReplyLike(replyId
                    , new ao() {
                        @Override
                        public void c(BaseVo responseVo) {
                            if (responseVo != null) {
                                if (responseVo.isStateOK()) {
                                    // Only the local item is changed instead of reloading, so the
                                    // list keeps its place and loaded pages.
                                    updateReplyLike(replyId, 1);
                                } else {
                                    vo.a(_mActivity, responseVo.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新回复点赞
     *
     * @param replyId 回复
     * @param likeNum 点赞
     */
    private void updateReplyLike(int replyId, int likeNum) {
        // Scans the adapter items for the reply whose rid matches and stops at the first match.
        // When likeNum is 1, it adds one to that reply's count and marks it liked, so a reply
        // showing 4 likes then shows 5. Any other likeNum finds the item but changes nothing.
        if (adapter == null) return;
        //遍历数据
        List<Object> datas = adapter.getData();
        for (Object obj : datas) {
            if (obj instanceof CommentInfoVo.ReplyInfoVo) {
                CommentInfoVo.ReplyInfoVo bean = (CommentInfoVo.ReplyInfoVo) obj;
                if (bean.getRid() == replyId) {
                    if (likeNum == 1) {
                        bean.setLike_count(bean.getLike_count() + 1);
                        bean.setMe_like(1);
                        notifyAdapterChanged();
                    }
                    break;
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_float_button:
                if (!showingHeader) {
                    notifyAdapterChanged();
                    // Position 2 is where scrollToReply puts reply index 0 (replyPosition + 2), so
                    // this brings the first reply to the top, 44dp down from the top edge.
                    layoutManager.scrollToPositionWithOffset(2, (int) (44 * density));
                } else {
                    notifyAdapterChanged();
                    // The second tap scrolls smoothly back to position 0.
                    recyclerView.smoothScrollToPosition(0);
                }
                showingHeader = !showingHeader;
                break;
            case R.id.fl_reply_to:
                if (checkLogin()) {
                    // 0 targets the comment itself rather than one of its replies.
                    replyToId = 0;
                    showInputDialog(getAppString(R.string.string_reply_to_me));
                }
                break;
            case R.id.tv_send_to_user:
                //发送
                if (checkLogin()) {
                    // The text is trimmed before both checks, so input made only of spaces counts
                    // as empty. Anything over 150 characters is refused with a hint.
                    String content = this.inputEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        vo.q(getAppString(R.string.text_pleaseInputContent));
                        return;
                    }
                    if (content.length() > 150) {
                        vo.q(getAppString(R.string.hint_comments_100_words));
                        return;
                    }
                    sendReply(content);
                } else {
                    // Without a login, the dialog is closed instead of sending.
                    if (inputDialog != null && inputDialog.isShowing()) {
                        inputDialog.dismiss();
                    }
                }
                break;
            case R.id.iv_like:
                if (checkLogin()) likeComment(commentId);
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     *
     * @param commentId 评论
     */
    private void likeComment(int commentId) {
        if (checkLogin()) {
            if (viewModel == null) return;
            viewModel.commentLike(commentId, new ao() {
                @Override
                public void c(BaseVo responseVo) {
                    if (responseVo != null) {
                        if (responseVo.isStateOK()) {
                            // A successful like reloads the whole detail. bindCommentInfo then
                            // shows the filled icon and disables the button once me_like is 1.
                            reloadComments();
                        } else {
                            vo.a(_mActivity, responseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadComments();
    }

    /**
     * 滚动到回复
     */
    private void scrollToReply() {
        // Example: replyPosition 3 scrolls to list position 5 with no offset. With -1 nothing
        // scrolls, but the flag is still set so later loads skip this.
        if (replyPosition != -1) {
            notifyAdapterChanged();
            layoutManager.scrollToPositionWithOffset(replyPosition + 2, 0);
        }
        scrolledToReply = true;
    }

    /**
     * 添加HeaderView
     */
    private void addHeaderView() {
        // Inflated without a parent, so the layout params are set by hand below before it is added
        // to errorContainer.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.header_fragment_comments_detail, null);
        replyButton = headerView.findViewById(R.id.fl_reply_to);
        scrollToggleButton = headerView.findViewById(R.id.fl_float_button);
        replyCountText = headerView.findViewById(R.id.tv_reply_num);
        likeButton = headerView.findViewById(R.id.iv_like);

        replyButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        scrollToggleButton.setOnClickListener(this);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Red rounded badge for the reply count. It stays hidden until bindCommentInfo sees a
        // count above zero.
        GradientDrawable replyNumDrawable = new GradientDrawable();
        replyNumDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.red));
        replyNumDrawable.setCornerRadius(6 * density);
        this.replyCountText.setBackground(replyNumDrawable);
        this.replyCountText.setVisibility(View.GONE);

        // White pill with a grey 1dp border behind the reply button. The same shape is reused for
        // the input field in showInputDialog.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        borderDrawable.setCornerRadius(18 * density);
        borderDrawable.setStroke((int) (1 * density)
                , ContextCompat.getColor(_mActivity, R.color.color_999999));
        replyButton.setBackground(borderDrawable);
        // The header is attached only if the base class created errorContainer, which is made
        // visible because it hosts the header here.
        if (this.errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
            this.errorContainer.addView(headerView);
        }
    }

    /**
     * Puts the comment's game name in the title and shows the reply badge only when reply_count is
     * above zero. It swaps in the filled like icon and disables the button when me_like is 1, so
     * the comment can be liked at most once from this header.
     */
    private void bindCommentInfo(CommentInfoVo.DataBean dataBean) {
        this.setTitleText(dataBean.getGamename());
        if (dataBean.getReply_count() > 0) {
            replyCountText.setText(String.valueOf(dataBean.getReply_count()));
            replyCountText.setVisibility(View.VISIBLE);
        } else {
            replyCountText.setVisibility(View.GONE);
        }
        if (dataBean.getMe_like() == 1) {
            likeButton.setImageResource(R.drawable.ic_zan_on);
            likeButton.setEnabled(false);
        } else {
            likeButton.setImageResource(R.drawable.ic_zan_off);
            likeButton.setEnabled(true);
        }
    }

    /**
     * Builds the bottom input dialog on first use, wiring the watcher, send button, dismiss
     * listener and background. Later calls only change the hint before showing it again.
     */
    private void showInputDialog(String hint) {

        if (inputDialog == null) {
            View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_comment_input, null);
            inputDialog = new jp(_mActivity, view
                    , -1, -2, Gravity.BOTTOM);
            inputEditText = (EditText) view.findViewById(R.id.et_content);
            sendButton = (TextView) view.findViewById(R.id.tv_send_to_user);
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String s1 = CommentDetailFragment.this.inputEditText.getText().toString().trim();
                    // Trimmed text over 149 characters is cut to its first 149 and the cursor is
                    // moved to the end. setText runs this watcher again, which then sees 149
                    // characters and does not cut further.
                    if (s1.length() > 149) {
                        CommentDetailFragment.this.inputEditText.setText(s1.substring(0, 149));
                        CommentDetailFragment.this.inputEditText.setSelection(CommentDetailFragment.this.inputEditText.getText().toString().length());
                        vo.p(_mActivity, getAppString(R.string.hint_content_limit));
                    }
                    // Send is enabled and shown in the main colour only while the trimmed text is
                    // non-empty. Otherwise it is disabled and greyed.
                    if (s1.length() == 0) {
                        CommentDetailFragment.this.sendButton.setEnabled(false);
                        CommentDetailFragment.this.sendButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_d0d0d0));
                    } else {
                        CommentDetailFragment.this.sendButton.setEnabled(true);
                        CommentDetailFragment.this.sendButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_main));
                    }
                }
            });
            sendButton.setOnClickListener(this);
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing for any reason clears the draft and hides the keyboard, so the
                    // next reply starts empty.
                    CommentDetailFragment.this.inputEditText.getText().clear();
                    hideSoftInput();
                }
            });
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
            backgroundDrawable.setCornerRadius(18 * density);
            backgroundDrawable.setStroke((int) (1 * density)
                    , ContextCompat.getColor(_mActivity, R.color.color_999999));
            this.inputEditText.setBackground(backgroundDrawable);
        }
        this.inputEditText.setHint(hint);

        showSoftInput(this.inputEditText);
        inputDialog.show();
    }

}
