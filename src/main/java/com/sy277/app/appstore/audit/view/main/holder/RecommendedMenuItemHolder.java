/*
 * Builds the row of tappable menu entries for a recommended-menu list item. bindItem empties the
 * FlexboxLayout that the ViewHolder looks up, then adds one TextView per DataBean from
 * createMenuView. In createMenuView, each entry's icon string chooses a top drawable, a title and
 * a type code. Its click handler opens the information list when api_flag is 1, or a game list
 * carrying the entry's api value when api_flag is 2. mDensity is set once in the constructor and
 * scales the icon padding.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.recommended.RecommendedMenuVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.appstore.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.appstore.audit.view.information.AuditInformationListFragment;
import com.sy277.app.base.holder.AbsHolder;

import java.util.TreeMap;

public class RecommendedMenuItemHolder extends AuditGameBaseHolder<RecommendedMenuVo, RecommendedMenuItemHolder.ViewHolder> {

    /**
     * Factor read from to.c at construction; createMenuView multiplies it by 10 for the gap
     * between icon and text, e.g. a factor of 3.0 gives 30 pixels.
     */
    private float mDensity;

    public RecommendedMenuItemHolder(Context context) {
        super(context);
        mDensity = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder vh, @NonNull RecommendedMenuVo data) {
        // Clearing first matters because the same holder view can be bound again, and without it a
        // second set of entries would be stacked after the old ones.
        vh.menuContainer.removeAllViews();
        // getData() is iterated directly, so a null list throws here, while an empty list leaves
        // the container empty.
        for (RecommendedMenuVo.DataBean item : data.getData()) {
            vh.menuContainer.addView(createMenuView(item));
        }
    }

    /**
     * 创建一个menu item的view
     */
    private View createMenuView(RecommendedMenuVo.DataBean item) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.c_222222));
        textView.setCompoundDrawablePadding((int) (10 * mDensity));
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.getName());

        // Icon strings matching none of the four cases keep this starting drawable, an empty title
        // and type 0.
        int drawable = 2131624194;
        String t = "";
        int t_type = 0;
        // A string switch throws on a null icon, so every DataBean must carry one.
        switch (item.getIcon()) {
            case "navigation_icon_1":
                drawable = R.drawable.audit_menu_1;
                break;
            case "navigation_icon_2":
                drawable = R.drawable.audit_menu_2;
                t = getStringById(R.string.text_1698);
                t_type = 1;
                break;
            case "navigation_icon_3":
                drawable = R.drawable.audit_menu_3;
                // The third entry's title is two resource strings joined with no separator.
                t = getStringById(R.string.text_1699) + getStringById(R.string.text_397);
                t_type = 2;
                break;
            case "navigation_icon_4":
                drawable = R.drawable.audit_menu_4;
                t_type = 3;
                break;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(drawable), null, null);

        // Copies are needed because the click lambda can only capture effectively final locals,
        // and t and t_type are reassigned in the switch.
        final String title = t;
        final int type = t_type;
        // The entry's api string travels to the game list in this map under the key "api".
        final TreeMap<String, String> extra = new TreeMap<>();
        extra.put("api", item.getApi());
        textView.setOnClickListener(view -> {
            // api_flag 1 ignores title, type and extra; any api_flag other than 1 or 2 makes the
            // tap do nothing.
            if (item.getApi_flag() == 1) {
                startFragment(new AuditInformationListFragment());
            } else if (item.getApi_flag() == 2) {
                // Only type 3 (icon navigation_icon_4) is gated on isFragmentVisible(); types 0 to
                // 2 open the game list without that check.
                if (type == 3) {
                    if (isFragmentVisible()) {
                        startFragment(AuditGameItemListFragment.newInstance(item.getName(), title, extra));
                    }
                } else {
                    startFragment(AuditGameItemListFragment.newInstance(item.getName(), title, extra));
                }
            }
        });

        // Each entry gets a quarter of the value from to.e, rounded down by integer division, e.g.
        // 1081 gives 270; the height wraps text and icon.
        int w = to.e(context) / 4;
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);

        return textView;
    }

    public class ViewHolder extends AbsHolder {
        private FlexboxLayout menuContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            menuContainer = findViewById(R.id.audit_menu_container);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audit_item_recommended_menu_view;
    }
}
