/*
 * Binds one comment row: game header, comment text, up to three picture thumbnails with an
 * overflow count, like and reply counts, an optional reward badge and a panel for comments whose
 * verify_status is -1. bindItem fills the views from a CommentInfoVo.DataBean on each bind and
 * sets the click listeners again each time. Each click goes through a small private helper that
 * acts on the inherited fragment field. The like action also needs fragment2, which bindFragment
 * reads from a view tag. For a failed comment, setActionsEnabled(false) disables most clickable
 * views so their listeners stop firing.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.comment.UserCommentListFragment;
import com.sy277.app.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class CommentCenterItemHolder extends InflatingItemDelegate<CommentInfoVo.DataBean, CommentCenterItemHolder.ViewHolder> {

    /**
     * Second fragment reference, read from the item view's tag in bindFragment; only
     * showUserComments reads it, and it acts only when this is a UserCommentListFragment.
     */
    private BaseFragment fragment2;

    /**
     * Multiplier for the fixed corner and stroke sizes of the badge backgrounds; set once in the
     * constructor.
     */
    private float density;

    /**
     * The field initializers run right after super(itemView) returns and before the constructor
     * body, so each child view is looked up once per inflated row and bindItem only changes
     * content, visibility and listeners.
     */
    public class ViewHolder extends AbsHolder {
        private FrameLayout iconBadge = findViewById(2131296706);
        private ImageView statusIcon = findViewById(2131296891);
        private ImageView gameIcon = findViewById(2131296522);
        private TextView gameName = findViewById(2131298107);
        private TextView genre = findViewById(2131298030);
        private TextView tagText = findViewById(2131297762);
        private FrameLayout rewardLayout = findViewById(2131296665);
        private FrameLayout rewardFrame = findViewById(2131296664);
        private LinearLayout rewardBadge = findViewById(2131296663);
        private TextView rewardText = findViewById(2131297763);
        private TextView hqText = findViewById(2131297870);

        private LinearLayout contentLayout = findViewById(2131297032);
        private TextView contentText = findViewById(2131297760);

        private LinearLayout picsLayout = findViewById(2131297033);
        private ImageView pic1 = findViewById(2131296888);
        private ImageView pic2 = findViewById(2131296889);
        private FrameLayout pic3Layout = findViewById(2131296667);
        private ImageView pic3 = findViewById(2131296890);
        private FrameLayout morePicsLayout = findViewById(2131296668);
        private TextView morePicsCount = findViewById(2131297913);

        private FrameLayout extraLayout = findViewById(2131296669);

        private LinearLayout bottomActions = findViewById(2131297131);
        private FrameLayout normalStatusLayout = findViewById(2131296662);
        private FrameLayout failLayout = findViewById(2131296701);
        private FrameLayout statusFrame = findViewById(2131297034);
        private FrameLayout failContainer = findViewById(2131296666);
        private TextView failReasonText = findViewById(2131297765);
        private TextView modifyText = findViewById(2131297774);
        private TextView reeditText = findViewById(2131297923);
        private TextView replyCount = findViewById(2131297772);
        private TextView likeCount = findViewById(2131297764);

        public ViewHolder(View itemView) {
            super(itemView);

            // Bold style and colour never depend on the item, so they are set once per holder
            // instead of on every bind.
            this.gameName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.gameName.setTextColor(ContextCompat.getColor(context, 2131099730));
        }
    }

    public CommentCenterItemHolder(Context context) {
        super(context);
        this.density = to.c(context);
    }

    /**
     * The superclass runs first, then a BaseFragment is read from the view's tag under a fixed
     * key; fragment2 stays null when no tag is set, and a tag of another type makes the cast throw
     * ClassCastException.
     */
    @Override
    protected void bindFragment(View view) {
        super.bindFragment(view);
        fragment2 = (BaseFragment) view.getTag(2131297526);
    }

    @Override
    public int getLayoutRes() {
        return 2131493212;
    }

    @Override
    public ViewHolder createItemHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    /**
     * Fills the row in a fixed order: header and counts, reward badge, like state, pictures,
     * status panel, then listeners. Listeners that read dataBean capture the item of this bind, so
     * after recycling they act on the new item.
     */
    @Override
    protected void bindItem(
            @NonNull ViewHolder holder,
            @NonNull CommentInfoVo.DataBean dataBean
    ) {

        GlideLoader.loadRounded(this.context, dataBean.getGameicon(), holder.gameIcon);
        holder.gameName.setText(dataBean.getGamename());
        holder.genre.setText(dataBean.getGenre_str());

        holder.contentText.setText(dataBean.getContent());

        holder.likeCount.setText(String.valueOf(dataBean.getLike_count()));
        holder.replyCount.setText(String.valueOf(dataBean.getReply_count()));

        // Only hq_status 2 shows the tag; any other value hides it.
        holder.hqText.setVisibility(dataBean.getHq_status() == 2 ? View.VISIBLE : View.GONE);

        // A reward of 0 or less hides the whole badge. For 15 the text reads +15, and with density
        // 3 the corner radius is 12 and the stroke is (int) 2.4 = 2 pixels. Below density 1.25 the
        // stroke truncates to 0.
        if (dataBean.getReward_integral() > 0) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.rewardText.setText("+" + String.valueOf(dataBean.getReward_integral()));

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            background.setStroke((int) (0.8 * density), ContextCompat.getColor(this.context, 2131099870));

            holder.rewardBadge.setBackground(background);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
        }

        //评论相关
        if (dataBean.getMe_like() == 1) {
            holder.likeCount.setTextColor(ContextCompat.getColor(this.context, 2131099870));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624175), null, null, null);
            holder.likeCount.setEnabled(false);
        } else {
            holder.likeCount.setTextColor(ContextCompat.getColor(this.context, 2131099786));
            holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(2131624308), null, null, null);
            holder.likeCount.setEnabled(true);
        }

        // All four picture slots are hidden first and each is then shown only if the list is long
        // enough, so a row recycled from a longer list keeps no stale thumbnails. A list of 5
        // shows pic1 to pic3 and the label +2. A list of 3 shows three pictures and no label. A
        // null or empty list hides the whole strip.
        List<CommentInfoVo.PicInfoVo> pics = dataBean.getPics();
        if (pics != null && pics.size() > 0) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            holder.pic1.setVisibility(View.GONE);
            holder.pic2.setVisibility(View.GONE);
            holder.pic3Layout.setVisibility(View.GONE);
            holder.morePicsLayout.setVisibility(View.GONE);

            if (pics.size() >= 1) {
                holder.pic1.setVisibility(View.VISIBLE);
                String picPath1 = pics.get(0).getPic_path();
                GlideLoader.load(this.context, picPath1, holder.pic1);
            }

            if (pics.size() >= 2) {
                holder.pic2.setVisibility(View.VISIBLE);
                String picPath2 = pics.get(1).getPic_path();
                GlideLoader.load(this.context, picPath2, holder.pic2);
            }

            if (pics.size() >= 3) {
                holder.pic3Layout.setVisibility(View.VISIBLE);
                holder.pic3.setVisibility(View.VISIBLE);
                String picPath3 = pics.get(2).getPic_path();
                GlideLoader.load(this.context, picPath3, holder.pic3);

                if (pics.size() > 3) {
                    holder.morePicsLayout.setVisibility(View.VISIBLE);
                    holder.morePicsCount.setText("+" + String.valueOf(pics.size() - 3));
                }
            }
        } else {
            holder.picsLayout.setVisibility(View.GONE);
        }

        // These two views are hidden on every bind; nothing in this holder shows them.
        holder.extraLayout.setVisibility(View.GONE);
        holder.tagText.setVisibility(View.GONE);

        // verify_status -1 shows the failed panel and hides the normal status area with INVISIBLE,
        // so it still takes its layout space. It also shows the status icon and fail reason and
        // blocks most clicks. Any other value hides the panel and icon, shows the normal area and
        // re-enables those clicks.
        if (dataBean.getVerify_status() == -1) {
            holder.failLayout.setVisibility(View.VISIBLE);
            holder.normalStatusLayout.setVisibility(View.INVISIBLE);

            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(2131624334);

            setActionsEnabled(holder, false);

            holder.failContainer.setVisibility(View.VISIBLE);
            holder.failReasonText.setText(dataBean.getFail_reason());

            // Filled, rounded background with a thin border. With density 2 the radius is 10 and
            // the stroke is (int) 1.6 = 1 pixel.
            GradientDrawable failBg = new GradientDrawable();
            failBg.setCornerRadius(5 * density);
            failBg.setColor(ContextCompat.getColor(this.context, 2131100137));
            failBg.setStroke((int) (0.8 * density), ContextCompat.getColor(this.context, 2131099737));
            holder.failReasonText.setBackground(failBg);

            if (dataBean.getModify_count() >= 3) {
                holder.modifyText.setVisibility(View.GONE);
            } else {
                holder.modifyText.setVisibility(View.VISIBLE);
            }

            //划线
            holder.modifyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.modifyText.setVisibility(View.INVISIBLE);
            holder.modifyText.setOnClickListener(v -> {
            });

            // Re-edit is forwarded to the inherited fragment's reeditComment; when no fragment is
            // bound the tap does nothing.
            holder.reeditText.setOnClickListener(v -> {
                BaseFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.reeditComment();
                }
            });
        } else {
            holder.failLayout.setVisibility(View.GONE);
            holder.normalStatusLayout.setVisibility(View.VISIBLE);

            holder.statusIcon.setVisibility(View.GONE);
            holder.failContainer.setVisibility(View.GONE);

            setActionsEnabled(holder, true);
        }

        // Each thumbnail opens the preview at its own index. The overflow label also opens index
        // 2, the same picture as the third thumbnail.
        holder.pic1.setOnClickListener(v -> {
            previewPics(dataBean.getPics(), 0);
        });
        holder.pic2.setOnClickListener(v -> {
            previewPics(dataBean.getPics(), 1);
        });
        holder.pic3.setOnClickListener(v -> {
            previewPics(dataBean.getPics(), 2);
        });
        holder.morePicsLayout.setOnClickListener(v -> {
            previewPics(dataBean.getPics(), 2);
        });

        // The text area, the text itself and the reply count all open the detail page for this
        // cid; all three are disabled for failed comments.
        holder.contentLayout.setOnClickListener(v -> {
            openCommentDetail(dataBean.getCid());
        });
        holder.contentText.setOnClickListener(v -> {
            openCommentDetail(dataBean.getCid());
        });
        holder.replyCount.setOnClickListener(v -> {
            openCommentDetail(dataBean.getCid());
        });

        // Genre, icon and name all open the game with the same id and type. gameIcon is not in
        // setActionsEnabled, so it stays clickable on failed comments.
        holder.genre.setOnClickListener(v -> {
            openGame(dataBean.getGameid(), dataBean.getGame_type());
        });
        holder.gameIcon.setOnClickListener(v -> {
            openGame(dataBean.getGameid(), dataBean.getGame_type());
        });
        holder.gameName.setOnClickListener(v -> {
            openGame(dataBean.getGameid(), dataBean.getGame_type());
        });

        // The like count passes the cid to showUserComments; this fires only while the view is
        // enabled, that is, when me_like is not 1.
        holder.likeCount.setOnClickListener(v -> {
            showUserComments(dataBean.getCid());
        });

        // The status icon and the reward badge both lead to openCommentRules through
        // notifyFragment.
        holder.statusIcon.setOnClickListener(v -> {
            notifyFragment();
        });
        holder.rewardLayout.setOnClickListener(v -> {
            notifyFragment();
        });
    }

    /**
     * Toggles the clickable views as a group. gameIcon, likeCount and rewardLayout are not in this
     * list: likeCount's enabled state is set in the like branch of bindItem, and the other two are
     * not toggled.
     */
    private void setActionsEnabled(ViewHolder holder, boolean enabled) {
        holder.contentLayout.setEnabled(enabled);
        holder.contentText.setEnabled(enabled);
        holder.replyCount.setEnabled(enabled);
        holder.gameName.setEnabled(enabled);
        holder.genre.setEnabled(enabled);
        holder.statusIcon.setEnabled(enabled);
        holder.pic1.setEnabled(enabled);
        holder.pic2.setEnabled(enabled);
        holder.pic3.setEnabled(enabled);
        holder.morePicsLayout.setEnabled(enabled);
    }

    /**
     * Opens the comment rules through the inherited fragment; does nothing when it is null.
     */
    private void notifyFragment() {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.openCommentRules();
        }
    }

    /**
     * Two checks run in order: the inherited fragment must exist and its checkLogin must return
     * true, then fragment2 must be a UserCommentListFragment. Only then is likeComment(cid)
     * called; any failed check returns without effect.
     */
    private void showUserComments(int cid) {
        BaseFragment fragment = this.fragment;
        if (fragment == null || !fragment.checkLogin()) {
            return;
        }

        BaseFragment f2 = this.fragment2;
        if (f2 == null) return;

        if (f2 instanceof UserCommentListFragment) {
            UserCommentListFragment f3 = (UserCommentListFragment) f2;
            f3.likeComment(cid);
        }
    }

    /**
     * Starts a CommentDetailFragment for the cid through the bound fragment's start; skipped when
     * no fragment is bound.
     */
    private void openCommentDetail(int cid) {
        SupportFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.start(CommentDetailFragment.newInstance(cid));
        }
    }

    private void openGame(int gameId, int gameType) {
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.goGameDetail(gameId, gameType);
        }
    }

    /**
     * Turns each picture into an Image from its high_pic_path, keeping list order so that position
     * points at the same picture as in pics. A null list returns before any work. Without a
     * fragment the list is built but nothing opens; otherwise the preview is launched from the
     * fragment's activity.
     */
    public void previewPics(List<CommentInfoVo.PicInfoVo> picInfoVoList, int position) {
        if (picInfoVoList == null) return;
        ArrayList<Image> images = new ArrayList<>();
        for (CommentInfoVo.PicInfoVo picInfoVo : picInfoVoList) {
            Image image = new Image();
            image.u(1);
            image.r(picInfoVo.getHigh_pic_path());
            images.add(image);
        }
        if (this.fragment != null) {
            PreviewActivity.x(this.fragment.getActivity(), images, true, position, Boolean.TRUE);
        }
    }
}
