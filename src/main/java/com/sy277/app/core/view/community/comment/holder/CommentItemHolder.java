/*
 * Binds one community comment to a list row: author info, release time, badges, reward tag, like
 * and reply counts, up to three thumbnails and a short reply thread built as spanned TextViews.
 * Every tap routes through the hosting fragment field to open comment detail, a user profile, a
 * picture preview or reward info, or to like the comment. One bottom popup with an input field is
 * built on the first reply tap and reused afterwards, with commentId recording which comment the
 * next submit targets. replyCount lives on the delegate, not the row, so bindReplies must set it
 * before formatReply reads it for the "more" row.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ap;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentItemHolder extends InflatingItemDelegate<CommentInfoVo.DataBean, CommentItemHolder.ViewHolder> {
    /**
     * Field initializers run after super(context) returns, so this reads the context as the base
     * constructor leaves it; the value scales dp sizes for corner radii, strokes, padding and span
     * text sizes.
     */
    private final float density = to.c(this.context);
    /**
     * Created on the first reply tap and reused for every later reply from any row this delegate
     * binds; commentInput and submitButton are found in its view.
     */
    private jp popupWindow;
    private EditText commentInput;
    private TextView submitButton;
    /**
     * Reply total of the row bound most recently, written by bindReplies and read by formatReply
     * for the "more" row, so it is shared across rows rather than kept per item.
     */
    private int replyCount;
    /**
     * Comment the popup replies to; -1 means no target has been chosen yet, and submitReply sends
     * nothing while it stays -1.
     */
    private int commentId = -1;

    public CommentItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull final ViewHolder holder, @NonNull final CommentInfoVo.DataBean data) {
        // Community info may be null; then the avatar, nickname and level views keep whatever a
        // recycled row last showed.
        final CommunityInfoVo popular = data.getCommunity_info();
        // 用户信息
        if (null != popular) {
            // 头像
            GlideLoader.loadPlaceholder(context, popular.getUser_icon(), holder.avatar, 2131624305);
            // 昵称
            holder.nickname.setText(popular.getUser_nickname());
            // 等级
            holder.levelLayout.setVisibility(View.VISIBLE);
            vr.o(popular.getUser_level(), holder.levelIcon, holder.levelText);
        }

        // 时间
        try {
            // Release time comes as a string of seconds and is scaled to milliseconds before
            // formatting, e.g. "60" becomes 60000.
            long time = Long.parseLong(data.getRelease_time()) * 1000;
            holder.releaseTime.setText(TimeUtils.format(time, "MM-dd HH:mm"));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The badge shows only for status 2; any other status hides it.
        holder.hqBadge.setVisibility(data.getHq_status() == 2 ? View.VISIBLE : View.GONE);
        // 打赏
        if (data.getReward_integral() > 0) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.rewardText.setText("+" + data.getReward_integral());
            // A new outlined background is built on each bind, with 4dp corners and a 0.8dp
            // stroke; at density 3 that is a 12px radius and a stroke of (int) 2.4 = 2px.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(4 * density);
            drawable.setStroke((int) (0.8 * density), ContextCompat.getColor(this.context, 2131099870));
            holder.rewardBackground.setBackground(drawable);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
        }
        // 点赞数据
        holder.likeCountText.setText(String.valueOf(data.getLike_count()));
        // 回复数
        holder.replyCountText.setText(String.valueOf(data.getReply_count()));

        // A liked comment gets the highlighted color and icon and is disabled, so the like
        // listener set below no longer fires for it.
        if (data.getMe_like() == 1) {
            holder.likeCountText.setTextColor(ContextCompat.getColor(this.context, 2131099870));
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624175), null, null, null);
            holder.likeCountText.setEnabled(false);
        } else {
            holder.likeCountText.setTextColor(ContextCompat.getColor(this.context, 2131099786));
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624174), null, null, null);
            holder.likeCountText.setEnabled(true);
        }
        // 评论内容
        holder.content.setText(data.getContent());

        List<CommentInfoVo.PicInfoVo> pics = data.getPics();
        // All picture views are reset to gone first because rows are recycled; then one thumbnail
        // is shown per picture, up to three.
        if (pics != null && pics.size() > 0) {
            //图文评论
            holder.picturesLayout.setVisibility(View.VISIBLE);
            holder.picture1.setVisibility(View.GONE);
            holder.picture2.setVisibility(View.GONE);
            holder.picture3Layout.setVisibility(View.GONE);
            holder.morePicsLayout.setVisibility(View.GONE);
            if (pics.size() >= 1) {
                holder.picture1.setVisibility(View.VISIBLE);
                GlideLoader.loadPlaceholder(context, pics.get(0).getPic_path(), holder.picture1, 2131624194);
            }
            if (pics.size() >= 2) {
                holder.picture2.setVisibility(View.VISIBLE);
                GlideLoader.loadPlaceholder(context, pics.get(1).getPic_path(), holder.picture2, 2131624194);
            }
            if (pics.size() >= 3) {
                holder.picture3Layout.setVisibility(View.VISIBLE);
                holder.picture3.setVisibility(View.VISIBLE);
                GlideLoader.loadPlaceholder(context, pics.get(2).getPic_path(), holder.picture3, 2131624194);

                // More than three pictures overlays the hidden count on the third thumbnail; 5
                // pictures gives "+2".
                if (pics.size() > 3) {
                    holder.morePicsLayout.setVisibility(View.VISIBLE);
                    holder.morePicsText.setText("+" + (pics.size() - 3));
                }
            }
        } else {
            //纯文评论
            holder.picturesLayout.setVisibility(View.GONE);
        }

        // 回复
        if (data.getReply_list() != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);

            // The copy lets the "more" sentinel be appended without changing the model's own reply
            // list.
            List<CommentInfoVo.ReplyInfoVo> infoList = new ArrayList<>();
            infoList.addAll(data.getReply_list());

            CommentInfoVo.ReplyInfoVo more = new CommentInfoVo.ReplyInfoVo();
            // 回复数据
            int replyCount = data.getReply_count();
            // A sentinel with cid -1 is added only when the total exceeds three, and formatReply
            // renders it as the "more replies" line; reply_count 7 adds it, reply_count 3 does
            // not.
            if (replyCount > 3) {
                more.setCid(-1);
                infoList.add(more);
            }
            // 更新子View
            bindReplies(holder, infoList, replyCount);
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }

        // Click
        holder.contentLayout.setOnClickListener(v -> openCommentDetail(data.getCid()));
        // Listeners are reassigned on every bind so each lambda captures the current row's data;
        // the content area and the reply area both open the detail with no reply targeted.
        holder.replyLayout.setOnClickListener(v -> openCommentDetail(data.getCid()));
        // Tapping the reply count opens the reply popup instead of navigating.
        holder.replyCountText.setOnClickListener(v -> showReplyInput(data.getCid()));
        holder.avatar.setOnClickListener(v -> openUserProfile(data.getUid()));
        holder.nickname.setOnClickListener(v -> openUserProfile(data.getUid()));
        holder.likeCountText.setOnClickListener(v -> likeComment(data.getCid()));
        holder.picture1.setOnClickListener(v -> previewPictures(data.getPics(), 0));
        holder.picture2.setOnClickListener(v -> previewPictures(data.getPics(), 1));
        holder.picture3.setOnClickListener(v -> previewPictures(data.getPics(), 2));
        // The overflow overlay opens the preview at the third picture, the same as tapping the
        // third thumbnail.
        holder.morePicsLayout.setOnClickListener(v -> previewPictures(data.getPics(), 2));
        holder.rewardLayout.setOnClickListener(v -> openReward());
    }

    /**
     * 填充 reply data
     *
     * @param textView TextView
     * @param data     ReplyInfoVo
     * @param index    position
     */
    public void formatReply(TextView textView, CommentInfoVo.ReplyInfoVo data, int index) {
        // Size, color and spacing are set here because every reply row is a new TextView created
        // by bindReplies.
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(this.context, 2131099741));
        textView.setLineSpacing(0, 1.1f);

        // Applied at the end to the author nickname plus the one character after it.
        AbsoluteSizeSpan mAbsoluteSizeSpan = new AbsoluteSizeSpan((int) (12 * density));

        // more
        if (data.getCid() == -1) {
            // Sentinel row: the delegate's replyCount between two resource strings, in a smaller
            // accent-colored font, with no spans and no click handler of its own.
            String v = this.getStringById(2131820662) + this.replyCount + this.getStringById(2131821780);

            textView.setTextSize(12);
            textView.setText(v);
            textView.setTextColor(ContextCompat.getColor(this.context, 2131099752));
            return;
        }

        // 用户信息，自己
        CommunityInfoVo community_info = data.getCommunity_info();
        // 用户信息，回复
        CommunityInfoVo userInfo = data.getTo_community_info();

        // Either side's info may be null; a missing or empty nickname becomes "", and a reply
        // counts as directed at someone only when the target nickname is non-empty.
        String name = community_info == null ? null : community_info.getUser_nickname();
        String toName = userInfo == null ? null : userInfo.getUser_nickname();

        String replyMsg = data.getContent();

        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(toName)) {
            toName = "";
        }
        final boolean isReplyTo = !TextUtils.isEmpty(toName);
        // The target name gets a resource-string prefix; with no target this part is empty and the
        // text is just name, colon, message.
        toName = isReplyTo ? this.getStringById(2131820964) + toName : "";

        // The text is laid out as nickname, optional prefixed target name, a colon, then the
        // message; every span offset below is counted on this layout.
        SpannableString clickableSpan = new SpannableString(name + toName + ":" + replyMsg);

        final int color = ContextCompat.getColor(this.context, 2131099752);

        // 昵称点击
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The underline is removed and the accent color forced, so the nickname reads as
                // colored text while staying clickable.
                ds.setUnderlineText(false);
                ds.setColor(color);
            }

            @Override
            public void onClick(View widget) {
                openUserProfile(data.getUid());
            }
        }, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 是回复 被回复昵称
        if (isReplyTo) {
            // With nickname "Ann" (3 chars) and a prefixed target name of 6 chars, start is 3 + 2
            // = 5 and toNameEnd is 3 + 6 + 1 = 10.
            final int start = name.length() + 2;
            final int toNameEnd = name.length() + toName.length() + 1;
            clickableSpan.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the profile of the user being replied to, not the reply's author.
                    openUserProfile(data.getTouid());
                }
            }, start, toNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // 变字体
            clickableSpan.setSpan(new AbsoluteSizeSpan((int) (12 * density)), start, toNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 回复消息点击
        final int startIndex = name.length() + toName.length() + 1;
        // The message span starts right after the colon, at 3 + 6 + 1 = 10 in the same example,
        // and runs to the end; tapping it opens the comment detail at this reply's position in the
        // list.
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开评论
                openCommentDetailAt(data.getCid(), index);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the underline is removed, so the message keeps the TextView's own color.
                ds.setUnderlineText(false);
            }
        }, startIndex, clickableSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 变字体
        int indexLen = (name.length() + 1);
        // With nickname "Ann" this covers indices 0 to 3, the nickname and the character after it,
        // at 12dp.
        clickableSpan.setSpan(mAbsoluteSizeSpan, 0, indexLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(clickableSpan);
    }

    @Override
    public int getLayoutRes() {
        return 2131493105;
    }

    /**
     * 点击进入评论
     *
     * @param commentId int - 评论id
     */
    private void openCommentDetail(int commentId) {
        // Index -1 means no particular reply is targeted.
        this.openCommentDetailAt(commentId, -1);
    }

    /**
     * 点击进入指定回复
     *
     * @param commentId int - 评论id
     * @param index     int - 回复index
     */
    private void openCommentDetailAt(int commentId, int index) {
        // With no host fragment attached, this and every other navigation helper does nothing.
        if (null != this.fragment) {
            this.fragment.start(CommentDetailFragment.newInstanceAtReply(commentId, index));
        }
    }

    /**
     * 打开用户主页
     *
     * @param uid int - 用户id
     */
    private void openUserProfile(int uid) {
        if (null != this.fragment) {
            this.fragment.start(CommunityUserFragment.newInstance(uid));
        }
    }

    /**
     * 评论点赞
     *
     * @param cid int - 评论id
     */
    private void likeComment(int cid) {
        // Nothing happens without a host or when its login check fails; otherwise the like is
        // forwarded to the host.
        if (null == this.fragment || !this.fragment.checkLogin()) return;

        ((GameDetailInfoFragment) this.fragment).likeComment(cid);
    }

    /**
     * 显示回复输入
     *
     * @param commentId int - 评论id
     */
    private void showReplyInput(int commentId) {
        if (null == this.fragment || !this.fragment.checkLogin()) return;
        // 弹出窗显示
        this.showReplyPopup(commentId);
    }

    /**
     * 回复构建view 及输入
     *
     * @param commentId int - 根评论id
     */
    private void showReplyPopup(int commentId) {
        // Set before showing, so a submit from the shared popup targets the row that was tapped
        // last.
        this.commentId = commentId;
        // create view
        if (null == this.popupWindow) {
            // Built once; the null check keeps later taps from inflating again or adding the
            // listeners twice.
            View view = LayoutInflater.from(this.context).inflate(2131493253, null);
            this.popupWindow = new jp(this.context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            this.commentInput = view.findViewById(R.id.et_text_bottom);
            this.submitButton = view.findViewById(R.id.tv_msg_send);

            // 输入监听
            this.commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the trimmed text, and above 149 characters cuts it to 149 and moves
                    // the cursor to the end; setText re-enters this watcher once with a length
                    // within the limit, so it does not loop, and leading or trailing spaces are
                    // dropped by the rewrite.
                    String text = CommentItemHolder.this.commentInput.getText().toString().trim();
                    if (text.length() > 149) {
                        CommentItemHolder.this.commentInput.setText(text.substring(0, 149));
                        CommentItemHolder.this.commentInput.setSelection(CommentItemHolder.this.commentInput.getText().toString().length());

                        vo.p(CommentItemHolder.this.context, getStringById(2131821400));
                    }

                    // Submit is enabled only for non-blank input, so whitespace alone leaves it
                    // disabled and grey.
                    if (text.length() == 0) {
                        CommentItemHolder.this.submitButton.setEnabled(false);
                        CommentItemHolder.this.submitButton.setTextColor(ContextCompat.getColor(CommentItemHolder.this.context, 2131099795));
                    } else {
                        CommentItemHolder.this.submitButton.setEnabled(true);
                        CommentItemHolder.this.submitButton.setTextColor(ContextCompat.getColor(CommentItemHolder.this.context, 2131099731));
                    }
                }
            });

            this.submitButton.setOnClickListener(v -> this.submitReply());

            // onDismiss
            this.popupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal clears the draft so the next reply, maybe to another comment,
                    // starts empty; clearing fires the watcher, which disables submit again.
                    CommentItemHolder.this.commentInput.getText().clear();
                    CommentItemHolder.this.commentInput.post(() -> ap.b(CommentItemHolder.this.context, CommentItemHolder.this.commentInput));
                }
            });

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ContextCompat.getColor(context, 2131099829));
            drawable.setCornerRadius(18 * density);
            drawable.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099821));

            this.commentInput.setBackground(drawable);

            // hint
            this.commentInput.setHint(this.getStringById(2131820970));
        }
        // Posted so it runs once the input is attached, on every show and not only the first.
        this.commentInput.post(() -> ap.c(this.context, this.commentInput));
        // show
        this.popupWindow.show();
    }

    private void submitReply() {
        // Checked again at send time in order: host and login, then empty text, then more than 150
        // characters, each with its own toast.
        if (null == this.fragment || !this.fragment.checkLogin()) return;

        String content = this.commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            vo.p(this.context, getStringById(2131821345));

            return;
        }
        if (content.length() > 150) {
            vo.p(this.context, this.getStringById(2131821401));

            return;
        }

        // Sent only when a reply target is set and the host is a GameDetailInfoFragment; the popup
        // and button are handed over with the text, an empty string and the target comment id.
        if (commentId != -1 && this.fragment instanceof GameDetailInfoFragment) {
            ((GameDetailInfoFragment) this.fragment).submitReport(this.popupWindow, this.submitButton, content, "", commentId);
        }
    }

    /**
     * 绑定 reply 数据
     */
    private void bindReplies(ViewHolder holder, List<CommentInfoVo.ReplyInfoVo> replyInfo, int replyCount) {
        // Stored before the loop because formatReply reads it when it reaches the sentinel row.
        this.replyCount = replyCount;
        // 清空
        holder.replyContainer.removeAllViews();
        // 填充
        for (int i = 0; i < replyInfo.size(); i++) {
            // Each entry, the sentinel included, becomes its own TextView, and the loop index is
            // passed as that reply's position for the detail screen.
            CommentInfoVo.ReplyInfoVo data = replyInfo.get(i);

            TextView textView = new TextView(this.context);
            this.formatReply(textView, data, i);

            // 4dp of vertical padding separates the stacked reply rows.
            textView.setPadding(0, (int) (4 * density), 0, (int) (4 * density));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // add view
            holder.replyContainer.addView(textView, lp);
        }
    }

    /**
     * 预览评论图片
     */
    private void previewPictures(List<CommentInfoVo.PicInfoVo> pics, int index) {
        // Nothing happens for a null picture list or with no host.
        if (null == this.fragment || null == pics) return;

        // Every picture is converted, not only the thumbnails shown, so the preview can page
        // through all of them starting at index.
        ArrayList<Image> list = new ArrayList<>();
        for (CommentInfoVo.PicInfoVo picInfoVo : pics) {
            Image image = new Image();
            image.u(1);
            // Both the normal and the high-resolution path go into each Image.
            image.r(picInfoVo.getPic_path());
            image.o(picInfoVo.getHigh_pic_path());
            list.add(image);
        }

        PreviewActivity.x(this.fragment.getActivity(), list, true, index, true);
    }

    /**
     * 打开打赏
     */
    private void openReward() {
        // Reward info is shown by the host; no data from the row is passed.
        if (null != this.fragment) {
            this.fragment.showRewardInfo();
        }
    }

    /**
     * Looks up each subview once per inflated row; the outer delegate reads these private fields
     * directly because this is an inner class.
     */
    public class ViewHolder extends AbsHolder {
        private ClipRoundImageView avatar;
        private TextView nickname;
        private FrameLayout levelLayout;
        private ImageView levelIcon;
        private TextView levelText;

        private TextView releaseTime;

        private LinearLayout contentLayout;
        private TextView content;

        private LinearLayout picturesLayout;
        private ImageView picture1;
        private ImageView picture2;
        private FrameLayout picture3Layout;
        private ImageView picture3;
        private FrameLayout morePicsLayout;
        private TextView morePicsText;

        private FrameLayout replyLayout;
        private LinearLayout replyContainer;

        private FrameLayout rewardLayout;
        private LinearLayout rewardBackground;
        private TextView rewardText;

        private TextView hqBadge;
        private TextView replyCountText;
        private TextView likeCountText;

        public ViewHolder(View itemView) {
            super(itemView);

            FrameLayout userInfoLayout = (FrameLayout) findView(R.id.layout_user_info);
            this.avatar = (ClipRoundImageView) findView(R.id.imageView_avatar);
            this.nickname = (TextView) findView(R.id.textView_nickname);
            this.levelLayout = (FrameLayout) findView(R.id.layout_level);
            this.levelIcon = (ImageView) findView(R.id.imageView_level_icon);
            this.levelText = (TextView) findView(R.id.textView_level_text);

            this.releaseTime = (TextView) findView(R.id.textView_release_time);

            this.contentLayout = (LinearLayout) findView(R.id.layout_comment_content_detail);
            this.content = (TextView) findView(R.id.tv_comment_content);

            this.picturesLayout = (LinearLayout) findView(R.id.layout_images);
            this.picture1 = (ImageView) findView(R.id.imageView_picture1);
            this.picture2 = (ImageView) findView(R.id.imageView_picture2);
            this.picture3Layout = (FrameLayout) findView(R.id.layout_picture3);
            this.picture3 = (ImageView) findView(R.id.imageView_picture3);

            this.morePicsLayout = (FrameLayout) findView(R.id.layout_more_pics);
            this.morePicsText = (TextView) findView(R.id.tv_more_pics);

            this.replyLayout = (FrameLayout) findView(R.id.layout_reply_info);
            this.replyContainer = (LinearLayout) findView(R.id.layout_reply_content);

            this.rewardLayout = (FrameLayout) findView(R.id.layout_reward);
            this.rewardBackground = (LinearLayout) findView(R.id.layout_reward_background);
            this.rewardText = (TextView) findView(R.id.tv_reward_amount);

            this.hqBadge = (TextView) findView(R.id.tv_hq_badge);
            this.replyCountText = (TextView) findView(R.id.tv_reply_count);
            this.likeCountText = (TextView) findView(R.id.tv_like_count);
        }
    }
}
