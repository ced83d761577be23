/*
 * Binds the top row of a question's detail view: the asker's avatar and nickname, the question
 * time, the question text and a formatted answer count.
 */
package com.sy277.app.appstore.audit.view.qa.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class AuditQADetailTopItemHolder extends AuditGameBaseHolder<AuditQADetailTopVo, AuditQADetailTopItemHolder.ViewHolder> {
    public AuditQADetailTopItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditQADetailTopVo data) {
        GlideLoader.load(context, data.getUser_icon(), holder.avatarView);
        holder.nicknameView.setText(data.getUser_nickname());
        // qa_time is in seconds; the 1000L factor turns it into milliseconds as a long, and the
        // result is formatted with a fixed minute-precision pattern.
        holder.timeView.setText(TimeUtils.formatTime(data.getQa_time() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.questionView.setText(data.getQuesion_content());
        String answerCount = String.valueOf(data.getAnswerCount());
        // The count is inserted as a string into string_answers_sth, and Html.fromHtml renders
        // markup from that resource, so tags there display as styling rather than as literal text.
        Spanned spanned = Html.fromHtml(context.getResources().getString(R.string.string_answers_sth, answerCount));
        holder.answerCountView.setText(spanned);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.auditgame_qa_top_item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView questionView;
        private TextView answerCountView;

        /**
         * Each view is looked up once per holder, so a bind only replaces text and the image.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (AppCompatImageView) findViewById(R.id.iv_avatar);
            nicknameView = (TextView) findViewById(R.id.tv_user_name);
            timeView = (TextView) findViewById(R.id.tv_time);
            questionView = (TextView) findViewById(R.id.tv_question_content);
            answerCountView = (TextView) findViewById(R.id.tv_answer_num);
        }
    }
}
