/*
 * Builds a scripted customer-service chat screen. A row of question buttons is loaded through
 * KefuViewModel, and chat rows are appended to chatLayout inside a ScrollView: greetings, user
 * messages, option lists and answer cards. Tapping a question posts it as a user row and, 250 ms
 * later, its sub-question list. Tapping a sub-question posts it and, 250 ms later, an answer card.
 * Every user row, option list and card is also recorded as a ReplyItem in the static history list.
 * After each load, flushHistory empties that list and replays it through the same add methods,
 * which record the entries again.
 */
package com.sy277.app.core.view.kefu;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoVo;
import com.sy277.app.core.vm.kefu.KefuViewModel;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服使用指南Fragment
 */
public class KefuHelperFragment extends BaseFragment<KefuViewModel> implements View.OnClickListener {

    /**
     * Column inside scrollView that receives every chat row; rows are only ever appended to it,
     * never removed.
     */
    private LinearLayout chatLayout;

    /**
     * Top-level questions from the last response whose list was non-null; renderQuestions makes
     * one button for each of them.
     */
    List<KefuQuestionInfoVo.ListItemBean> questions;
    private LinearLayout questionContainer;
    /**
     * Buttons in the order renderQuestions created them, rebuilt on each render; highlightSelected
     * walks this list to mark the tapped button.
     */
    private List<TextView> questionViews;
    /**
     * Avatar of every user row created, kept so refreshAvatars can reload them in onVisible; it is
     * cleared in onDestroy.
     */
    private List<ImageView> avatarViews;
    /**
     * Status from the response; createCardRow picks the footer text for 0, 1 or 2, and any other
     * value leaves that part of the footer empty.
     */
    private int status = 0;

    private TextView feedbackButton;
    private ScrollView scrollView;
    private TextView headerView;

    /**
     * Level from vipinfo, kept from the previous load when vipinfo is null; addGreeting uses the
     * highlighted, clickable greeting only when this equals 2.
     */
    private int vipLevel = 0;


    @Override
    public int getLayoutId() {
        return 2131492993;
    }

    /**
     * Static, so the recorded conversation is shared by every instance of this fragment and
     * outlives any single one; flushHistory replays it and refills it.
     */
    private static List<ReplyItem> history = new ArrayList<>();

    /**
     * Posted rather than run at once, so the scroll runs after the row just added has been laid
     * out and the bottom includes it.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Applies the same rule as createAvatarRow to every stored avatar. When vr.b().g() is true,
     * the icon URL from vr.b().e() is loaded rounded with a placeholder; otherwise a fixed
     * drawable is set.
     */
    private void refreshAvatars() {
        if (null != avatarViews && !avatarViews.isEmpty()) {
            for (ImageView iv : avatarViews) {
                if (vr.b().g()) {
                    String userIcon = vr.b().e().getUser_icon();
                    GlideLoader.loadRoundedPlaceholder(_mActivity, userIcon, iv, 2131624305);
                } else {
                    iv.setImageResource(2131624094);
                }
            }
        }
    }

    /**
     * Gives every button a fresh pill background. The button whose view id equals questionId gets
     * the selected stroke and text color, and the rest get the default pair. Ids come from
     * renderQuestions, so the third question is 10002. The stroke width is 1 pixel, not scaled by
     * density.
     */
    private void highlightSelected(int questionId) {
        if (null != questionViews && questionViews.size() > 0) {
            for (TextView tv : questionViews) {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(12 * 2 * density);
                gd.setColor(ContextCompat.getColor(_mActivity, 2131100137));
                if (tv.getId() == questionId) {
                    gd.setStroke(1, ContextCompat.getColor(_mActivity, 2131099838));
                    tv.setTextColor(ContextCompat.getColor(_mActivity, 2131099838));
                } else {
                    gd.setStroke(1, ContextCompat.getColor(_mActivity, 2131099809));
                    tv.setTextColor(ContextCompat.getColor(_mActivity, 2131099742));
                }
                tv.setBackground(gd);
            }
        }
    }

    /**
     * The entries are copied and history is emptied first because each add method below appends a
     * new ReplyItem to history. Replaying straight from history would keep growing the list being
     * walked. Afterwards history again holds one entry for each replayed type 1, 2 or 3 item.
     */
    private void flushHistory() {
        if (null != history && !history.isEmpty()) {
            List<ReplyItem> newHistory = new ArrayList<>();
            newHistory.addAll(history);
            history.clear();
            // 添加到界面
            for (int idx = 0; idx < newHistory.size(); idx++) {
                ReplyItem replyItem = newHistory.get(idx);
                // The types match ReplyItem's constructors: 1 is an option list, 2 an answer card
                // and 3 a user message. 0, the field default, redraws the greeting, and any other
                // value is skipped. Replay uses the non-delayed methods, so all rows appear at
                // once.
                switch (replyItem.getType()) {
                    case 0:
                        addGreeting();
                        break;
                    case 1:
                        addItems(replyItem.getItems());
                        break;
                    case 2:
                        addReply(replyItem.getTitle(), replyItem.getContent());
                        break;
                    case 3:
                        addUserMessage(replyItem.getTitle());
                        break;
                }
            }
        }
    }

    /**
     * The greeting is appended even when there are no questions. Buttons are rebuilt only for a
     * non-empty list, and they replace any earlier row of buttons.
     */
    private void renderQuestions() {
        addGreeting();

        if (null != questions && questions.size() > 0) {
            if (null == questionViews) {
                questionViews = new ArrayList<>();
            }
            questionViews.clear();

            questionContainer.removeAllViews();
            // Ids start at 10000 and step by one per question, matching the lookup in
            // highlightSelected; three questions get 10000, 10001 and 10002.
            int id = 10000;
            View questionRow;
            for (KefuQuestionInfoVo.ListItemBean item : questions) {
                questionRow = createQuestionButton(id, item);
                if (null != questionRow) {
                    questionContainer.addView(questionRow);
                }
                id++;
            }
        }
    }

    /**
     * At vipLevel 2 the greeting is two strings plus "!". Only the second string is colored, and a
     * tap goes back: lengths 6 and 3 give a span over indices 6 to 9, leaving the "!" at 9 plain.
     * Other levels get a plain row with no click action. The greeting is never recorded in
     * history.
     */
    private void addGreeting() {
        View ll = null;
        boolean vip = vipLevel == 2;

        if (!vip) {
            ll = createTextRow(getAppString(2131821124), null);
        } else {
            StringBuilder allStr = new StringBuilder();
            allStr.append(getAppString(2131821123));
            int begin = allStr.length();
            allStr.append(getAppString(2131821839));
            int end = allStr.length();
            allStr.append("!");

            SpannableString ss = new SpannableString(allStr.toString());
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099735));
            ss.setSpan(span, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ll = createTextRow(ss, view -> {
                goBack();
            });
        }

        if (null != ll) {
            chatLayout.addView(ll);
        }
        scrollToBottom();
    }

    /**
     * Same rows as addItems, but posted 250 ms later so the user's question row shows first. The
     * intro row and the group share one type 1 history entry, which addItems redraws as both.
     */
    private void addDelayedItems(final List<KefuQuestionInfoVo.ItemBean> items) {
        chatLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                View ll = createTextRow(getAppString(2131821084), null);
                if (null != ll) {
                    chatLayout.addView(ll);
                }
                View optionsGroup = createOptionsGroup(items);
                if (null != optionsGroup) {
                    chatLayout.addView(optionsGroup);
                    history.add(new ReplyItem(items));
                }
                scrollToBottom();
            }
        }, 250);
    }

    /**
     * Immediate form used by flushHistory; it appends the intro text row and the option group,
     * then records the items.
     */
    private void addItems(final List<KefuQuestionInfoVo.ItemBean> items) {

        View ll = createTextRow(getAppString(2131821084), null);
        if (null != ll) {
            chatLayout.addView(ll);
        }
        View optionsGroup = createOptionsGroup(items);
        if (null != optionsGroup) {
            chatLayout.addView(optionsGroup);
            history.add(new ReplyItem(items));
        }
        scrollToBottom();

    }

    /**
     * History is written inside the delayed task, so an answer is recorded only once its card has
     * actually been added.
     */
    private void addDelayedReply(final CharSequence title, final CharSequence content) {
        chatLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cardRow = createCardRow(title, content);
                if (null != cardRow) {
                    chatLayout.addView(cardRow);
                }
                scrollToBottom();
                history.add(new ReplyItem(title, content));
            }
        }, 250);
    }

    private void addReply(final CharSequence title, final CharSequence content) {
        View ll = createCardRow(title, content);
        if (null != ll) {
            chatLayout.addView(ll);
        }
        scrollToBottom();
        history.add(new ReplyItem(title, content));
    }

    /**
     * Appends the question with the user's avatar and records it as a type 3 entry.
     */
    private void addUserMessage(CharSequence question) {
        View ll = createAvatarRow(question);
        if (null != ll) {
            chatLayout.addView(ll);
        }
        scrollToBottom();
        history.add(new ReplyItem(question));
    }

    /**
     * Finds the chat column, the question row and the scroll view, and styles the feedback button
     * as an outlined pill with 8 dp side padding and a 1 dp stroke. Its FrameLayout params make it
     * 24 dp tall, vertically centered at the right edge with a 16 dp right margin.
     */
    private void initViews() {
        chatLayout = (LinearLayout) findView(R.id.scrollLayout);
        HorizontalScrollView scrollLayout = (HorizontalScrollView) findView(R.id.questions_scroll);
        questionContainer = (LinearLayout) findView(R.id.questionContainer);
        scrollView = (ScrollView) findView(R.id.scrollView);

        headerView = (TextView) findView(R.id.autoMatic);
        feedbackButton = (TextView) findView(2131297814);
        feedbackButton.setOnClickListener(this);
        GradientDrawable gd = new GradientDrawable();
        feedbackButton.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        // The 24 dp radius is at least half of the 24 dp height set below, so the ends come out
        // fully round.
        gd.setCornerRadius(12 * 2 * density);
        gd.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099786));
        feedbackButton.setBackground(gd);
        feedbackButton.setGravity(Gravity.CENTER);
        feedbackButton.setTextColor(ContextCompat.getColor(_mActivity, 2131099786));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (12 * 2 * density));
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        int leftMargin = (int) (0 * density);
        int rightMargin = (int) (8 * 2 * density);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        feedbackButton.setLayoutParams(params);
    }

    /**
     * A layout inflated with a null root loses its root layout params, so full-width, wrap-height
     * params are set explicitly, as in the other row builders. With a null listener, taps on the
     * text do nothing.
     */
    private View createTextRow(CharSequence text, View.OnClickListener listener) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493306, null);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(text);
        tv.setOnClickListener(listener);
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(alp);
        return view;
    }

    /**
     * The footer is two strings, then a status-specific string, then ")". The first four
     * characters get one color and the status string another; begin and end bracket only the
     * status string. With a 10-character prefix and a 4-character status text, the second span
     * covers 10 to 14 and ")" stays plain. The whole text must be at least four characters long,
     * or setSpan throws. status is read when the card is built, including during replay.
     */
    private View createCardRow(CharSequence title, CharSequence content) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493307, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);

        TextView tv_end = view.findViewById(R.id.tv_end);
        tv_title.setText(title);
        tv_content.setText(content);
        StringBuilder endText = new StringBuilder();
        endText.append(getAppString(2131821494));
        endText.append(getAppString(2131822247));
        int begin = endText.toString().length();
        if (status == 0) {
            endText.append(getAppString(2131822008));
        } else if (status == 1) {
            endText.append(getAppString(2131821134));
        } else if (status == 2) {
            endText.append(getAppString(2131820835));
        }

        int end = endText.toString().length();
        endText.append(")");

        SpannableString ss = new SpannableString(endText.toString());
        ForegroundColorSpan span1 = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099735));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099842));
        ss.setSpan(span1, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(span2, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_end.setText(ss);
        tv_end.setOnClickListener(view1 -> {
            goBack();
        });

        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(alp);
        return view;
    }

    /**
     * Each avatar is added to avatarViews so refreshAvatars can reload it later; the first image
     * follows the same vr.b().g() rule.
     */
    private View createAvatarRow(CharSequence question) {
        View view = LayoutInflater.from(_mActivity).inflate(2131493308, null);
        ImageView avatar = view.findViewById(R.id.avatar);
        TextView tv = view.findViewById(R.id.text);
        if (null == avatarViews) {
            avatarViews = new ArrayList<>();
        }
        avatarViews.add(avatar);
        tv.setText(question);

        if (vr.b().g()) {
            String userIcon = vr.b().e().getUser_icon();
            GlideLoader.loadRoundedPlaceholder(_mActivity, userIcon, avatar, 2131624305);
        } else {
            avatar.setImageResource(2131624094);
        }
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(alp);
        return view;
    }

    /**
     * Wraps a pill-shaped TextView in a 24 dp tall FrameLayout. It adds the button to
     * questionViews, so that list must exist before the call; renderQuestions creates it.
     */
    private View createQuestionButton(int id, final KefuQuestionInfoVo.ListItemBean data) {
        int height = (int) (2 * 12 * density);
        FrameLayout fl = new FrameLayout(_mActivity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        fl.setLayoutParams(lp);

        TextView button = new TextView(_mActivity);
        int corner = 12 * 2;
        // 按屏幕宽度均分四个问题按钮
        int width = ((to.e(_mActivity) - (headerView.getMeasuredWidth())
                - headerView.getPaddingLeft() - headerView.getPaddingRight())
                - (int) (5 * density) * 8) / 4;
        // Each of the four buttons has 5 dp on both sides, hence the eight margins in the width
        // above. With to.e returning 1080, a 200-px headerView with no padding and density 3, each
        // button gets (1080 - 200 - 120) / 4 = 190 px.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, (int) (corner * density));
        flp.gravity = Gravity.CENTER;
        flp.leftMargin = (int) (5 * density);
        flp.rightMargin = (int) (5 * density);
        button.setLayoutParams(flp);

        button.setId(id);
        button.setText(data.getName());
        button.setTextSize(13);
        button.setTextColor(ContextCompat.getColor(_mActivity, 2131099742));
        button.setGravity(Gravity.CENTER);
        questionViews.add(button);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(corner * density);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gd.setStroke(1, ContextCompat.getColor(_mActivity, 2131099809));
        button.setBackground(gd);
        // The id is read from the tapped view, so the highlight follows the id that
        // renderQuestions assigned.
        button.setOnClickListener(view -> {
            int questionId = view.getId();
            highlightSelected(questionId);
            addUserMessage(data.getName());
            List<KefuQuestionInfoVo.ItemBean> questions = data.getList();
            addDelayedItems(questions);
        });
        fl.addView(button);
        return fl;
    }

    /**
     * Always returns a group. With null or empty items the group is GONE, but callers still add it
     * and record it. Tapping a row posts its question as a user row and, 250 ms later, its answer
     * card. The divider is hidden on the last row only.
     */
    private View createOptionsGroup(List<KefuQuestionInfoVo.ItemBean> items) {
        LinearLayout ll = new LinearLayout(_mActivity);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alp.leftMargin = (int) (16 * density);
        alp.rightMargin = (int) (16 * density);
        alp.topMargin = (int) (8 * density);
        alp.bottomMargin = (int) (8 * density);
        ll.setLayoutParams(alp);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(6 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        gd.setStroke(1, Color.parseColor("#DADADA"));
        ll.setBackground(gd);

        if (null != items && items.size() > 0) {
            ll.setVisibility(View.VISIBLE);
            int idx = 0;
            View view;
            for (KefuQuestionInfoVo.ItemBean bean : items) {
                view = LayoutInflater.from(_mActivity).inflate(2131493309, null);
                LinearLayout li_tv = view.findViewById(R.id.li_tv);
                TextView option = view.findViewById(R.id.tv_item_title);
                View lineLayout = view.findViewById(R.id.line_view);
                String question = bean.getQuestion();
                String answer = bean.getAnswer();
                option.setText(question);
                li_tv.setOnClickListener(click -> {
                    addUserMessage(question);
                    addDelayedReply(question, answer);
                });

                if (idx == items.size() - 1) {
                    lineLayout.setVisibility(View.GONE);
                } else {
                    lineLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout.LayoutParams op = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(op);
                ll.addView(view);
                idx++;
            }
        } else {
            ll.setVisibility(View.GONE);
        }

        return ll;
    }

    /**
     * Does nothing while viewModel is null. In c, an OK response with data updates questions (only
     * if its list is non-null), status and vipLevel (only if vipinfo exists), then renders. A
     * non-OK response passes its message to vo.a. flushHistory runs for any response, even null,
     * so the earlier conversation is replayed after the greeting. d calls showSuccess after its
     * super call.
     */
    private void loadQuestions() {
        if (null != viewModel) {
            viewModel.loadKefuStatus(new ao<KefuQuestionInfoVo>() {
                @Override
                public void c(KefuQuestionInfoVo response) {
                    if (null != response) {
                        if (response.isStateOK()) {
                            if (null != response.getData()) {
                                if (null != response.getData().getList()) {
                                    questions = response.getData().getList();
                                }
                                status = response.getData().getStatus();
                                if(null!=response.getData().getVipinfo()){
                                    vipLevel = response.getData().getVipinfo().getLevel();
                                }
                                renderQuestions();
                            }
                        } else {
                            vo.a(_mActivity, response.getMsg());
                        }
                    }
                    flushHistory();
                }

                @Override
                public void d() {
                    super.d();
                    showSuccess();
                }
            });

        }

    }

    /**
     * Reloads every stored avatar each time the fragment becomes visible, so a changed vr.b().g()
     * result shows on return.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        refreshAvatars();
    }

    /*************************************************************************************************************** 生命周期**/
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initViews must run before loadQuestions, because rendering writes into the views it
        // looks up.
        setTitleText(getAppString(2131821128));
        initViews();
        loadQuestions();
    }

    @Override
    protected void onStateRefresh() {
        // chatLayout is not cleared here, so the new greeting and the replayed history are
        // appended below the existing rows.
        super.onStateRefresh();
        loadQuestions();
    }

    @Override
    public void onClick(View v) {
        // Feedback opens only when checkLogin() returns true.
        if (v.getId() == 2131297814) {
            if (checkLogin()) {
                start(new FeedBackFragment());
            }
        }

    }

    @Override
    public void onDestroy() {
        // avatarViews is emptied so the destroyed views are dropped; history is static and stays
        // for the next instance.
        super.onDestroy();
        if (null != avatarViews) {
            avatarViews.clear();
        }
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
     * One replayable chat entry: type 1 holds an option list, type 2 a title and content card, and
     * type 3 a user question stored in title. flushHistory dispatches on type.
     */
    static public class ReplyItem {
        private int type = 0;
        private List<KefuQuestionInfoVo.ItemBean> items;
        private CharSequence title;
        private CharSequence content;
        private int flag;

        public ReplyItem(List<KefuQuestionInfoVo.ItemBean> items) {
            this.type = 1;
            this.items = items;
        }

        public ReplyItem(CharSequence title, CharSequence content) {
            this.type = 2;
            this.title = title;
            this.content = content;
            this.flag = flag;
        }

        public ReplyItem(CharSequence question) {
            this.type = 3;
            this.title = question;
        }

        public CharSequence getContent() {
            return content;
        }

        public List<KefuQuestionInfoVo.ItemBean> getItems() {
            return items;
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }
}
