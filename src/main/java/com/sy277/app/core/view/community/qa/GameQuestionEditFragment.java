/*
 * Screen for writing a new question about a game, with a bordered input box, a hint line, a game
 * picker and a submit button. The game starts from the "gameid" argument and is replaced by a game
 * picked in TransactionSearchFragment through onFragmentResult. The two callbacks of an ho
 * listener toggle the input's focusability and border. Submitting checks the trimmed text, sends
 * it with the current gameId through QaViewModel.submitAnswer, and on an OK reply posts an lp
 * event with code 20050 on EventBus and replaces this screen with the detail page of the returned
 * question id.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.ap;
import com.bytedance.bdtracker.ho;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.core.data.model.community.qa.BaseItemVo;
import com.sy277.app.core.vm.community.qa.QaViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户创建问题
 */
public class GameQuestionEditFragment extends BaseFragment<QaViewModel> {
    private ImageView ivBack;
    private TextView btnSubmit;
    private TextView tvTitle;
    private LinearLayout layoutInput;
    private TextView tvHint;
    private EditText etContent;
    private TextView btnPickGame;

    /**
     * Game the question is submitted to; starts from the argument and is overwritten when a game
     * is picked.
     */
    private int gameId;
    /**
     * Put into the hint text built by updateHintSpan.
     */
    private int playCount;

    public static GameQuestionEditFragment newInstance(int gameId, String gameName, int playCount) {
        GameQuestionEditFragment fragment = new GameQuestionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putString("gamename", gameName);
        bundle.putInt("game_play_count", playCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        // Arguments are read before super.initView so initViews sees the passed game and play
        // count.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            getArguments().getString("gamename");
            playCount = getArguments().getInt("game_play_count");
        }
        super.initView(bundle);
        showContent();
        initViews();
    }


    private void initViews() {
        ivBack = findView(R.id.iv_back);
        btnSubmit = findView(R.id.btn_submit);
        tvTitle = findView(R.id.tv_title);
        layoutInput = findView(R.id.layout_input);
        tvHint = findView(R.id.content_hint_text);
        etContent = findView(R.id.content_edit_text);
        btnPickGame = findView(R.id.btn_pick_game);

        tvTitle.setText(getStr(2131821918));

        ivBack.setOnClickListener(view -> {
            pop();
        });


        updateHintSpan();
        setupKeyboardListener();

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(48 * density);
        gd.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, 2131099806));
        btnPickGame.setBackground(gd);
        btnPickGame.setOnClickListener(view -> pickGame());

        // After each edit the submit state is recomputed from the trimmed text, so whitespace-only
        // input counts as empty.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = etContent.getText().toString().trim();
                setSubmitEnabled(TextUtils.isEmpty(content));
            }
        });
        setSubmitEnabled(true);
        btnSubmit.setOnClickListener(view -> {
            String content = etContent.getText().toString().trim();
            validateAndSubmit(content);
        });

        // Posted to run later on the view's message queue rather than inside initView, handing
        // etContent to ap.c.
        post(() -> {
            ap.c(_mActivity, etContent);
        });
    }

    /**
     * True sets a 48dp-radius filled background and disables the button; false sets a drawable
     * resource and enables it. Callers pass whether the trimmed text is empty, so empty text gives
     * the filled, disabled state.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(48 * density);
            gd.setColor(ContextCompat.getColor(_mActivity, 2131099806));
            btnSubmit.setBackground(gd);
        } else {
            btnSubmit.setBackgroundResource(2131231083);
        }
        btnSubmit.setEnabled(!enabled);
    }

    /**
     * Checks run in order: login, empty, fewer than 5, more than 500 characters; each failure
     * shows its own message and stops. A 3-character question passes the empty check and fails the
     * length check.
     */
    private void validateAndSubmit(String content) {
        if (!checkLogin()) return;
        if (TextUtils.isEmpty(content)) {
            vo.p(_mActivity, getStr(2131821345));
            return;
        }
        if (content.length() < 5) {
            vo.p(_mActivity, getStr(2131821398));
            return;
        }

        if (content.length() > 500) {
            vo.p(_mActivity, getStr(2131821401));
            return;
        }
        submitQuestion(content);
    }

    private void submitQuestion(String content) {
        if (viewModel != null) {
            // c handles the reply; e disables the submit button and d enables it again.
            viewModel.submitAnswer(gameId, content, new ao<BaseItemVo>() {
                @Override
                public void c(BaseItemVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getStr(2131821272));
                            // The event is posted before navigating; data.getData() is used as the
                            // new question id, and startWithPop puts the detail page in place of
                            // this one.
                            EventBus.getDefault().post(new lp<>(20050));
                            int qid = data.getData();
                            startWithPop(GameQaDetailFragment.newInstance(qid));
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }

                }

                @Override
                public void e() {
                    super.e();
                    btnSubmit.setEnabled(false);
                }

                @Override
                public void d() {
                    super.d();
                    btnSubmit.setEnabled(true);
                }
            });
        }
    }

    /**
     * Callback b makes the input focusable, shows the cursor, requests focus and draws the active
     * border; callback a removes focusability and the cursor and draws the plain border. A tap on
     * the input hands it to ap.c again.
     */
    private void setupKeyboardListener() {
        ho keyboardHelper = new ho(_mActivity);
        keyboardHelper.e(new ho.b() {
            @Override
            public void b(int height) {

                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.setCursorVisible(true);
                etContent.requestFocus();
                updateInputBorder(true);
            }

            @Override
            public void a(int height) {
                etContent.setFocusable(false);
                etContent.setFocusableInTouchMode(false);
                etContent.setCursorVisible(false);
                updateInputBorder(false);
            }
        });
        etContent.setOnClickListener(view -> {
            ap.c(_mActivity, etContent);
        });
        // Starts with the plain border until callback b fires.
        updateInputBorder(false);
    }

    private static final int CODE_PICK_GAME = 1350;

    /**
     * Opens the game search; the game picked there becomes the one the question is asked about.
     */
    private void pickGame() {
        startForResult(new TransactionSearchFragment(), CODE_PICK_GAME);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a -1 (RESULT_OK) return with data is used. The id arrives as a string and is
        // parsed, so a missing or non-numeric id is logged and leaves both gameId and the button
        // text unchanged.
        if (requestCode == CODE_PICK_GAME && resultCode == -1 && data != null) {
            try {
                gameId = Integer.parseInt(data.getString("gameid"));
                btnPickGame.setText(data.getString("gamename"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a 5dp-radius background with a 1dp stroke whose color shows whether the input is
     * active.
     */
    private void updateInputBorder(boolean yes) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(5 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gd.setStroke((int) (density * 1), ContextCompat.getColor(_mActivity, yes ? 2131099858 : 2131099826));
        layoutInput.setBackground(gd);
    }

    @Override
    public int getLayoutId() {
        return 2131493012;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Puts the play count between two strings and colors it bold. start and end cover exactly its
     * digits: a 6-character prefix and a count of 120 give 6 to 9.
     */
    private void updateHintSpan() {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(getStr(2131821940));

        String playCountStr = String.valueOf(playCount);
        int start = textBuilder.length();
        int end = start + playCountStr.length();

        textBuilder.append(playCountStr);
        textBuilder.append(getStr(2131821866));

        SpannableString spannableString = new SpannableString(textBuilder.toString());

        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099751));
        spannableString.setSpan(blueColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tvHint.setText(getStr(2131821946));
    }

}
