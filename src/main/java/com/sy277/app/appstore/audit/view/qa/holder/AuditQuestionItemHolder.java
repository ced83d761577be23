/*
 * Binds one question row in the QA list. The row shows the question text and an answer count, plus
 * either up to two answers with the last answer time or an empty view when the item carries no
 * answers.
 */
package com.sy277.app.appstore.audit.view.qa.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.qa.AuditQuestionInfoVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.utils.TimeUtils;

public class AuditQuestionItemHolder extends AuditGameBaseHolder<AuditQuestionInfoVo, AuditQuestionItemHolder.ViewHolder> {
    public AuditQuestionItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditQuestionInfoVo item) {
        holder.contentView.setText(item.getContent());
        // The count comes from a_count, not from the size of answer_list, so with an a_count of 7
        // and two listed answers the row says 7 while showing two.
        int answerCount = item.getA_count();
        String countStr = context.getResources().getString(R.string.string_answer_count_with_sth,
                String.valueOf(answerCount));
        Spanned spanned = Html.fromHtml(countStr);
        holder.answerCountView.setText(spanned);
        // A null or empty answer_list switches the row to the empty view; otherwise the answers
        // block is shown and the empty view is hidden.
        if (item.getAnswer_list() != null && item.getAnswer_list().size() > 0) {
            holder.answersLayout.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);

            // Both answer slots are hidden first because holders are reused. Without this, a
            // one-answer item bound into a holder that last showed two answers would keep the old
            // second answer visible.
            holder.firstAnswerLayout.setVisibility(View.GONE);
            holder.secondAnswerLayout.setVisibility(View.GONE);
            holder.answerCountLayout.setVisibility(View.VISIBLE);
            if (item.getAnswer_list().size() >= 1) {
                holder.firstAnswerLayout.setVisibility(View.VISIBLE);
                holder.firstAnswerView.setText(item.getAnswer_list().get(0));
            }
            // Answers past the second are never shown; a list of 5 fills only the two slots.
            if (item.getAnswer_list().size() >= 2) {
                holder.secondAnswerLayout.setVisibility(View.VISIBLE);
                holder.secondAnswerView.setText(item.getAnswer_list().get(1));
            }

            // last_answer_time is in seconds and is turned into milliseconds as a long, then
            // formatted with the pattern from string_questions_str. It is set only when answers
            // exist.
            holder.lastAnswerTimeView.setText(TimeUtils.formatTime(item.getLast_answer_time() * 1000L, getStringById(R.string.string_questions_str)));
        } else {
            // Only the outer answers block is hidden here. The inner slots keep whatever state the
            // last bind left, and the non-empty branch resets them before they are used.
            holder.answersLayout.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.auditgame_qa_question_item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private TextView contentView;
        private LinearLayout answersLayout;
        private LinearLayout firstAnswerLayout;
        private TextView firstAnswerView;
        private LinearLayout secondAnswerLayout;
        private TextView secondAnswerView;
        private LinearLayout answerCountLayout;
        private TextView answerCountView;
        private TextView lastAnswerTimeView;
        private FrameLayout emptyView;

        /**
         * Views are looked up once per holder, so each bind only changes text and visibility.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
            contentView = (TextView) findViewById(R.id.tv_question_content);
            answersLayout = (LinearLayout) findViewById(R.id.answers_layout);
            firstAnswerLayout = (LinearLayout) findViewById(R.id.first_answer_layout);
            firstAnswerView = (TextView) findViewById(R.id.tv_first_answer_content);
            secondAnswerLayout = (LinearLayout) findViewById(R.id.second_answer_layout);
            secondAnswerView = (TextView) findViewById(R.id.tv_second_answer_content);
            answerCountLayout = (LinearLayout) findViewById(R.id.layout_answer_count);
            answerCountView = (TextView) findViewById(R.id.tv_answer_count);
            lastAnswerTimeView = (TextView) findViewById(R.id.tv_last_answer_time);
            emptyView = (FrameLayout) findViewById(R.id.empty_layout);
        }
    }
}
