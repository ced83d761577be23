/*
 * Binds one question that a user can answer into a list row, showing the game icon and name, an
 * answer-count line with the number highlighted, the posting date and the question text. The
 * ViewHolder finds the views once and styles the answer button. bindItem fills the row and makes a
 * tap on the root layout open GameQaDetailFragment for the question's qid, through the inherited
 * fragment field when it is not null.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ScreenUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class QaCanAnswerItemHolder extends JumpItemDelegate<UserQaCanAnswerInfoVo.AnswerInviteInfoVo, QaCanAnswerItemHolder.ViewHolder> {
    public QaCanAnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final UserQaCanAnswerInfoVo.AnswerInviteInfoVo vo) {
        GlideLoader.loadRounded(context, vo.getGameicon(), holder.gameIcon);
        holder.gameNameText.setText(vo.getGamename());
        String countName = String.valueOf(vo.getA_count());

        // The count line is built as prefix + number + suffix, with one and two recording where
        // the number starts and ends so that only the number is colored; for example, a
        // 2-character prefix and a count of 15 give a span from 2 to 4.
        StringBuilder sb = new StringBuilder();
        sb.append(getStringById(2131820662));
        int one = sb.toString().length();
        sb.append(countName);
        int two = sb.toString().length();
        sb.append(getStringById(2131820884));
        SpannableString ss = new SpannableString(sb.toString());
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099870)), one, two, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.countText.setText(ss);

        // The seconds value is turned into milliseconds with a long multiply, and the fixed
        // "MM-dd" pattern shows the month and day without the year or time of day.
        holder.timeText.setText(TimeUtils.formatTime(vo.getAdd_time() * 1000L, "MM-dd"));
        holder.contentText.setText(vo.getContent());

        holder.rootLayout.setOnClickListener(v -> {
            if (fragment != null)
                fragment.start(GameQaDetailFragment.newInstance(vo.getQid()));
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493177;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView gameIcon;
        private TextView gameNameText;
        private TextView timeText;
        private TextView contentText;
        private TextView countText;
        private TextView answerButton;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) findViewById(2131297082);
            gameIcon = (ImageView) findViewById(2131296907);
            gameNameText = (TextView) findViewById(2131297832);
            timeText = (TextView) findViewById(2131298030);
            contentText = (TextView) findViewById(2131297946);
            countText = (TextView) findViewById(2131297944);
            answerButton = (TextView) findViewById(2131296408);
            // The fill color is in #AARRGGBB form with an alpha of 0x14, so it is mostly
            // transparent. The corner radius is 48 times the dp2px value. The answer button gets
            // only this styling and no click listener in this class.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ScreenUtils.dp2px(QaCanAnswerItemHolder.this.context) * 48);
            gradientDrawable.setColor(Color.parseColor("#14FF8F19"));

            answerButton.setTextColor(ContextCompat.getColor(QaCanAnswerItemHolder.this.context, 2131099870));
            answerButton.setBackground(gradientDrawable);
        }
    }
}
