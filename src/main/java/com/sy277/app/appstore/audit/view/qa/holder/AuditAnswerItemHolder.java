/*
 * Binds one answer row: the author's avatar, nickname, answer text and time. Views are looked up
 * once per ViewHolder and filled in again on each bind.
 */
package com.sy277.app.appstore.audit.view.qa.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.qa.AuditAnswerInfoVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class AuditAnswerItemHolder extends AuditGameBaseHolder<AuditAnswerInfoVo, AuditAnswerItemHolder.ViewHolder> {

    public AuditAnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditAnswerInfoVo data) {
        GlideLoader.load(context, data.getUser_icon(), holder.avatarView);
        holder.nameView.setText(data.getUser_nickname());
        holder.contentView.setText(data.getContent());
        // add_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, and
        // the date pattern comes from the string_questions_str resource.
        holder.timeView.setText(TimeUtils.formatTime(data.getAdd_time() * 1000L, getStringById(R.string.string_questions_str)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.auditgame_qa_answer_item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView avatarView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;

        /**
         * The four views are found once, when the holder is created, so bindItem only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (AppCompatImageView) findViewById(R.id.iv_avatar);
            nameView = (TextView) findViewById(R.id.tv_user_name);
            contentView = (TextView) findViewById(R.id.tv_content);
            timeView = (TextView) findViewById(R.id.tv_answer_time);
        }
    }
}
