/*
 * Binds one reply row from a CommentInfoVo.ReplyInfoVo: author avatar, nickname, level, time,
 * content and like count. The content is one SpannableString. An optional reply-to prefix links to
 * the target user's profile, and the rest passes this reply to CommentDetailFragment.replyTo.
 * LinkMovementMethod makes those spans respond to taps. Reply and like actions reach the fragment
 * only when it is a CommentDetailFragment; profile taps work with any bound fragment.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.vr;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import me.yokeyword.fragmentation.SupportFragment;

public class CommentDetailReplyHolder extends InflatingItemDelegate<CommentInfoVo.ReplyInfoVo, CommentDetailReplyHolder.ViewHolder> {

    public class ViewHolder extends AbsHolder {

        private ClipRoundImageView avatar = findViewById(2131296522);
        private TextView nicknameText = findViewById(2131298108);
        private TextView contentText = findViewById(2131297767);
        private TextView timeText = findViewById(2131297771);
        private TextView likeCountText = findViewById(2131297966);
        private FrameLayout levelBadge = findViewById(2131296723);
        private ImageView levelIcon = findViewById(2131296977);
        private TextView levelText = findViewById(2131298103);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CommentDetailReplyHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493092;
    }

    @Override
    public ViewHolder createItemHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    protected void bindItem(
            @NonNull ViewHolder holder,
            @NonNull CommentInfoVo.ReplyInfoVo replyInfoVo
    ) {

        // As in the detail header, a null community_info leaves avatar, nickname, level badge and
        // their listeners untouched.
        CommunityInfoVo communityInfo = replyInfoVo.getCommunity_info();

        if (communityInfo != null) {
            GlideLoader.loadPlaceholder(this.context,
                    communityInfo.getUser_icon(),
                    holder.avatar,
                    2131624305
            );

            holder.nicknameText.setText(communityInfo.getUser_nickname());

            holder.levelBadge.setVisibility(View.VISIBLE);
            vr.o(
                    communityInfo.getUser_level(),
                    holder.levelIcon,
                    holder.levelText
            );

            holder.avatar.setOnClickListener(v -> {
                openUserProfile(communityInfo.getUser_id());
            });
            holder.nicknameText.setOnClickListener(v -> {
                openUserProfile(communityInfo.getUser_id());
            });
        }

        // reply_time is already numeric seconds: 90 becomes 90000 ms before formatting. Any
        // exception is caught and printed, and the old time text stays.
        try {
            long sTime = replyInfoVo.getReply_time();
            long mTime = sTime * 1000;
            holder.timeText.setText(TimeUtils.formatTime(mTime, "MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // toUserId falls back to 0 when there is no target. The profile span is added only when
        // toTitle is non-empty, which needs a non-null target, so that span never uses the
        // fallback.
        CommunityInfoVo toCommunityInfo = replyInfoVo.getTo_community_info();

        int toUserId = toCommunityInfo == null ? 0 : toCommunityInfo.getUser_id();
        String toTitle = toCommunityInfo == null || toCommunityInfo.getUser_nickname() == null ? "" : toCommunityInfo.getUser_nickname();

        boolean hasReplyTo = false;
        // A non-empty nickname becomes prefix string + nickname + ":". With a 3-character prefix
        // string and nickname abc, toTitle is 7 characters long.
        if (!TextUtils.isEmpty(toTitle)) {
            hasReplyTo = true;
            toTitle = getStringById(2131820964) + toTitle + ":";
        }

        String content = replyInfoVo.getContent();
        // The displayed text is toTitle followed by content; the span offsets below index into
        // this combined string.
        SpannableString spannableString = new SpannableString(toTitle + content);

        int color = ContextCompat.getColor(this.context, 2131099752);
        // The target span runs from index 2 to the end of toTitle. In the 7-character example it
        // covers indexes 2 to 6, and the first two characters get no span. It is drawn in one
        // fixed colour without underline.
        if (hasReplyTo) {
            spannableString.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            openUserProfile(toUserId);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(color);
                        }
                    },
                    2,
                    toTitle.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        // The second span covers everything after toTitle: from 7 to the end in the example, or
        // the whole text when there is no target. It drops the underline and leaves the colour
        // unchanged.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        openReplyDialog(replyInfoVo);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                },
                toTitle.length(),
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentText.setText(spannableString);


        holder.likeCountText.setText(String.valueOf(replyInfoVo.getLike_count()));
        // me_like 1 disables the view, so the like listener below cannot fire for an already-liked
        // reply. Each branch sets colour, drawable and enabled state, so recycled rows do not keep
        // the old state.
        if (replyInfoVo.getMe_like() == 1) {
            holder.likeCountText.setTextColor(ContextCompat.getColor(this.context, 2131099870));
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624175), null, null, null);
            holder.likeCountText.setEnabled(false);
        } else {
            holder.likeCountText.setTextColor(ContextCompat.getColor(this.context, 2131099786));
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624174), null, null, null);
            holder.likeCountText.setEnabled(true);
        }

        holder.likeCountText.setOnClickListener(v -> {
            likeReply(replyInfoVo.getRid());
        });
    }

    /**
     * Passes the reply to CommentDetailFragment.replyTo; with any other fragment type, or none,
     * the tap does nothing.
     */
    private void openReplyDialog(CommentInfoVo.ReplyInfoVo replyInfoVo) {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            if (fragment instanceof CommentDetailFragment) {
                ((CommentDetailFragment) fragment).replyTo(replyInfoVo);
            }
        }
    }

    /**
     * Forwards the reply id to CommentDetailFragment.likeReply under the same type check.
     */
    private void likeReply(int rid) {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            if (fragment instanceof CommentDetailFragment) {
                ((CommentDetailFragment) fragment).likeReply(rid);
            }
        }
    }

    private void openUserProfile(int userId) {
        SupportFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.start(CommunityUserFragment.newInstance(userId));
        }
    }
}
