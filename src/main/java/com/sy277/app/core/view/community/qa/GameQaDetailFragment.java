/*
 * Shows one question with its answers in a paged list and lets the viewer post an answer or act on
 * their own question. initView reads the id, builds a header, an empty-state panel inside
 * errorContainer and a floating bottom bar, then loads page 1 through loadDetail. Each page-1
 * response goes to bindDetail, which fills the header and calls updateActionButtons to choose
 * between the bottom bar and the empty panel. Later pages only add answers. Refresh, re-login, a
 * successful submission and marking solved all go through reloadFirstPage, which resets pageIndex
 * to 1 and fetches again.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.AnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.QaDetailInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.BlankItemHolder;
import com.sy277.app.core.view.community.qa.holder.AnswerItemHolder;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener only for the input dialog's submit button; every other click handler
 * is a lambda. The response callbacks and the view-building methods share pageIndex,
 * showAnswerHint and the detail fields.
 */
public class GameQaDetailFragment extends BaseListFragment<QaViewModel> implements View.OnClickListener {
    /**
     * Read from the "qid" argument. It stays 0 when the fragment has no arguments, and 0 is then
     * sent with every request.
     */
    private int qaId;
    private FrameLayout rootLayout;
    private ClipRoundImageView avatarImage;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private TextView answerCountText;
    private LinearLayout gameInfoLayout;
    private TextView gameNameText;
    private RelativeLayout answerBar;
    private TextView answerTipText;
    private TextView answerButton;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyPrimaryButton;
    private TextView emptySecondaryButton;
    /**
     * Null until the first page-1 response arrives. openQuestionEdit checks for null, and
     * updateActionButtons runs only from bindDetail, after this field is set.
     */
    private QaDetailInfoVo.DataBean detailBean;
    /**
     * Author uid of the question. It is compared with the signed-in uid to pick the owner branch
     * in updateActionButtons.
     */
    private int ownerUid;
    /**
     * updateActionButtons treats 1 and -2 as distinct cases; any other value falls through to the
     * panel with two buttons.
     */
    private int canAnswer = 0;
    /**
     * True only while the bottom bar is shown. loadDetail then appends a BlankDataVo after the
     * last page of answers.
     */
    private boolean showAnswerHint = false;
    private String questionContent;
    /**
     * One-based page number. onLoadMore increments it before the request, and reloadFirstPage sets
     * it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Holds 12 despite its name. The same value is sent as the request size and returned by
     * getPageSize.
     */
    private int pageSize15 = 12;
    /**
     * Built on the first showInputDialog call. The four view fields below stay null until then.
     */
    private jp inputDialog;
    private TextView dialogTitle;
    private TextView submitButton;
    private EditText inputEditText;
    private TextView dialogQuestionText;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Done before super.initView and before the first load, so the first request already
        // carries the id.
        if (getArguments() != null) {
            qaId = getArguments().getInt("qid");
        }
        super.initView(savedInstanceState);
        setTitle(getStr(2131821879));
        setTitleBottomLineVisibility(View.GONE);
        // Must be looked up before addAnswerBar. If it is null, the bar is built but never
        // attached to the screen.
        rootLayout = (FrameLayout) findViewById(2131296695);
        // The header, the empty panel and the bar must exist before the first load, because
        // bindDetail and updateActionButtons write into them.
        addHeaderView();
        addEmptyView();
        addAnswerBar();
        reloadFirstPage();
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    private void addEmptyView() {
        View emptyView = LayoutInflater.from(_mActivity).inflate(2131493316, null);
        // 48 dp tall, converted with density. Width -1 means match parent.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (48 * density)));
        emptyLayout = emptyView.findViewById(2131297393);
        emptyImage = emptyView.findViewById(2131296843);
        emptyText = emptyView.findViewById(2131297590);
        emptyPrimaryButton = emptyView.findViewById(2131296406);
        emptySecondaryButton = emptyView.findViewById(2131296407);

        // Square-cornered fill with a 1 dp border.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(0);
        background.setColor(ContextCompat.getColor(_mActivity, 2131099836));
        background.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099826));
        emptyLayout.setBackground(background);

        // Hidden until showEmptyState runs. The container itself is made visible, so only this
        // inner layout decides what the user sees.
        emptyLayout.setVisibility(View.GONE);
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
            errorContainer.addView(emptyView);
        }
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(2131493317, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        avatarImage = headerView.findViewById(2131297281);
        nicknameText = headerView.findViewById(2131298107);
        timeText = headerView.findViewById(2131298030);
        contentText = headerView.findViewById(2131297836);
        answerCountText = headerView.findViewById(2131297784);
        gameInfoLayout = headerView.findViewById(2131297063);
        gameNameText = headerView.findViewById(2131297832);
        addHeaderView(headerView);
    }

    private void addAnswerBar() {
        View answerBarView = LayoutInflater.from(_mActivity).inflate(2131493228, null);
        answerBar = answerBarView.findViewById(2131297040);
        answerButton = answerBarView.findViewById(2131297731);
        answerTipText = answerBarView.findViewById(2131297815);
        answerTipText.setText(getStr(2131820760));
        answerButton.setText(getStr(2131821645));

        GradientDrawable background = new GradientDrawable();
        // A corner radius of 48 dp gives a pill shape. The colour string has alpha DA, so the list
        // behind stays partly visible.
        background.setCornerRadius(48 * density);
        background.setColor(Color.parseColor("#DA333333"));
        answerBar.setBackground(background);

        // Opens the input dialog only when checkLogin returns true.
        answerButton.setOnClickListener(v -> {
            if (checkLogin()) {
                showInputDialog();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.BOTTOM;
        // Anchored to the bottom of the FrameLayout, 36 dp above the edge, so it floats over the
        // list.
        params.setMargins(0, 0, 0, (int) (36 * density));
        answerBarView.setLayoutParams(params);
        answerBar.setVisibility(View.GONE);

        if (rootLayout != null) {
            // Inserted at child index 1 so it draws above child 0. This needs at least one
            // existing child, or addView throws.
            rootLayout.addView(answerBarView, 1);
        }
    }

    @Override
    public void onRefresh() {
        // The three refresh entry points below all restart from page 1 so that the header is bound
        // again.
        super.onRefresh();
        reloadFirstPage();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadFirstPage();
    }

    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page number is advanced before the request goes out.
        pageIndex++;
        loadDetail();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void loadDetail() {
        if (viewModel == null) {
            return;
        }
        // The callback reads the pageIndex field when it runs, not the value it had when the
        // request was sent.
        viewModel.loadQuestionList(qaId, pageIndex, pageSize15, new ao<QaDetailInfoVo>() {
            @Override
            public void d() {
                // d shows the success state and stops the refresh indicator, without looking at
                // any response data.
                super.d();
                showSuccess();
                stopRefreshing();
            }

            @Override
            public void c(QaDetailInfoVo data) {
                // A null response or a null data field changes nothing. A response that is not OK
                // only passes its message to vo.a.
                if (data == null) {
                    return;
                }
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                // The header and action buttons are bound only from the first page.
                if (pageIndex == 1) {
                    bindDetail(data.getData());
                }
                List<AnswerInfoVo> answerList = data.getData().getAnswerlist();
                if (answerList != null) {
                    // Page 1 clears the list before setData, so a refresh replaces the old answers
                    // instead of adding to them.
                    if (pageIndex == 1) {
                        clearData();
                    }
                    setData(answerList);
                    // For example, with a page size of 12, 5 answers and the bar visible, a
                    // BlankDataVo follows the answers. This path returns without calling
                    // setNoMoreData.
                    if (answerList.size() < getPageSize() && showAnswerHint) {
                        addItem(new BlankDataVo());
                    }
                    return;
                }
                // A null answer list ends paging. On page 1 the list becomes a single EmptyDataVo
                // with 12 dp top padding; on later pages only the blank item is added, and only
                // when the bar is visible.
                if (pageIndex == 1) {
                    clearData();
                    addItem(new EmptyDataVo(2131624336).setLayout(2).setPaddingTop((int) (12 * density)));
                } else if (showAnswerHint) {
                    addItem(new BlankDataVo());
                }
                setNoMoreData(true);
                notifyAdapterChanged();
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Maps each item class to its holder: EmptyDataVo, AnswerInfoVo and BlankDataVo. Adding a
        // new item type needs a register call here.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(AnswerInfoVo.class, new AnswerItemHolder(_mActivity));
        builder.register(BlankDataVo.class, new BlankItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment in the adapter under an id key.
        adapter.putExtra(2131297509, this);
        return adapter;
    }

    @Override
    protected View createEmptyView() {
        // A hidden 12sp text view with 6 dp padding on all sides. Tapping it opens
        // UserQaCollapsingCenterFragment.newSelfFragment after checkLogin.
        TextView footerView = new TextView(_mActivity);
        footerView.setTextColor(ContextCompat.getColor(_mActivity, 2131099743));
        footerView.setTextSize(12.0F);
        footerView.setText(getStr(2131821900));
        int padding = (int) (6 * density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setOnClickListener(v -> {
            if (checkLogin()) {
                start(UserQaCollapsingCenterFragment.newSelfFragment());
            }
        });
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    @Override
    public int getPageSize() {
        return pageSize15;
    }

    /**
     * Disables the tapped view from e until d, so a second tap cannot fire while a request is in
     * flight. Only an OK response calls updateLikeState with state 1.
     */
    public void likeAnswer(View view, int answerId) {
        if (viewModel == null) {
            return;
        }
        viewModel.deleteQuestion(answerId, new ao<BaseVo>() {
            @Override
            public void e() {
                super.e();
                showLoading();
                view.setEnabled(false);
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
                view.setEnabled(true);
            }

            @Override
            public void c(BaseVo data) {
                if (data == null) {
                    return;
                }
                if (!data.isStateOK()) {
                    vo.b(data.getMsg());
                    return;
                }
                updateLikeState(answerId, 1);
            }
        });
    }

    /**
     * Does nothing when the adapter is null or when vr.b().g() is false. It scans the items for
     * the first AnswerInfoVo whose aid matches, sets me_like to the given state and adds one to
     * like_count whatever the state is. position counts from 1, so the item at data index 0 gives
     * position 1 and notifies adapter position 2. Any exception is printed and ignored.
     */
    private void updateLikeState(int answerId, int state) {
        if (adapter == null || !vr.b().g()) {
            return;
        }
        try {
            int position = 0;
            for (Object item : adapter.getData()) {
                position++;
                if (item instanceof AnswerInfoVo) {
                    AnswerInfoVo answer = (AnswerInfoVo) item;
                    if (answer.getAid() == answerId) {
                        answer.setMe_like(state);
                        answer.setLike_count(answer.getLike_count() + 1);
                        adapter.notifyItemChanged(position + 1);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateActionButtons() {
        // Both controls are hidden and the hint flag is reset first, so each call starts from
        // nothing shown.
        answerBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        showAnswerHint = false;
        if (vr.b().g()) {
            int uid = vr.b().e().getUid();
            // The owner branch always returns before canAnswer is checked, so the owner never sees
            // the bottom bar.
            if (ownerUid == uid) {
                int aCount = detailBean.getA_count();
                int status = detailBean.getStatus();
                int canSolve = detailBean.getCan_solve();
                // With status 0, the panel has no buttons when can_solve is 0 and there are no
                // answers. When can_solve is 0 and answers exist, nothing is shown. When can_solve
                // is 1, the panel offers markSolved.
                if (status == 0) {
                    if (canSolve == 0) {
                        if (aCount == 0) {
                            showEmptyState(2131624066, getStr(2131822282), "", null, "", null);
                        }
                    } else if (canSolve == 1) {
                        showEmptyState(2131624067, getStr(2131821594), getStr(2131821593), v -> markSolved(), "", null);
                    }
                    return;
                }
                // Status 1 shows a panel whose button opens the question editor. Any other status
                // leaves both controls hidden.
                if (status == 1) {
                    showEmptyState(2131624065, getStr(2131820891), getStr(2131821910), v -> openQuestionEdit(), "", null);
                    return;
                }
                return;
            }
            if (canAnswer == 1) {
                answerBar.setVisibility(View.VISIBLE);
                showAnswerHint = true;
            } else if (canAnswer == -2) {
                // -2 shows a button that opens UserQaCollapsingCenterFragment for the signed-in
                // user's uid and nickname.
                showEmptyState(2131624064, getStr(2131822066), getStr(2131820892), v -> start(UserQaCollapsingCenterFragment.newFragment(vr.b().e().getUid(), vr.b().e().getUser_nickname())), "", null);
            } else {
                showEmptyState(2131624065, getStr(2131821919), getStr(2131820925), v -> goLogin(), getStr(2131821453), v -> openQuestionEdit());
            }
        } else {
            // Taken when vr.b().g() is false. It shows the same two-button panel, with goLogin and
            // openQuestionEdit, as a non-owner whose canAnswer is neither 1 nor -2.
            showEmptyState(2131624065, getStr(2131821919), getStr(2131820925), v -> goLogin(), getStr(2131821453), v -> openQuestionEdit());
        }
    }

    /**
     * An empty button text hides that button. A hidden button keeps whatever listener it had
     * before, so a null listener is harmless only when its text is empty.
     */
    private void showEmptyState(int imageRes, String tips, String primaryText, View.OnClickListener primaryClick, String secondaryText, View.OnClickListener secondaryClick) {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(imageRes);
        emptyText.setText(tips);
        if (TextUtils.isEmpty(primaryText)) {
            emptyPrimaryButton.setVisibility(View.GONE);
        } else {
            emptyPrimaryButton.setVisibility(View.VISIBLE);
            emptyPrimaryButton.setText(primaryText);
            emptyPrimaryButton.setOnClickListener(primaryClick);
        }
        if (TextUtils.isEmpty(secondaryText)) {
            emptySecondaryButton.setVisibility(View.GONE);
            return;
        }
        emptySecondaryButton.setVisibility(View.VISIBLE);
        emptySecondaryButton.setText(secondaryText);
        emptySecondaryButton.setOnClickListener(secondaryClick);
    }

    private void bindDetail(QaDetailInfoVo.DataBean data) {
        // Header fields are written in place. If community_info is null, the avatar and nickname
        // keep the values from the previous bind.
        detailBean = data;
        canAnswer = data.getCan_answer();
        ownerUid = data.getUid();
        updateActionButtons();
        gameNameText.setText(data.getGamename());
        // The lambda captures this response's data, so after a reload the tap uses the newest game
        // id and type.
        gameInfoLayout.setOnClickListener(v -> goGameDetail(data.getGameid(), data.getGame_type()));
        CommunityInfoVo communityInfo = data.getCommunity_info();
        if (communityInfo != null) {
            GlideLoader.loadPlaceholder(_mActivity, communityInfo.getUser_icon(), avatarImage, 2131624305);
            nicknameText.setText(communityInfo.getUser_nickname());
            View.OnClickListener clickListener = v -> start(CommunityUserFragment.newInstance(communityInfo.getUser_id()));
            avatarImage.setOnClickListener(clickListener);
            nicknameText.setOnClickListener(clickListener);
        }
        // Kept so showInputDialog can show the question above the answer field.
        questionContent = data.getContent();
        contentText.setText(data.getContent());
        // add_time is multiplied by a long 1000, so the product is computed in long arithmetic.
        // For example, 1700 becomes 1,700,000 milliseconds.
        timeText.setText(TimeUtils.formatTime(data.getAdd_time() * 1000L, getStr(2131821224)));
        answerCountText.setVisibility(View.VISIBLE);

        // A positive count uses an HTML-formatted string and gives the count text and the list the
        // same background. A count of 0 uses another string and colour. A negative count hides the
        // count text.
        if (data.getA_count() > 0) {
            answerCountText.setText(Html.fromHtml(_mActivity.getResources().getString(2131821712, String.valueOf(data.getA_count()))));
            answerCountText.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100137));
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131100137));
        } else if (data.getA_count() == 0) {
            answerCountText.setText(getStr(2131820886));
            answerCountText.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099836));
            recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099836));
        } else {
            answerCountText.setVisibility(View.GONE);
        }
    }

    private void markSolved() {
        if (viewModel == null) {
            return;
        }
        // Sends qaId to reportQuestion. On an OK response it reloads page 1, so
        // updateActionButtons runs again with the new status.
        viewModel.reportQuestion(qaId, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) {
                    return;
                }
                if (!data.isStateOK()) {
                    vo.b(data.getMsg());
                    return;
                }
                reloadFirstPage();
            }
        });
    }

    private void openQuestionEdit() {
        // Requires a sign-in and a loaded detail. It then opens the editor only when can_question
        // is exactly 1; otherwise it passes a message to vo.p.
        if (!checkLogin() || detailBean == null) {
            return;
        }
        if (detailBean.getCan_question() != 1) {
            vo.p(_mActivity, getStr(2131821459));
            return;
        }
        start(GameQuestionEditFragment.newInstance(detailBean.getGameid(), detailBean.getGamename(), detailBean.getPlay_count()));
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        loadDetail();
    }

    private void showInputDialog() {
        // The dialog and its views are built once and reused. The question text is set again on
        // every call, so it follows the latest bindDetail.
        if (inputDialog == null) {
            inputDialog = new jp(_mActivity, LayoutInflater.from(_mActivity).inflate(2131493252, null), -1, -2, Gravity.BOTTOM);
            dialogTitle = inputDialog.findViewById(R.id.tv_title);
            submitButton = inputDialog.findViewById(2131297742);
            inputEditText = inputDialog.findViewById(2131296601);
            dialogQuestionText = inputDialog.findViewById(2131297804);
            // Hides the keyboard whenever the dialog closes, whether through submit or by the user
            // dismissing it.
            inputDialog.setOnDismissListener(dialog -> hideSoftInput());
            submitButton.setOnClickListener(this);
            setupInputDialog();
        }
        showSoftInput(inputEditText);
        dialogQuestionText.setText(questionContent);
        inputDialog.show();
    }

    private void setupInputDialog() {
        // The colour span covers only the second string. If the first string has 3 characters and
        // the second has 2, the span is [3,5) and the trailing "~" stays uncoloured.
        StringBuilder builder = new StringBuilder();
        builder.append(getStr(2131820961));
        int start = builder.toString().length();
        builder.append(getStr(2131821042));
        int end = builder.toString().length();
        builder.append("~");
        SpannableString titleSpan = new SpannableString(builder.toString());
        titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099870)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialogTitle.getPaint().setFakeBoldText(true);
        dialogTitle.setTextSize(15.0F);
        dialogTitle.setText(titleSpan);
        submitButton.setText(getStr(2131820959));
        submitButton.setBackgroundResource(2131231083);
        inputEditText.setHintTextColor(ContextCompat.getColor(_mActivity, 2131099806));
        inputEditText.setHint(getStr(2131820759));
        inputEditText.setBackgroundColor(ContextCompat.getColor(_mActivity, 2131099836));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = inputEditText.getText().toString().trim();
                if (value.length() > 100) {
                    inputEditText.setText(value.substring(0, 100));
                    inputEditText.setSelection(inputEditText.getText().toString().length());
                    vo.p(_mActivity, getStr(2131821400));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores any view other than the submit button and checks the sign-in before reading the
        // input.
        if (v.getId() != 2131297742 || !checkLogin()) {
            return;
        }
        String content = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            vo.p(_mActivity, getStr(2131821345));
            return;
        }
        // The length is checked again on the trimmed text before sending, separately from the
        // limit applied while typing.
        if (content.length() > 100) {
            vo.p(_mActivity, getStr(2131821401));
            return;
        }
        submitAnswer(content);
    }

    private void submitAnswer(String content) {
        if (viewModel == null) {
            return;
        }
        // Only an OK response has an effect. It shows a message, closes the dialog, clears the
        // input so the next dialog starts empty, reloads page 1, returns RESULT_OK to the caller
        // and posts an lp built from 20051 on the default EventBus.
        viewModel.submitComment(qaId, content, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) {
                    return;
                }
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                vo.m(_mActivity, getStr(2131820960));
                if (inputDialog != null && inputDialog.isShowing()) {
                    inputDialog.dismiss();
                }
                if (inputEditText != null) {
                    inputEditText.getText().clear();
                }
                reloadFirstPage();
                setFragmentResult(RESULT_OK, null);
                EventBus.getDefault().post(new lp<>(20051));
            }
        });
    }

    /**
     * Stores the id under "qid", the key that initView reads.
     */
    public static GameQaDetailFragment newInstance(int questionId) {
        GameQaDetailFragment fragment = new GameQaDetailFragment();
        Bundle args = new Bundle();
        args.putInt("qid", questionId);
        fragment.setArguments(args);
        return fragment;
    }
}
