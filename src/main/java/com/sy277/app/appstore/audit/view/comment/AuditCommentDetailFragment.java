/*
 * Shows one comment with its replies in a paged list and lets the user like the comment or reply
 * to it. loadCommentInfo fetches the comment, sets the footer's reply count and like state, and
 * fills the list with the comment followed by its first page of replies. loadReplies appends later
 * pages, and the page field holds the last page loaded, with -1 meaning there are no more. The
 * footer's reply area and replyToComment both open one shared popup, whose send button posts text
 * through submitReply using commentId and the current replyId. A successful like reloads the
 * comment info, which also resets paging.
 */
package com.sy277.app.appstore.audit.view.comment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentInfoVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditReplyListVo;
import com.sy277.app.appstore.audit.view.comment.holder.AuditCommentInfoItemHolder;
import com.sy277.app.appstore.audit.view.comment.holder.AuditReplyItemHolder;
import com.sy277.app.appstore.audit.vm.comment.CommentViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

/**
 * 评论回复列表
 */
public class AuditCommentDetailFragment extends BaseListFragment<CommentViewModel> implements View.OnClickListener {

    private FrameLayout footerLayout;
    private LinearLayout contentLayout;
    private TextView replyCountView;
    private EditText replyInput;
    private ImageView likeButton;
    private FrameLayout replyButtonLayout;
    private TextView sendButton;
    /**
     * Built by showReplyDialog on first use and reused afterwards, so replyInput and sendButton
     * stay null until then.
     */
    private jp replyPopup;

    /**
     * Read from the "cid" argument in initView and sent with every view-model call in this
     * fragment.
     */
    private String commentId;
    // 当前正在评论的评论
    private String replyId;

    /**
     * The reply count starts hidden and appears only once loadCommentInfo reports a count above
     * zero.
     */
    private void initViews() {
        footerLayout = findViewById(R.id.fl_footer_layout);
        contentLayout = findViewById(R.id.ll_content_layout);
        contentLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099828));

        View footerView = LayoutInflater.from(_mActivity).inflate(2131493234, null);
        replyCountView = footerView.findViewById(R.id.tv_reply_count);
        likeButton = footerView.findViewById(R.id.iv_like);
        replyButtonLayout = footerView.findViewById(R.id.fl_reply_wrap);

        FrameLayout contentLayoutWrap = footerView.findViewById(R.id.fl_content_layout);
        GradientDrawable draw = new GradientDrawable();
        draw.setColor(ContextCompat.getColor(_mActivity, 2131099846));
        draw.setCornerRadius(6 * density);
        replyCountView.setBackground(draw);
        replyCountView.setVisibility(View.GONE);


        // The footer height and contentLayout's bottom margin share this value, so the list ends
        // where the footer bar begins; with density 3, both are 144 pixels.
        int h = (int) (48 * density);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, h);
        contentLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        param.gravity = Gravity.BOTTOM;
        footerLayout.addView(footerView, param);

        replyButtonLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    /**
     * Posts s against commentId, with replyId empty for a reply to the comment itself or set to a
     * reply's rid. On success replyPopup is dismissed, and its dismiss listener clears the input
     * and hides the keyboard. On failure the server message goes to vo.a and the popup stays open
     * with the text, and a null response does nothing.
     */
    private void submitReply(String s) {
        if (viewModel != null) {
            ((CommentViewModel) viewModel).replyComment(commentId, replyId, s, new ao() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            vo.m(_mActivity, getStringById(2131820965));
                            stopLoadingMore();

                            if (replyPopup != null && replyPopup.isShowing()) {
                                replyPopup.dismiss();
                            }
                        } else {
                            vo.a(_mActivity, baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }


    /**
     * Likes the comment. On success the comment info reloads, which shows the like and disables
     * the button.
     */
    private void likeComment() {
        if (viewModel != null) {
            ((CommentViewModel) viewModel).likeComment(commentId, new ao() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            loadCommentInfo();
                        } else {
                            vo.a(_mActivity, baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }


    /**
     * 显示回复评论对话框
     */
    private void showReplyDialog(String s) {
        // The text watcher, the send listener, the dismiss listener and the input background are
        // attached only here. Later calls just change the hint and show the popup again.
        if (replyPopup == null) {
            View v = LayoutInflater.from(_mActivity).inflate(2131493253, null);
            replyPopup = new jp(_mActivity, v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            replyInput = v.findViewById(R.id.edtTxt_input_content);
            sendButton = v.findViewById(R.id.send_comment_button);

            replyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String s = replyInput.getText().toString().trim();
                    // Caps the trimmed text at 149 characters and moves the cursor to the end.
                    // setText re-enters this watcher with the shorter text, so a paste reaching
                    // 160 characters is cut once, to 149.
                    if (s.length() > 149) {
                        replyInput.setText(s.substring(0, 149));
                        replyInput.setSelection(replyInput.getText().toString().length());
                        vo.p(_mActivity, getStringById(2131821400));
                    }
                    // Send stays disabled while the trimmed text is empty, so whitespace alone
                    // cannot be sent.
                    if (s.length() == 0) {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(ContextCompat.getColor(_mActivity, 2131099795));
                    } else {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(ContextCompat.getColor(_mActivity, 2131099731));
                    }
                }
            });
            sendButton.setOnClickListener(this);

            // Clearing here makes each open start empty, whether the popup closed after a send or
            // by the user. The cleared text also re-runs the watcher, which disables send again.
            replyPopup.setOnDismissListener(dialog -> {
                //关闭回复弹窗时，清空editText里面内容
                replyInput.getText().clear();
                hideSoftInput();
            });


            GradientDrawable linearDraw = new GradientDrawable();
            linearDraw.setColor(ContextCompat.getColor(_mActivity, 2131099829));
            linearDraw.setCornerRadius(18 * density);
            linearDraw.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099821));
            replyInput.setBackground(linearDraw);
        }
        // The hint names the target: either the footer's default hint, or a prefix plus the reply
        // author's nickname from replyToComment.
        replyInput.setHint(s);
        showSoftInput(replyInput);
        replyPopup.show();
    }

    // 获取列表数据
    int page = 1;

    /**
     * Requests page + 1 and advances page only on a successful response, so a failed request
     * retries the same page on the next load-more. Page 1 comes with the comment info, so the
     * first call asks for page 2. A page with fewer than getPageSize() items, for example 7 of 10,
     * sets page to -1 and onLoadMore stops calling here.
     */
    private void loadReplies() {
        if (viewModel != null) {
            ((CommentViewModel) viewModel).getReplyList(commentId, page + 1, pageSize2, new ao<AuditReplyListVo>() {
                @Override
                public void c(final AuditReplyListVo replyListVo) {
                    if (replyListVo != null) {
                        if (replyListVo.isStateOK()) {
                            page += 1;
                            if (replyListVo.getData() != null) {
                                AuditCommentDetailFragment.this.setData(replyListVo.getData());
                                if (replyListVo.getData().size() < getPageSize()) {
                                    page = -1;
                                }

                            } else {
                                // A null data list also ends paging and marks the list as having
                                // no more data.
                                page = -1;
                                AuditCommentDetailFragment.this.setNoMoreData(true);
                            }

                            notifyAdapterChanged();
                        } else {
                            vo.a(_mActivity, replyListVo.getMsg());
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
    }

    /**
     * Rebuilds the whole list: it resets page to 1, clears the list, adds the comment item, and
     * then adds either its reply list or an empty-state item with no more data. It runs on first
     * load, on pull-to-refresh and after a successful like.
     */
    private void loadCommentInfo() {
        if (viewModel != null) {
            page = 1;

            ((CommentViewModel) viewModel).getCommentInfo(commentId, new ao<AuditCommentInfoVo>() {

                @Override
                public void c(AuditCommentInfoVo commentInfoVo) {
                    hideLoading();
                    if (commentInfoVo != null) {
                        if (commentInfoVo.isStateOK()) {
                            if (commentInfoVo.getData() != null) {
                                // 显示评论内容
                                setTitle(commentInfoVo.getData().getGamename());
                                // The badge shows only counts above zero, and any other count
                                // hides it.
                                if (commentInfoVo.getData().getReply_count() > 0) {
                                    replyCountView.setText(String.valueOf(commentInfoVo.getData().getReply_count()));
                                    replyCountView.setVisibility(View.VISIBLE);
                                } else {
                                    replyCountView.setVisibility(View.GONE);
                                }

                                // 点赞状态，如果点过赞就不在点赞
                                if (commentInfoVo.getData().getMe_like() == 1) {
                                    // Any me_like value other than 1 restores the unliked image
                                    // and re-enables the button.
                                    likeButton.setImageResource(2131623996);
                                    likeButton.setEnabled(false);
                                } else {
                                    likeButton.setImageResource(2131623995);
                                    likeButton.setEnabled(true);
                                }

                                // 数据显示，回复列表
                                clearData();
                                // The comment is added first, so it stays at the top of the list
                                // above every page of replies.
                                addItem(commentInfoVo.getData());
                                if (commentInfoVo.getData().getReply_list() != null) {
                                    AuditCommentDetailFragment.this.setData(commentInfoVo.getData().getReply_list());
                                } else {
                                    AuditCommentDetailFragment.this.addItemAndNotify(new EmptyDataVo(2131624336));
                                    AuditCommentDetailFragment.this.setNoMoreData(true);
                                }

                                notifyAdapterChanged();
                            }
                        } else {
                            vo.a(_mActivity, commentInfoVo.getMsg());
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
    }

    public static AuditCommentDetailFragment newInstance(String cid) {
        AuditCommentDetailFragment galleryDetailFragment = new AuditCommentDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        galleryDetailFragment.setArguments(bundle);
        return galleryDetailFragment;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView and initViews, so commentId is set for the
        // title and for later requests. The title shows the id only until loadCommentInfo replaces
        // it with the game name.
        if (getArguments() != null) {
            commentId = getArguments().getString("cid");
        }
        super.initView(savedInstanceState);
        initViews();
        setTitle(commentId);
        stopLoadingMore();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadCommentInfo();
    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each list item type maps to one holder: the comment, a reply or the empty-state item.
        final BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(AuditCommentVo.class, new AuditCommentInfoItemHolder(_mActivity));
        builder.register(AuditReplyInfoVo.class, new AuditReplyItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under R.id.tag_fragment, so code holding the adapter
        // can reach methods such as replyToComment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Used both as the page size sent with each reply request and, through getPageSize, as the
     * threshold that ends paging.
     */
    int pageSize2 = 10;

    @Override
    public int getPageSize() {
        return pageSize2;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh reloads the comment info, which resets page to 1 even after paging had ended.
        loadCommentInfo();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Once page is -1, load-more calls send no request.
        if (page < 0) return;
        loadReplies();
    }

    // 回复某条评论
    public void replyToComment(AuditReplyInfoVo replyInfoVo) {
        // Sets replyId to the tapped reply's rid before opening the popup, so the next send
        // answers that reply.
        if (!isActive()) return;

        if (replyInfoVo == null) return;
        replyId = replyInfoVo.getRid();
        showReplyDialog(getStringById(2131820969) + replyInfoVo.getUser_nickname());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When the fragment is no longer active, an open popup is closed and nothing is sent.
        if (id == R.id.send_comment_button) {
            if (!isActive()) {
                if (replyPopup != null && replyPopup.isShowing()) {
                    replyPopup.dismiss();
                }
                return;
            }

            String s = replyInput.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                vo.p(_mActivity, getStringById(2131821345));
                return;
            }

            if (s.length() > 150) {
                vo.p(_mActivity, getStringById(2131821401));
                return;
            }

            vo.e(_mActivity, getStringById(2131821275) + s);
            submitReply(s);

        } else if (id == R.id.fl_reply_wrap) {
            //显示回复评论对话框
            if (!isActive()) return;
            // An empty replyId means the reply goes to the comment itself rather than to one of
            // its replies.
            replyId = "";
            showReplyDialog(getStringById(2131821945));
        } else if (id == R.id.iv_like) {
            if (!isActive()) return;
            likeComment();
        }
    }
}
