/*
 * Shows the question list for one game, with a game header above it and an ask button in the
 * bottom bar. Every load goes through loadQuestions, which asks QaViewModel.loadAnswerList for
 * page pageIndex. reloadQuestions first resets pageIndex to 1. The first page both rebinds the
 * header and replaces the rows, while later pages append. bindGameInfo stores canQuestion and
 * playCount from that first page, and the ask button reads canQuestion to decide whether to open
 * the bottom dialog, whose submit posts the question and, on an OK reply, reloads from page 1.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.qa.holder.QuestionItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.GlideLoader;

import java.util.List;

/**
 * 各游戏QA 游戏问答
 */
public class GameQaListFragment extends BaseListFragment<QaViewModel> implements View.OnClickListener {
    /**
     * Container looked up in the base layout; addHeaderView inflates the game header into it at
     * index 0, or returns early if it is not found.
     */
    private LinearLayout headerContainer5;
    private ImageView ivGameIcon;
    private TextView tvGameName;
    private TextView tvExtraInfo;
    private TextView tvStats;

    /**
     * Game whose questions are listed and to which new questions are submitted; read from the
     * "gameid" argument, and 0 when no arguments are set.
     */
    private int gameId;
    /**
     * Created on the first showAskDialog and reused afterwards, so its views, listeners and text
     * watcher are set up only once.
     */
    private jp askDialog;
    private TextView tvDialogTitle;
    private TextView tvDialogSubmit;
    private EditText etQuestion;
    private int playCount;
    /**
     * Stays false until a first page reports can_question == 1; while false the ask button shows a
     * message instead of opening the dialog.
     */
    private boolean canQuestion = false;

    /**
     * 1-based page requested by the next load; onLoadMore increments it before loading and
     * reloadQuestions sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent with each request and returned from getPageSize, so the base class paging and the
     * server request use the same count.
     */
    private int pageSize16 = 12;

    /**
     * The game id travels under the "gameid" key, which initView reads back.
     */
    public static GameQaListFragment newInstance(int gameId) {
        GameQaListFragment fragment = new GameQaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        // Read before super.initView so gameId is already set when the base class builds the list
        // and this method starts loading.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
        }
        super.initView(bundle);
        setTitleText(getStr(2131822131));
        addHeaderView();
        addAskButton();
        reloadQuestions();

        // Only QuestionInfoVo rows open the detail page; the EmptyDataVo placeholder row is
        // ignored. Request code 1110 is matched in onFragmentResult.
        setItemClickListener((view, position, data) -> {
            if (data == null) return;
            if (data instanceof QuestionInfoVo) {
                QuestionInfoVo item = (QuestionInfoVo) data;
                startForResult(GameQaDetailFragment.newInstance(item.getQid()), 1110);
            }
        });

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the detail page returns with request code 1110 and
        // RESULT_OK.
        if (requestCode == 1110 && resultCode == RESULT_OK) {
            reloadQuestions();
        }
    }

    @Override
    protected View createEmptyView() {
        ImageView iv = new ImageView(_mActivity);
        iv.setImageResource(2131624203);
        // 6dp converted to pixels by density, e.g. 6 * 3.0 = 18 pixels on each side at density 3.
        int padding = (int) (6 * density);
        iv.setPadding(padding, padding, padding, padding);
        // Tapping the empty image calls onStateRefresh, which reloads page 1.
        iv.setOnClickListener(view -> {
            onStateRefresh();
        });
        return iv;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize16;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected com.sy277.app.base.BaseRecyclerAdapter createAdapter() {
        // Rows are mapped to holders by item class: EmptyDataVo to the empty placeholder and
        // QuestionInfoVo to a question row.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(QuestionInfoVo.class, new QuestionItemHolder(_mActivity));
        return builder.build();
    }

    /**
     * lazyLoad, onStateRefresh and onRefresh each run the base class work, then restart from page
     * 1.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        reloadQuestions();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadQuestions();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadQuestions();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances to the next page before loading, so the second call after a reload asks for
        // page 3.
        pageIndex += 1;
        loadQuestions();
    }

    private void reloadQuestions() {
        pageIndex = 1;
        loadQuestions();
    }

    private void loadQuestions() {
        if (viewModel != null) {
            // c handles the reply. d shows the content and stops the refresh indicator.
            viewModel.loadAnswerList(gameId, pageIndex, pageSize16, new ao<QAListVo>() {

                @Override
                public void c(QAListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            GameInfoVo gameInfoVo = data.getData();
                            if (gameInfoVo != null) {
                                // Only page 1 rebinds the header; later pages add questions only.
                                if (pageIndex == 1) {
                                    bindGameInfo(gameInfoVo);
                                }
                                List<QuestionInfoVo> list = gameInfoVo.getQuestion_list();
                                // A non-null list, even an empty one, is appended; page 1 first
                                // clears the old rows so a reload replaces rather than duplicates
                                // them.
                                if (list != null) {
                                    if (pageIndex == 1) {
                                        clearData();
                                    }
                                    setData(list);
                                } else {
                                    // A null list ends paging; on page 1 it also replaces the rows
                                    // with one empty placeholder in layout 2 with 24dp top
                                    // padding.
                                    if (pageIndex == 1) {
                                        clearData();
                                        EmptyDataVo emptyDataVo = new EmptyDataVo(2131624337);
                                        emptyDataVo.setLayout(2);
                                        emptyDataVo.setPaddingTop((int) (24 * density));
                                        addItem(emptyDataVo);
                                    }
                                    setNoMoreData(true);
                                    notifyAdapterChanged();
                                }
                            }
                        } else {
                            // A reply that is not OK passes its message to vo.a and leaves the
                            // list as it was.
                            vo.a(_mActivity, data.getMsg());
                        }
                    }

                }

                @Override
                public void d() {
                    super.d();
                    showContent();
                    stopRefreshing();
                }
            });
        }
    }

    private void bindGameInfo(GameInfoVo vo) {
        // Any value other than 1, including 0, turns asking off.
        canQuestion = vo.getCan_question() == 1;
        GlideLoader.loadDefault(_mActivity, vo.getGameicon(), ivGameIcon);
        tvGameName.setText(vo.getGamename());
        playCount = vo.getPlay_count();
        // Question and answer counts are formatted as strings into one resource string.
        tvStats.setText(_mActivity.getResources().getString(2131821711, String.valueOf(vo.getQuestion_count()), String.valueOf(vo.getAnswer_count())));
    }

    private void addHeaderView() {
        headerContainer5 = findView(R.id.headerContainer5);
        if (headerContainer5 == null)
            return;
        View header5 = LayoutInflater.from(_mActivity).inflate(2131493289, null);
        ivGameIcon = header5.findViewById(R.id.iv_game_icon);
        tvGameName = header5.findViewById(R.id.tv_game_name);
        tvExtraInfo = header5.findViewById(R.id.tv_extra_info);
        tvStats = header5.findViewById(R.id.tv_stats);
        // The extra info line of this header is hidden.
        tvExtraInfo.setVisibility(View.GONE);
        header5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerContainer5.addView(header5, 0);
    }

    private void addAskButton() {
        Button btnQuestion = new Button(_mActivity);
        // Full-width button 40dp high, with 36dp side margins, 22dp above and 14dp below; at
        // density 2 that is 80px high with 72px margins at each side.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (density * 40));
        flp.rightMargin = (int) (density * 36);
        flp.leftMargin = (int) (density * 36);
        flp.topMargin = (int) (density * 22);
        flp.bottomMargin = (int) (density * 14);
        btnQuestion.setLayoutParams(flp);
        btnQuestion.setText(getStr(2131821917));
        btnQuestion.setTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(48 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        btnQuestion.setBackground(gd);
        btnQuestion.setOnClickListener(view -> {
            // A false checkLogin ends the click before canQuestion is checked.
            if (!checkLogin()) return;
            if (!canQuestion) {
                vo.p(_mActivity, getStr(2131821074));
            } else {
                showAskDialog();
            }
        });
        // The button is added only when the base class provides bottomLayout, which is made
        // visible to show it.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.addView(btnQuestion);
        }
    }

    private void showAskDialog() {
        if (askDialog == null) {
            // The -1 and -2 arguments have the values of MATCH_PARENT and WRAP_CONTENT.
            askDialog = new jp(_mActivity, LayoutInflater.from(_mActivity).inflate(2131493252, null), -1, -2, Gravity.BOTTOM);
            tvDialogTitle = askDialog.findViewById(R.id.tv_title);
            tvDialogSubmit = askDialog.findViewById(R.id.tv_submit);
            etQuestion = askDialog.findViewById(R.id.et_question);
            // Any dismissal clears the typed text and hides the keyboard, so the next opening
            // starts empty.
            askDialog.setOnDismissListener(dialog -> {
                etQuestion.getText().clear();
                hideSoftInput();
            });

            tvDialogSubmit.setOnClickListener(this);
            setupAskDialog();
        }
        // The keyboard is requested on every opening, not only when the dialog is first built.
        showSoftInput(etQuestion);
        askDialog.show();
    }

    private void setupAskDialog() {
        String spanStr = _mActivity.getResources().getString(2131821692, String.valueOf(playCount));
        Html.fromHtml(spanStr);
        tvDialogTitle.setText(getStr(2131821946));
        tvDialogSubmit.setText(getStr(2131821796));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(16 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        tvDialogSubmit.setBackground(gd);

        etQuestion.setHint(getStr(2131822269));
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text over 499 characters is cut to its first 499 and the cursor moved to
                // the end. setText fires afterTextChanged again, which then finds at most 499
                // characters and stops. Text at or under the limit is left untrimmed in the field.
                String content = etQuestion.getText().toString().trim();
                if (content.length() > 499) {
                    etQuestion.setText(content.substring(0, 499));
                    etQuestion.setSelection(etQuestion.getText().toString().length());
                    vo.p(_mActivity, getStr(2131821400));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the dialog's submit view is registered with this listener.
        if (view.getId() == R.id.tv_submit) {
            if (!checkLogin()) return;
            String question = etQuestion.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                vo.p(_mActivity, getStr(2131821345));
                return;
            }
            // The trimmed length must be from 5 to 500. Empty text is reported first with its own
            // message, and "abcd" then fails this check.
            if (question.length() < 5) {
                vo.p(_mActivity, getStr(2131821398));
                return;
            }

            if (question.length() > 500) {
                vo.p(_mActivity, getStr(2131821401));
                return;
            }
            submitQuestion(question);
        }
    }

    private void submitQuestion(String content) {
        if (viewModel != null) {
            // An OK reply reloads the list from page 1. d dismisses the dialog if it is still
            // showing, and the dismiss listener clears the input.
            viewModel.submitAnswer(gameId, content, new ao() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getStr(2131821272));
                            reloadQuestions();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }

                }

                @Override
                public void d() {
                    super.d();
                    if (askDialog != null && askDialog.isShowing()) {
                        askDialog.dismiss();
                    }
                }
            });
        }
    }
}
