/*
 * Binds one reply to a comment: avatar, nickname, a short time, and a text that can start with a
 * colored mention of the user being replied to. The text after that mention is a clickable span.
 * When the hosting fragment is an AuditCommentDetailFragment, tapping it passes the reply to
 * replyToComment. The like state is styled, but the like view is hidden on every bind.
 */
package com.sy277.app.appstore.audit.view.comment.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.appstore.audit.view.comment.AuditCommentDetailFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class AuditReplyItemHolder extends InflatingItemDelegate<AuditReplyInfoVo, AuditReplyItemHolder.ViewHolder> {
    public AuditReplyItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_info_item;
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final AuditReplyInfoVo reply) {
        GlideLoader.load(context, reply.getUser_icon(), holder.userIcon);
        holder.nickname.setText(reply.getUser_nickname());
        try {
            // As in the comment row, the value is taken as seconds, and the format leaves out the
            // year. If parsing fails, the time view keeps its previous text.
            long createTime = Long.parseLong(reply.getReply_time()) * 1000;
            holder.time.setText(TimeUtils.formatTime(createTime, "MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // strLength becomes the length of the mention prefix, or 0 with no target nickname. It
        // splits the text into the colored part and the clickable part.
        int strLength = 0;
        String randomStr = reply.getTonickname();
        if (!TextUtils.isEmpty(randomStr)) {
            randomStr = getStringById(R.string.reply_to_prefix) + randomStr + ":";
            strLength = randomStr.length();
        } else {
            randomStr = "";
        }
        String contentStr = randomStr + reply.getContent();
        SpannableString s = new SpannableString(contentStr);
        int color = Color.parseColor("#336ba7");

        // The color starts at index 2, so the first two characters of the prefix keep the normal
        // color. With no prefix, no color span is set.
        if (strLength > 0) {
            s.setSpan(new ForegroundColorSpan(color), 2, strLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // With an empty prefix, strLength is 0 and the whole content is clickable. Overriding
        // updateDrawState without calling super skips ClickableSpan's default link color and
        // underline, so the text keeps the TextView's own color.
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (fragment != null && fragment instanceof AuditCommentDetailFragment) {
                    ((AuditCommentDetailFragment) fragment).replyToComment(reply);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, strLength, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
        holder.content.setMovementMethod(LinkMovementMethod.getInstance());
        holder.content.setText(s);

        holder.likeCount.setText(String.valueOf(reply.getLike_count()));
        // A value of 1 shows the liked style and disables the view. Any other value restores the
        // normal style and enables it, which matters because rows are recycled.
        if (reply.getMe_like() == 1) {
            holder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.colorTheme));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_like_r), null, null, null);
            holder.likeCount.setEnabled(false);
        } else {
            holder.likeCount.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_like), null, null, null);
            holder.likeCount.setEnabled(true);
        }

        holder.likeCount.setVisibility(View.GONE);
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView userIcon;
        private TextView nickname, content, time, likeCount;

        public ViewHolder(View view) {
            super(view);
            userIcon = (AppCompatImageView) findView(R.id.audit_comment_userIcon);
            nickname = (TextView) findView(R.id.audit_reply_nickname);
            content = (TextView) findView(R.id.audit_reply_content);
            time = (TextView) findView(R.id.audit_comment_time);
            likeCount = (TextView) findView(R.id.audit_reply_likeCount);
        }
    }
}
