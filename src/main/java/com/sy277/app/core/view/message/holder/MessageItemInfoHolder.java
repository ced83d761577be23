/*
 * Binds one MessageRecord to each message row. It picks an icon by tab, shows an unread dot,
 * builds the content text with an optional tappable link line, shows an optional subtitle and an
 * optional copy or detail action, formats the time, and then marks the record read through
 * MessageDao. bindItem relies on tabType and hostActivity, which bindFragment sets from the host
 * view's tag and the inherited fragment. The click handlers read those fields when tapped, not
 * when bound. Row views are looked up once in ViewHolder and reused across records, so optional
 * views are hidden first and shown again only when the record has data for them.
 */
package com.sy277.app.core.view.message.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.MessageDao;
import com.bytedance.bdtracker.MessageRecord;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.JumpHelper;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.utils.TimeUtils;

/**
 * Binds message records (MessageRecord) into message list rows. The row icon and some layout choices
 * depend on tabType, which is read from the host view's tag in bindFragment.
 */
public class MessageItemInfoHolder extends InflatingItemDelegate<MessageRecord, MessageItemInfoHolder.ViewHolder> {

    /**
     * Tab number read from the host view's tag. Values 1 to 4 pick the icon, 2 also caps plain
     * content at four lines, and 2 or 3 enable the detail action. Any other value, including the
     * default 0, sets no icon, so a reused row keeps the one it last showed.
     */
    private int tabType;
    /**
     * Multiplier for on-screen sizes: the 6-unit drawable padding and the 4-unit corner radius are
     * scaled by it, so a value of 3 gives 18 px of padding.
     */
    private float density;
    /**
     * Activity of the host fragment, captured in bindFragment and used only for the copy toast.
     */
    private Activity hostActivity;

    public MessageItemInfoHolder(Context context) {
        super(context);
        this.density = to.c(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493166;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull MessageRecord recordItem) {
        switch (tabType) {
            case 1:
                holder.icon.setImageResource(2131624165);
                break;
            case 2:
                holder.icon.setImageResource(2131624164);
                break;
            case 3:
                holder.icon.setImageResource(2131624167);
                break;
            case 4:
                holder.icon.setImageResource(2131624166);
                break;
        }

        // The dot is hidden only when getIsRead() equals 1. Every other value counts as unread.
        holder.unreadDot.setVisibility(recordItem.getIsRead() == 1 ? View.GONE : View.VISIBLE);

        holder.titleText.setText(recordItem.getTitle());
        String contentStr = recordItem.getContent();

        // The link line goes after a newline, so its span range can be counted from the end. With
        // content "Hi" and link "Go" the text is "Hi\nGo", of length 5, giving start 3 and end 5.
        String linkTextStr = recordItem.getLinkText();
        if (!TextUtils.isEmpty(linkTextStr)) {
            StringBuilder stringBuilder = new StringBuilder(contentStr);
            stringBuilder.append("\n");
            stringBuilder.append(linkTextStr);
            int start = stringBuilder.length() - linkTextStr.length();
            int end = stringBuilder.length();
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The fragment and its activity are read at tap time, and getLinkAction() is
                    // passed to JumpHelper unchanged.
                    new JumpHelper(fragment.getActivity()).jump(recordItem.getLinkAction());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // setFlags replaces the paint's flags with just the underline flag rather than
                    // adding to them. The base call then applies the standard link styling.
                    ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    super.updateDrawState(ds);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A second span over the same range gives the link text an app color.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099753)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpan would receive no taps and the link
            // would not respond.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentText.setText(spannableString);
        } else {
            holder.contentText.setText(contentStr);
            // The four-line cap applies only to plain content on tab 2. Rows with a link line are
            // not capped here.
            if (tabType == 2) {
                holder.contentText.setMaxLines(4);
            }
        }

        // Hidden first because the row may be reused from a record that had a subtitle.
        holder.subtitleText.setVisibility(View.GONE);
        String linkSubTextStr = recordItem.getLinkSubText();
        if (!TextUtils.isEmpty(linkSubTextStr)) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(linkSubTextStr);
        }

        // Hidden first so a reused row shows an action only when this record asks for one.
        holder.actionText.setVisibility(View.GONE);
        // When getCanCopy() equals 1 the action copies the raw content text, without the appended link, and
        // shows a toast only if the copy succeeds.
        if (recordItem.getCanCopy() == 1) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(getStringById(2131820858));
            holder.actionText.setOnClickListener(view -> {
                if (TimeUtils.copyToClipboard(context, contentStr)) {
                    vo.m(hostActivity, getStringById(2131820857));
                }
            });
            // The copy icon sits left of the text, with density-scaled padding between them.
            holder.actionText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131624161), null, null, null);
            holder.actionText.setCompoundDrawablePadding((int) (6f * density));
        } else {
            //判断是否期待跳转去查看评论详情或问题详情
            if (recordItem.getCategory() == 1) {
                // The detail action is wired only on tabs 2 and 3, yet the icon below is set for
                // any tab whenever getCategory() equals 1.
                if (tabType == 2 || tabType == 3) {
                    holder.actionText.setVisibility(View.VISIBLE);
                    holder.actionText.setText(getStringById(2131820669));
                    holder.actionText.setOnClickListener(view -> {
                        // The fragment is checked when the tap happens, which can be long after
                        // the row was bound.
                        if (fragment != null) {
                            int type = recordItem.getInteractionType();
                            // Types 1 to 3 open the comment detail by getCid(), and 4 opens the
                            // question detail by getQid(). Other types do nothing.
                            switch (type) {
                                case 1:
                                case 2:
                                case 3:
                                    fragment.start(CommentDetailFragment.newInstance(recordItem.getCid()));
                                    break;
                                case 4:
                                    fragment.start(GameQaDetailFragment.newInstance(recordItem.getQid()));
                                    break;
                            }
                        }
                    });
                }
                holder.actionText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131624160), null, null, null);
                holder.actionText.setCompoundDrawablePadding((int) (6f * density));
            }
        }

        // getAddTime() is treated as seconds and converted to milliseconds. For example, 1000 becomes
        // 1,000,000 ms.
        holder.timeText.setText(TimeUtils.formatTime(recordItem.getAddTime() * 1000L));

        // This runs after the dot was set, so this bind still shows the record's state from before
        // the call. It runs on every bind, including when an already read record is bound again.
        MessageDao.getInstance().markAsRead(recordItem);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindFragment(View view) {
        super.bindFragment(view);
        // The tag is cast to Integer, so the host view must carry an Integer under this key before
        // bindFragment is called.
        tabType = (Integer) view.getTag(2131297508);
        hostActivity = fragment.getActivity();
    }

    /**
     * An inner class, so it can use the outer density and context when it builds the row
     * background.
     */
    public class ViewHolder extends AbsHolder {

        private ImageView icon;
        private View unreadDot;
        private LinearLayout container;
        private TextView titleText;
        private TextView contentText;
        private TextView subtitleText;
        private TextView actionText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            unreadDot = itemView.findViewById(R.id.v_unread_dot);
            container = itemView.findViewById(R.id.ll_container);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            actionText = itemView.findViewById(R.id.tv_action);
            timeText = itemView.findViewById(R.id.tv_time);

            // Each holder gets its own GradientDrawable with corners of 4 scaled by density, for
            // example 12 px at density 3.
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setCornerRadius(4f * density);
            backgroundDrawable.setColor(MessageItemInfoHolder.this.context.getResources().getColor(2131099826));
            container.setBackground(backgroundDrawable);
        }
    }
}
