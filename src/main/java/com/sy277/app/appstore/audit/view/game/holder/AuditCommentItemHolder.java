/*
 * Renders one user comment row in a list: avatar, nickname, formatted release time, text, up to
 * three image thumbnails with a "+N" overflow badge, and a stack of reply lines. bindItem fills
 * the row and hands replies to addReplyViews, which stores the total reply count in the shared
 * replyCount field before styleReplyText reads it to build the "more replies" line. Tapping a
 * thumbnail passes the comment's pictures to openPreview, and tapping the row starts
 * AuditCommentDetailFragment for the comment's cid. Both tap paths do nothing while fragment is
 * null.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.appstore.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.appstore.audit.view.comment.AuditCommentDetailFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditCommentItemHolder extends InflatingItemDelegate<AuditCommentVo, AuditCommentItemHolder.ViewHolder> {
    private float density;//屏幕密度

    /**
     * Held by the delegate rather than per row: addReplyViews overwrites it on every bind just
     * before styleReplyText reads it, so it only reflects the row currently being bound.
     */
    private int replyCount;//回复数量

    /**
     * density is read once from to.c here and reused for every padding and span size in this
     * delegate.
     */
    public AuditCommentItemHolder(Context context) {
        super(context);
        this.density = to.c(this.context);
    }

    /**
     * Converts each PicBean into an Image, passing the normal path to r and the high-resolution
     * path to o, then passes the whole list and the tapped index to PreviewActivity.x along with
     * the hosting activity. Returns without effect when there is no fragment or no list.
     */
    public void openPreview(List<AuditGameItemListVo.PicBean> picBeans, int selectIndex) {
        if (fragment == null) return;
        if (picBeans == null) return;
        ArrayList<Image> imageList = new ArrayList<>();

        for (AuditGameItemListVo.PicBean picBean : picBeans) {
            Image image = new Image();
            image.u(1);
            image.r(picBean.getPic_path());
            image.o(picBean.getHigh_pic_path());
            imageList.add(image);
        }
        PreviewActivity.x(fragment.getActivity(), imageList, true, selectIndex, true);
    }

    /**
     * The count is stored first because styleReplyText, called once per entry, reads replyCount
     * when it renders the sentinel "more" entry; each entry becomes its own full-width TextView
     * stacked in replyContainer.
     */
    private void addReplyViews(ViewHolder holder, List<AuditReplyInfoVo> replyList, int count) {
        //更新数据源
        this.replyCount = count;

        // The row view is reused between comments, so the old reply views must be removed; without
        // this the new comment's replies would be appended under those of an earlier one.
        holder.replyContainer.removeAllViews();
        for (int i = 0; i < replyList.size(); i++) {
            AuditReplyInfoVo replyInfoVo = replyList.get(i);

            TextView customView = new TextView(context);
            styleReplyText(customView, replyInfoVo);

            // Vertical padding is 4 units scaled by density and truncated, e.g. density 2.75 gives
            // 11 px above and below each reply.
            customView.setPadding(0, (int) (4 * density), 0, (int) (4 * density));  // Set some padding
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.replyContainer.addView(customView, layoutParams);
        }
    }

    /**
     * Produces one of two shapes: an entry whose cid is "-1" is the sentinel added by bindItem and
     * becomes a plain 12sp line of two string resources around replyCount; any other entry becomes
     * username, optional prefixed recipient, ":" and the reply text, with the name parts colored
     * and sized by spans.
     */
    public void styleReplyText(TextView textView, AuditReplyInfoVo replyInfo) {
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(context, 2131099741));
        textView.setLineSpacing(0f, 1.1f);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (12 * density));//设置大小（12dp）

        // Example: with replyCount 7 the line is the first resource string, then "7", then the
        // second; the early return skips all span styling below.
        if ("-1".equals(replyInfo.getCid())) {
            String content = getStringById(
                    2131820662)
                    + String.valueOf(replyCount)
                    + getStringById(
                    2131821780);
            textView.setTextSize(12);
            textView.setText(content);
            textView.setTextColor(Color.parseColor("#336ba7"));
            return;
        }

        String username = replyInfo.getUser_nickname();
        String toUsername = replyInfo.getTonickname();
        String replyText = replyInfo.getContent();

        // Null or empty names become "" so the concatenation never contains the text "null" and
        // the span offsets below start from real string lengths.
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        if (TextUtils.isEmpty(toUsername)) {
            toUsername = "";
        }
        boolean has_to = false;//是否回复人
        // Only a non-empty recipient gets the resource prefix; has_to then switches on the second
        // colored and sized range.
        if (!TextUtils.isEmpty(toUsername)) {
            toUsername = getStringById(2131820964) + toUsername;
            has_to = true;
        }
        String content = username
                + toUsername
                + ":"
                + replyText;
        //需要高亮的字段
        SpannableString ss = new SpannableString(content);
        int usernameColor = Color.parseColor("#336ba7");
        // Example without a recipient: "Ann" replying "hi" gives content "Ann:hi"; the color span
        // covers 0..3 ("Ann") and sizeEnd 4 makes the 12dp size span include the colon too.
        int start1 = 0;
        int end1 = username.length();
        int sizeEnd = end1 + 1;
        ss.setSpan(new ForegroundColorSpan(usernameColor), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start2 = 0;
        int end2 = 0;
        if (has_to) {
            start2 = end1 + 2;
            end2 = end1 + toUsername.length() + 1;
            ss.setSpan(new ForegroundColorSpan(usernameColor), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (has_to) {
            ss.setSpan(sizeSpan, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(sizeSpan, 0, sizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ss);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditCommentVo data) {
        GlideLoader.loadPlaceholder(context, data.getUser_icon(), viewHolder.avatar, 2131624194);
        viewHolder.nickname.setText(data.getUser_nickname());
        try {
            // release_time is read as seconds and multiplied by 1000 for milliseconds; if it fails
            // to parse, the stack trace is printed and the time view keeps whatever text it had
            // before.
            final long ts = Long.parseLong(data.getRelease_time()) * 1000;
            final String format = TimeUtils.formatTime(ts, "MM-dd HH:mm");
            viewHolder.time.setText(format);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.content.setText(data.getContent());
        List<AuditGameItemListVo.PicBean> pic_list = data.getPic_list();
        //根据图片数量处理
        if (pic_list != null && pic_list.size() > 0) {
            // All thumbnails are hidden first so a reused row showing fewer pictures does not keep
            // earlier ones visible; the checks below then reveal one slot per available picture.
            viewHolder.picsLayout.setVisibility(View.VISIBLE);
            viewHolder.pic1.setVisibility(View.GONE);
            viewHolder.pic2.setVisibility(View.GONE);
            viewHolder.pic3Layout.setVisibility(View.GONE);
            viewHolder.moreLayout.setVisibility(View.GONE);

            if (pic_list.size() >= 1) {
                viewHolder.pic1.setVisibility(View.VISIBLE);
                GlideLoader.loadDefault(context, pic_list.get(0).getPic_path(), viewHolder.pic1);
            }
            if (pic_list.size() >= 2) {
                viewHolder.pic2.setVisibility(View.VISIBLE);
                GlideLoader.loadDefault(context, pic_list.get(1).getPic_path(), viewHolder.pic2);
            }
            if (pic_list.size() >= 3) {
                viewHolder.pic3Layout.setVisibility(View.VISIBLE);
                viewHolder.pic3.setVisibility(View.VISIBLE);
                GlideLoader.loadDefault(context, pic_list.get(2).getPic_path(), viewHolder.pic3);

                // Pictures beyond the third are only counted, not shown: with 5 pictures moreText
                // reads "+2" over the third thumbnail.
                if (pic_list.size() > 3) {
                    viewHolder.moreLayout.setVisibility(View.VISIBLE);
                    viewHolder.moreText.setText("+" + String.valueOf(pic_list.size() - 3));
                }
            }

            // Listeners read data.getPic_list() at tap time and pass the slot's own index so the
            // preview opens on the tapped picture; both pic3 and its frame open index 2.
            viewHolder.pic1.setOnClickListener(v -> openPreview(data.getPic_list(), 0));
            viewHolder.pic2.setOnClickListener(v -> openPreview(data.getPic_list(), 1));
            viewHolder.pic3Layout.setOnClickListener(v -> openPreview(data.getPic_list(), 2));
            viewHolder.pic3.setOnClickListener(v -> openPreview(data.getPic_list(), 2));
        } else {
            viewHolder.picsLayout.setVisibility(View.GONE);
        }

        if (data.getReply_list() != null) {
            viewHolder.replyLayout.setVisibility(View.VISIBLE);
            // A copy is used so the sentinel appended below never lands in the comment's own reply
            // list, which would otherwise gain another entry each time the row is bound.
            List<AuditReplyInfoVo> replyList = new ArrayList<>();
            replyList.addAll(data.getReply_list());

            AuditReplyInfoVo replyInfoVo = new AuditReplyInfoVo();

            // A reply_count above 3 appends one entry with cid "-1" that styleReplyText renders as
            // the "more replies" line; e.g. reply_count 7 with a two-entry list yields three reply
            // rows.
            if (data.getReply_count() > 3) {
                //加入 更多回应
                replyInfoVo.setCid("-1");
                replyList.add(replyInfoVo);
            }
            addReplyViews(viewHolder, replyList, data.getReply_count());
        } else {
            viewHolder.replyLayout.setVisibility(View.GONE);
        }

        // Opens the comment detail for this comment's cid through the hosting fragment; without a
        // fragment the tap is ignored.
        viewHolder.itemLayout.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.start(AuditCommentDetailFragment.newInstance(data.getCid()));
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493104;
    }

    public class ViewHolder extends AbsHolder {
        private FrameLayout itemLayout;
        private AppCompatImageView avatar;
        private TextView nickname;

        private TextView time;
        private TextView content;
        private LinearLayout picsLayout;
        private ImageView pic1;
        private ImageView pic2;
        private FrameLayout pic3Layout, moreLayout;
        private ImageView pic3;
        private TextView moreText;
        private FrameLayout replyLayout;
        private LinearLayout replyContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(2131296706);

            avatar = itemView.findViewById(2131296522);
            nickname = itemView.findViewById(2131298107);

            //布局中存在但未使用的视图
            FrameLayout frameLayout = itemView.findViewById(2131296664);
            LinearLayout linearLayout = itemView.findViewById(2131296663);
            TextView textView = itemView.findViewById(2131297763);
            TextView secondTextView = itemView.findViewById(2131297870);
            LinearLayout secondLinearLayout = itemView.findViewById(2131297032);

            time = itemView.findViewById(2131298030);

            content = itemView.findViewById(2131297760);

            picsLayout = itemView.findViewById(2131297033);
            pic1 = itemView.findViewById(2131296888);
            pic2 = itemView.findViewById(2131296889);
            pic3Layout = itemView.findViewById(2131296667);
            pic3 = itemView.findViewById(2131296890);
            moreLayout = itemView.findViewById(2131296668);
            moreText = itemView.findViewById(2131297913);

            replyLayout = itemView.findViewById(2131296669);
            replyContainer = itemView.findViewById(2131297131);
        }
    }
}
