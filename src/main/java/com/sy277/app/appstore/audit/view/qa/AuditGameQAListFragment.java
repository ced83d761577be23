/*
 * Shows a game's question-and-answer list in audit mode and lets a logged-in user post a new
 * question. Loading starts in lazyLoad and onRefresh through loadQAInfo. It fetches page 1
 * together with the game header row and resets paging. After that, onLoadMore calls loadNextPage
 * for later pages until pageIndex is set to -1. A bottom button built in code opens a bottom
 * dialog that is created once and reused, and the dialog's submit view shares onClick with that
 * button; both paths check login first. The canAsk flag and gamePlayCount come from the first-page
 * response, so asking depends on that load having succeeded.
 */
package com.sy277.app.appstore.audit.view.qa;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.qa.AuditQAInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQuestionInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQuestionListVo;
import com.sy277.app.appstore.audit.view.login.AuditLoginActivity;
import com.sy277.app.appstore.audit.view.qa.holder.AuditQAInfoItemHolder;
import com.sy277.app.appstore.audit.view.qa.holder.AuditQuestionItemHolder;
import com.sy277.app.appstore.audit.vm.qa.QAViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

public class AuditGameQAListFragment extends BaseListFragment<QAViewModel> implements View.OnClickListener {
    private FrameLayout bottomBar;
    private LinearLayout contentLayout;
    private int gameId;
    /**
     * Play count from the last first-page response; it feeds the ask dialog's title.
     */
    private int gamePlayCount;

    /**
     * Page last requested; -1 marks that no further pages exist and makes onLoadMore return
     * without a request.
     */
    private int pageIndex = 1;

    /**
     * Page size sent with both the first-page and next-page requests, and reported to the base
     * class by getPageSize.
     */
    private int pageSize7 = 12;

    private TextView dialogTitle;
    private EditText questionInput;
    private TextView submitView;
    /**
     * Built lazily on the first showAskDialog call and kept afterwards, so its views and listeners
     * are set up only once.
     */
    private jp askDialog;
    /**
     * Starts false, so tapping the ask button before the first page has loaded only shows the
     * refusal message; loadQAInfo sets it when can_question equals 1.
     */
    private boolean canAsk = false;

    @Override
    public void onClick(View v) {
        // Two views share this handler: the dialog's submit view and the bottom button added in
        // initBottomBar.
        switch (v.getId()) {
            case R.id.tv_submit:
                if (!checkLogin()) {
                    return;
                }
                // Length checks run on the trimmed text, so "   abcd   " counts as 4 characters
                // and is rejected by the minimum of 5.
                String content = questionInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    vo.p(_mActivity, getStringText(R.string.string_submit_content_sth_tips));
                    return;
                }
                if (content.length() < 5) {
                    vo.p(_mActivity, getStringText(R.string.string_submit_content_length_least_tips));
                    return;
                }
                if (content.length() > 500) {
                    vo.p(_mActivity, getStringText(R.string.string_qa_question_length_limit_tips));
                    return;
                }
                submitQuestion(content);
                break;

            // id given in code to the bottom ask button
            case 30583:
                if (!checkLogin()) {
                    return;
                }
                // canAsk reflects the server's can_question flag from the most recent first-page
                // load.
                if (!canAsk) {
                    vo.p(_mActivity, getStringText(R.string.string_qa_can_not_ask_tips));
                    return;
                }
                showAskDialog();
                break;
        }
    }

    /**
     * The audit mode's user is wl; logged out, its own login screen opens.
     */
    @Override
    public boolean checkLogin() {
        if (wl.a().f()) {
            return true;
        }
        // Returning false makes both onClick branches return, so nothing is sent or shown until
        // the user logs in and taps again.
        startActivity(new Intent(_mActivity, AuditLoginActivity.class));
        return false;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // -1 is set when a page comes back empty, so further load-more events send no request.
        if (pageIndex < 0) return;
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always restarts from page 1 and rebuilds the whole list, including the header
        // row.
        loadQAInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A fragment built without newInstance has no arguments and keeps gameId at 0.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
        }
        super.initView(savedInstanceState);
        setTitleText(getStringText(R.string.string_qa_title_str));
        initBottomBar();
        stopLoadingMore();

        // Only question rows react to taps; header and empty rows are ignored. The detail screen
        // receives the question's qid and is started with request code 1110.
        setItemClickListener((view, position, data) -> {
            if (data != null) {
                if (data instanceof AuditQuestionInfoVo) {
                    startForResult(AuditGameQADetailFragment
                            .newInstance(((AuditQuestionInfoVo) data).getQid()), 1110);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadQAInfo();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Each data class is mapped to its holder: the game header, the question rows and the
        // empty placeholder.
        builder.register(AuditQAInfoVo.DataBean.class, new AuditQAInfoItemHolder(_mActivity));
        builder.register(AuditQuestionInfoVo.class, new AuditQuestionItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment on the adapter under the tag_fragment key.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize7;
    }

    private void initBottomBar() {
        bottomBar = (FrameLayout) findView(R.id.bottom_opt_lyt);
        contentLayout = (LinearLayout) findView(R.id.content_layout);
        Button submitButton = new Button(_mActivity);
        submitButton.setId(30583);
        GradientDrawable bg = new GradientDrawable();
        // Sizes are in dp scaled by density; with a density of 3 the 24 dp corner radius is 72 px
        // and the 40 dp height below is 120 px.
        bg.setCornerRadius(24 * density);
        bg.setColor(ContextCompat.getColor(_mActivity, R.color.color_5ac725));
        submitButton.setBackground(bg);
        submitButton.setText(getStringText(R.string.string_qa_question_author_submit_str));
        submitButton.setTextColor(ContextCompat.getColor(_mActivity, R.color._white));
        submitButton.setTextSize(14);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.height = (int) (40 * density);
        params.gravity = Gravity.BOTTOM;
        params.setMargins(
                (int) (36 * density),
                (int) (22 * density),
                (int) (36 * density),
                (int) (16 * density)
        );
        bottomBar.addView(submitButton, params);
        submitButton.setOnClickListener(this);
        // 78 dp is the button's full vertical footprint (22 top margin + 40 height + 16 bottom
        // margin), so this bottom margin keeps the list's last rows out from under the button.
        int bottom_bar_height = (int) (78 * density);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.setMargins(0, 0, 0, bottom_bar_height);
        contentLayout.setLayoutParams(layoutParams);
    }

    private void loadQAInfo() {
        if (mViewModel == null) return;
        // Resetting here, before the request, lets onLoadMore work again after an earlier list had
        // been exhausted.
        pageIndex = 1;
        mViewModel.getQAInfo(gameId, 1, pageSize7, new ao<AuditQAInfoVo>() {
            @Override
            public void c(AuditQAInfoVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        if (data.getData() != null) {
                            // Any value other than 1 disables asking.
                            canAsk = data.getData().getCan_question() == 1;
                            gamePlayCount = data.getData().getGame_play_count();
                            // The list is cleared before the header is added, so a refresh
                            // replaces the old rows instead of appending to them.
                            clearData();
                            addItem(data.getData());
                            if (data.getData().getQuestion_list() == null
                                    || data.getData().getQuestion_list().isEmpty()) {
                                addItem(new EmptyDataVo(2131624336));
                                // An empty first page ends paging at once: pageIndex -1 together
                                // with no-more-data stops any load-more request.
                                pageIndex = -1;
                                setNoMoreData(true);
                            } else {
                                setData(data.getData().getQuestion_list());
                            }
                            notifyAdapterChanged();
                        }
                    } else {
                        vo.a(_mActivity, data.getMsg());
                    }
                }
            }

            @Override
            public void d() {
                super.d();
                // showSuccess and stopRefreshing sit in d, outside the checks in c, so they do not
                // depend on which branch c took.
                showSuccess();
                stopRefreshing();
            }
        });
    }

    private void loadNextPage() {
        if (mViewModel == null) return;
        // The index advances before the request is sent, so after page 1 the first load-more asks
        // for page 2.
        pageIndex++;
        mViewModel.getQuestionList(gameId, pageIndex, pageSize7, new ao<AuditQuestionListVo>() {
            @Override
            public void c(AuditQuestionListVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        // A null or empty page means the list is exhausted, and -1 then blocks
                        // onLoadMore.
                        if (data.getData() == null || data.getData().isEmpty()) {
                            pageIndex = -1;
                            setNoMoreData(true);
                        } else {
                            setData(data.getData());
                        }
                        notifyAdapterChanged();
                    } else {
                        vo.a(_mActivity, data.getMsg());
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

    public static AuditGameQAListFragment newInstance(int gameid) {
        AuditGameQAListFragment fragment = new AuditGameQAListFragment();
        Bundle bundle = new Bundle();
        // This "gameid" key must match the key read in initView.
        bundle.putInt("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showAskDialog() {
        // The dialog, its view references and its listeners are created only on the first call;
        // later calls just show the same dialog again.
        if (askDialog == null) {
            askDialog = new jp(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_qa_ask, null),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            dialogTitle = askDialog.findViewById(R.id.tv_title);
            submitView = askDialog.findViewById(R.id.tv_submit);
            questionInput = askDialog.findViewById(R.id.et_input_view);
            // Closing the dialog in any way empties the input and hides the keyboard, so a
            // reopened dialog starts blank.
            askDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    questionInput.getText().clear();
                    hideSoftInput();
                }
            });
            // The submit view routes to onClick, where its id selects the validate-and-submit
            // branch.
            submitView.setOnClickListener(AuditGameQAListFragment.this);
            setupAskDialog();
        }
        showSoftInput(questionInput);
        askDialog.show();
    }

    private void setupAskDialog() {
        // The title is built once, when the dialog is created, so it keeps the play count known at
        // that moment even if a later refresh changes it. Html.fromHtml renders the markup in the
        // string resource.
        String titleStr = _mActivity.getResources().getString(R.string.string_qa_ask_question_title_hint, String.valueOf(gamePlayCount));
        Spanned spanned = Html.fromHtml(titleStr);
        dialogTitle.setText(spanned);
        submitView.setText(getStringText(R.string.string_question_submit_str));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(density * 16);
        bg.setColor(ContextCompat.getColor(_mActivity, R.color.color_2EABFF));
        submitView.setBackground(bg);
        questionInput.setHint(getStringText(R.string.string_qa_ask_feedback_hint));
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = questionInput.getText().toString().trim();
                // Input is capped at 499 trimmed characters: pasting 520 characters keeps the
                // first 499 and moves the cursor to the end. The setText call fires this watcher
                // again, but the text is then 499 long, so it goes no further.
                if (str.length() > 499) {
                    questionInput.setText(str.substring(0, 499));
                    questionInput.setSelection(questionInput.getText().toString().length());
                    vo.p(_mActivity, getStringText(R.string.string_use_qa_feedback_length_limit_tips));
                }
            }
        });
    }

    private void submitQuestion(String content) {
        if (mViewModel == null) return;
        mViewModel.userAskQuestion(gameId, content, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        // On success the field is cleared while the dialog stays open, so the next
                        // question starts from an empty input.
                        if (questionInput != null) questionInput.getText().clear();
                        stopLoadingMore();
                        vo.m(_mActivity, getStringText(R.string.string_question_submit_success_str));
                    } else {
                        vo.a(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }
}
