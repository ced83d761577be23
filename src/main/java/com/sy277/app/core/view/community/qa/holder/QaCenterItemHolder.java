/*
 * Binds one question into a list row, with each holder instance serving a single list type for all
 * of its rows. The constructor stores listType and the density value before any ViewHolder exists,
 * and the inner ViewHolder reads density to size its two backgrounds. bindItem first sets the
 * common fields: game, content with a leading icon, reward, time and answer count. It then applies
 * the listType tweak, which may overwrite the time or hide the count and disable the row. A tap on
 * clickLayout opens GameQaDetailFragment for the qid.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ScreenUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class QaCenterItemHolder extends InflatingItemDelegate<UserQaCenterInfoVo.QaCenterQuestionVo, QaCenterItemHolder.ViewHolder> {
    /**
     * This is fixed per instance: 1 replaces the time with the last answer time, 2 reacts to
     * verify_status, and any other value applies neither tweak.
     */
    private int listType;
    /**
     * Every ViewHolder constructor reads this value to size its corners and stroke; it is assigned
     * in the outer constructor, so it is set before any holder can be built.
     */
    private float density;

    /**
     * @param listType 列表类型
     */
    public QaCenterItemHolder(Context context, int listType) {
        super(context);
        this.listType = listType;
        density = ScreenUtils.dp2px(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final UserQaCenterInfoVo.QaCenterQuestionVo vo) {
        //游戏图标
        GlideLoader.loadRounded(context, vo.getGameicon(), holder.gameIcon);
        holder.gameNameText.setText(vo.getGamename());
        //内容
        SpannableStringBuilder builder = new SpannableStringBuilder(" " + vo.getContent());
        //内容前的图标
        Drawable drawable = context.getResources().getDrawable(2131624069);
        // ImageSpan draws using the drawable's bounds, which are empty until set, so they are set
        // to the intrinsic size here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(builder);

        if (vo.getReward_integral() == 0) {
            holder.rewardLayout.setVisibility(View.GONE);
        } else {
            holder.rewardLayout.setVisibility(View.VISIBLE);
        }

        // The default time is add_time in milliseconds; for listType 1 it is written again below
        // with the last answer time.
        holder.timeText.setText(TimeUtils.formatTime(vo.getAdd_time() * 1000L, getStringById(2131821224)));

        // The count is passed as a string argument to a resource format that is then parsed as
        // HTML, so any markup in that resource styles the number.
        holder.answerCountText.setText(Html.fromHtml(context.getResources().getString(2131821705, String.valueOf(vo.getA_count()))));

        // The flag icon and status layout are hidden for every row, whatever the list type.
        holder.flagIcon.setVisibility(View.GONE);

        holder.statusLayout.setVisibility(View.GONE);

        if (listType == 1) {
            //类型1：时间显示为最后回答时间
            holder.timeText.setText(TimeUtils.formatTime(vo.getLast_answer_time() * 1000L, getStringById(2131821224)));

        } else if (listType == 2) {
            //类型2：审核状态为-1时显示状态标记
            if (vo.getVerify_status() == -1) {
                // A verify_status of -1 shows verifiedFrame, hides the count and disables
                // clickLayout, so the listener set below does not run for that row; any other
                // status restores all three. Rows outside type 2 never change these views.
                holder.verifiedFrame.setVisibility(View.VISIBLE);
                holder.answerCountText.setVisibility(View.GONE);
                holder.clickLayout.setEnabled(false);
            } else {
                holder.verifiedFrame.setVisibility(View.GONE);
                holder.answerCountText.setVisibility(View.VISIBLE);
                holder.clickLayout.setEnabled(true);
            }
        }
        //点击事件
        holder.clickLayout.setOnClickListener(v -> {
            if (fragment != null)
                fragment.start(GameQaDetailFragment.newInstance(vo.getQid()));

        });

    }

    @Override
    public int getLayoutRes() {
        return 2131493215;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout clickLayout;
        private ImageView gameIcon;
        private ImageView flagIcon;
        private TextView gameNameText;
        private LinearLayout rewardLayout;
        private TextView levelBadge;
        private TextView contentText;
        private TextView timeText;
        private TextView answerCountText;
        private FrameLayout verifiedFrame;
        private LinearLayout statusLayout;
        private FrameLayout lockedFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            clickLayout = (LinearLayout) findViewById(2131297133);
            gameIcon = (ImageView) findViewById(2131296907);
            flagIcon = (ImageView) findViewById(2131296935);
            gameNameText = (TextView) findViewById(2131297832);
            rewardLayout = (LinearLayout) findViewById(2131296722);
            levelBadge = (TextView) findViewById(2131297880);
            contentText = (TextView) findViewById(2131297836);
            timeText = (TextView) findViewById(2131297802);
            answerCountText = (TextView) findViewById(2131297721);
            verifiedFrame = (FrameLayout) findViewById(2131296701);
            statusLayout = (LinearLayout) findViewById(2131297120);
            lockedFrame = (FrameLayout) findViewById(2131296726);

            //渐变背景
            GradientDrawable gradientDrawable1 = new GradientDrawable();
            //设置形状为矩形
            gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
            //设置圆角半径
            gradientDrawable1.setCornerRadius(density * 16);
            //设置渐变颜色
            gradientDrawable1.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable1.setColors(new int[]{
                    Color.parseColor("#ff8a19"),
                    Color.parseColor("#ff6119")
            });
            levelBadge.setBackground(gradientDrawable1);

            //描边背景
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            //设置圆角半径
            gradientDrawable2.setCornerRadius(density * 16);
            //设置边框
            double density2 = density;
            density2 *= 0.8;
            // The stroke width is density times 0.8, truncated by the int cast: 3.0 gives 2.4 and
            // a 2-pixel border, while 1.0 gives 0.8 and a width of 0.
            gradientDrawable2.setStroke((int) (density2), ContextCompat.getColor(QaCenterItemHolder.this.context, 2131099870));
            lockedFrame.setBackground(gradientDrawable2);
        }
    }
}
