/*
 * Binds one question into a compact list row, showing the game icon and name, the posting time,
 * the question text and an answer count with the number colored. The ViewHolder only looks up the
 * views. bindItem fills them and makes a tap on the root layout open GameQaDetailFragment for the
 * question's qid, through the inherited fragment field when it is not null.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

public class QaCollapsingCenterItemHolder extends InflatingItemDelegate<UserQaCenterInfoVo.QaCenterQuestionVo, QaCollapsingCenterItemHolder.ViewHolder> {
    public QaCollapsingCenterItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final UserQaCenterInfoVo.QaCenterQuestionVo vo) {
        GlideLoader.loadRounded(context, vo.getGameicon(), holder.gameIcon);
        holder.gameNameText.setText(vo.getGamename());
        // add_time is converted from seconds to milliseconds with a long multiply and formatted
        // with a pattern read from the string resources.
        holder.timeText.setText(TimeUtils.formatTime(vo.getAdd_time() * 1000L, getStringById(2131821224)));

        holder.contentText.setText(vo.getContent());

        //回答数
        StringBuilder sb = new StringBuilder();
        // one and two are the string lengths before and after the count is appended, so the span
        // colors only the digits; for example, a 3-character prefix with a count of 120 colors
        // positions 3 to 6.
        sb.append(getStringById(2131820662));
        int one = sb.toString().length();
        sb.append(vo.getA_count());
        int two = sb.toString().length();
        sb.append(getStringById(2131820884));
        SpannableString ss = new SpannableString(sb.toString());
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099870)), one, two, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.countText.setText(ss);
        //事件监听
        holder.rootLayout.setOnClickListener(v -> {
            if (fragment != null)
                fragment.start(GameQaDetailFragment.newInstance(vo.getQid()));

        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493216;
    }

    public class ViewHolder extends AbsHolder {
        private TextView timeText;
        private LinearLayout rootLayout;
        private ImageView gameIcon;
        private TextView gameNameText;
        private TextView contentText;
        private TextView countText;

        /**
         * Views are only looked up by id here; all styling and content come from bindItem.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) findViewById(2131298030);
            rootLayout = (LinearLayout) findViewById(2131297133);
            gameIcon = (ImageView) findViewById(2131296907);
            gameNameText = (TextView) findViewById(2131297832);
            contentText = (TextView) findViewById(2131297836);
            countText = (TextView) findViewById(2131297721);

        }
    }
}
