/*
 * Supplies announcement views for a pa0-based carousel: a() reports how many LunBoGongGao entries
 * b holds, and c(position) fills one view per entry with its picture, title and intro.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.bytedance.bdtracker.pa0;
import com.sy277.app.core.data.model.mainpage.LunBoGongGao;
import com.sy277.app.glide.GlideLoader;

import java.util.List;

class AnnouncementAdapter extends pa0<LunBoGongGao> {

    private Context context;

    public AnnouncementAdapter(Context context, List<LunBoGongGao> dataList) {
        super(context, dataList);
        this.context = context;
    }

    @Override
    public int a() {
        // Reports 0 while b is null rather than calling size() on it.
        return b == null ? 0 : b.size();
    }

    @Override
    public View c(int position) {
        View view = b(2131493140);
        // A null b or an out-of-range position returns the view unfilled; with three entries,
        // position 3 comes back exactly as b(...) gave it.
        if (b == null || b.size() <= position) return view;

        LunBoGongGao vo = b.get(position);

        ImageView ivIcon = view.findViewById(R.id.icon);
        TextView tvTitle = view.findViewById(2131297704);
        TextView tvIntro = view.findViewById(2131297655);

        // Without a picture URL the icon still shows, using a fixed drawable; otherwise
        // GlideLoader fetches the URL with the other resource as placeholder.
        if (TextUtils.isEmpty(vo.getPic())) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(2131624078);
        } else {
            ivIcon.setVisibility(View.VISIBLE);

            GlideLoader.loadPlaceholder(context, vo.getPic(), ivIcon, 2131624194);
        }

        // TextUtils.isEmpty covers null too, so a missing title or intro collapses its view with
        // GONE instead of leaving blank space.
        if (TextUtils.isEmpty(vo.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(vo.getTitle());
        }

        if (TextUtils.isEmpty(vo.getIntro())) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText(vo.getIntro());
        }
        return view;
    }
}
