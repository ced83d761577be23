/*
 * Binds one answer in a question thread into a list row with the author's avatar, nickname and
 * level, the answer text, its time, a reward marker and a like counter. The ViewHolder finds each
 * view once and gives cardView a gradient background. bindItem then fills those views for each
 * AnswerInfoVo and sets click listeners that act through the inherited fragment field: the avatar
 * or nickname opens the author's community page, and the like counter hands the like to
 * GameQaDetailFragment.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.ScreenUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.AnswerInfoVo;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

public class AnswerItemHolder extends InflatingItemDelegate<AnswerInfoVo, AnswerItemHolder.ViewHolder> {
    public AnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final AnswerInfoVo vo) {
        // The avatar, nickname, badge and level views are written only when community info is
        // present; with null info they keep whatever they already showed.
        CommunityInfoVo info = vo.getCommunity_info();
        if (info != null) {
            GlideLoader.loadPlaceholder(context, info.getUser_icon(), holder.avatar, 2131624305);
            holder.nickname.setText(info.getUser_nickname());
            holder.verifiedBadge.setVisibility(View.VISIBLE);
            vr.o(info.getUser_level(), holder.levelIcon, holder.levelText);
        }
        holder.contentText.setText(vo.getContent());
        // add_time is taken as seconds and multiplied by 1000L, so the millisecond value is
        // computed in long arithmetic; for example, 1,600,000,000 becomes 1,600,000,000,000, which
        // is past the int range.
        holder.timeText.setText(TimeUtils.formatTime(vo.getAdd_time() * 1000L, getStringById(2131821224)));
        // Only a reward of exactly 0 hides the reward row; any other value, negative included,
        // shows it. Because both branches set visibility, a reused holder does not carry over the
        // previous row's state.
        if (vo.getReward_integral() == 0) {
            holder.rewardLayout.setVisibility(View.GONE);
        } else {
            holder.rewardLayout.setVisibility(View.VISIBLE);
        }
        // The avatar and nickname open the same page, keyed by vo.getUid() rather than by an id
        // from the community info; taps do nothing while fragment is null.
        holder.avatar.setOnClickListener(v -> {
            if (fragment != null)
                fragment.start(CommunityUserFragment.newInstance(vo.getUid()));
        });
        holder.nickname.setOnClickListener(v -> {
            if (fragment != null)
                fragment.start(CommunityUserFragment.newInstance(vo.getUid()));

        });
        holder.likeCountText.setText(String.valueOf(vo.getLike_count()));
        // Only me_like == 1 counts as liked: the counter takes the liked color and icon and is
        // disabled, and a disabled view does not dispatch clicks, so the listener below cannot
        // fire for it. Every other value restores the default color, icon and enabled state.
        if (vo.getMe_like() == 1) {
            //赞过了
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, 2131099870));
            Drawable drawable = context.getResources().getDrawable(2131624175);
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.likeCountText.setEnabled(false);

        } else {
            //没赞过
            holder.likeCountText.setTextColor(ContextCompat.getColor(context, 2131099786));
            Drawable drawable = context.getResources().getDrawable(2131624174);
            holder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.likeCountText.setEnabled(true);
        }
        // The like goes through only when the fragment is a GameQaDetailFragment, which receives
        // the count view together with the answer id.
        holder.likeCountText.setOnClickListener(v -> {
            if (fragment != null && fragment instanceof GameQaDetailFragment) {
                ((GameQaDetailFragment) fragment).likeAnswer(holder.likeCountText, vo.getAid());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493176;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private ClipRoundImageView avatar;
        private TextView nickname;
        private LinearLayout rewardLayout;
        private TextView cardView;
        private TextView contentText;
        private TextView timeText;
        private TextView likeCountText;
        private FrameLayout verifiedBadge;
        private ImageView levelIcon;
        private TextView levelText;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ClipRoundImageView) findViewById(2131297281);
            nickname = (TextView) findViewById(2131298107);
            rewardLayout = (LinearLayout) findViewById(2131297080);
            cardView = (TextView) findViewById(2131297880);
            contentText = (TextView) findViewById(2131297848);
            timeText = (TextView) findViewById(2131297726);
            likeCountText = (TextView) findViewById(2131297897);
            verifiedBadge = (FrameLayout) findViewById(2131296723);
            levelIcon = (ImageView) findViewById(2131296977);
            levelText = (TextView) findViewById(2131298103);

            // The corner radius is 16 times the value ScreenUtils.dp2px returns for the context,
            // and the two colors blend from left to right; this drawable is all that cardView is
            // given in this class.
            GradientDrawable gradientDrawable = new GradientDrawable();
            //设置形状为矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            //设置圆角半径
            gradientDrawable.setCornerRadius(ScreenUtils.dp2px(AnswerItemHolder.this.context) * 16);
            //设置渐变颜色
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{
                    Color.parseColor("#ff8a19"),
                    Color.parseColor("#ff6119")
            });
            cardView.setBackground(gradientDrawable);
        }
    }
}
