/*
 * Binds ranking rows of competition info. The top three ranks show an icon and the rest show the
 * rank number, beside the rewarded points. A row with a username shows it masked, with the time in
 * normal colours. A row without one shows a not-logged-in label and "--" in grey.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;

/**
 * 试玩详情影响力item
 */
public class TryGameImpactItemHolder extends InflatingItemDelegate<TryGameInfoVo.CompetitionInfoVo, TryGameImpactItemHolder.ViewHolder> {

    public TryGameImpactItemHolder(Context context) {
        super(context);
    }

    /**
     * Names under 3 characters are returned unchanged; "abc" becomes "ab*"; longer names keep the
     * first two characters and the last one, so "abcdef" becomes "ab***f". bindItem only calls
     * this after TextUtils.isEmpty has ruled out null and empty names.
     */
    private String maskUsername(String username) {
        final int len = username.length();
        if (len < 3) return username;
        if (len == 3) {
            return username.substring(0, 2) + "*";
        }
        String last = username.substring(len - 1, len);
        return username.substring(0, 2) + "***" + last;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new TryGameImpactItemHolder.ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull TryGameImpactItemHolder.ViewHolder holder, @NonNull TryGameInfoVo.CompetitionInfoVo data) {
        // Visibility is reset on every bind because holders are reused; a row last used for rank 5
        // would otherwise keep its icon hidden.
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.rankText.setVisibility(View.GONE);
        if (data.getRanking() == 1){
            holder.rankIcon.setImageResource(R.mipmap.icon_try_rank_1);
        }else if (data.getRanking() == 2){
            holder.rankIcon.setImageResource(R.mipmap.icon_try_rank_2);
        }else if (data.getRanking() == 3){
            holder.rankIcon.setImageResource(R.mipmap.icon_try_rank_3);
        }else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(data.getRanking()));
        }

        holder.scoreText.setText(String.valueOf(data.getReward_integral()) + getStringById(R.string.sy_score));
        // Both branches set text and colour, so a reused row never keeps the other branch's grey
        // or blue.
        if (!TextUtils.isEmpty(data.getUsername())){
            holder.nameText.setText(maskUsername(data.getUsername()));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_2E65FF));
            holder.timeText.setText(data.getGet_time());
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        }else {
            holder.nameText.setText(getStringById(R.string.account_no_login_text));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
            holder.timeText.setText("--");
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_ccc));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_try_game_ranking;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private TextView scoreText;
        private TextView nameText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rankIcon = (ImageView) findViewById(R.id.rankIcon);
            this.rankText = (TextView) findViewById(R.id.rankText);
            this.scoreText = (TextView) findViewById(R.id.scoreText);
            this.nameText = (TextView) findViewById(R.id.nameText);
            this.timeText = (TextView) findViewById(R.id.timeText);
        }
    }
}
