/*
 * Binds the game header row that the QA list fragment places above its questions. The row shows
 * the game icon and name, a play count rendered from HTML-capable text, and a line with the
 * question and answer totals.
 */
package com.sy277.app.appstore.audit.view.qa.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.qa.AuditQAInfoVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

public class AuditQAInfoItemHolder extends AuditGameBaseHolder<AuditQAInfoVo.DataBean, AuditQAInfoItemHolder.ViewHolder> {
    public AuditQAInfoItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditQAInfoVo.DataBean data) {
        GlideLoader.loadDefault(context, data.getGameicon(), holder.iconView);
        holder.nameView.setText(data.getGamename());
        // The play count becomes a string placeholder in string_played_count_str, and
        // Html.fromHtml renders any markup in that resource.
        String playCount = String.valueOf(data.getGame_play_count());
        Spanned spanned = Html.fromHtml(context.getResources().getString(R.string.string_played_count_str, playCount));
        holder.playCountView.setText(spanned);
        // The two placeholders are filled in order, question count first and answer count second.
        // This string is set without Html.fromHtml, unlike the play count above.
        String str = context.getResources().getString(R.string.string_qa_info_count_hint,
                String.valueOf(data.getQuestion_count()),
                String.valueOf(data.getAnswer_count()));
        holder.countsView.setText(str);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.auditgame_qa_info_item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView playCountView;
        private TextView countsView;

        /**
         * The four views are found once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) findViewById(R.id.iv_game_icon);
            nameView = (TextView) findViewById(R.id.tv_game_name);
            playCountView = (TextView) findViewById(R.id.tv_play_count);
            countsView = (TextView) findViewById(R.id.tv_counts);
        }
    }
}
