/*
 * Binds a section with two tabs, hot and new, over a nested vertical RecyclerView of game entries.
 * For game_type 4 the header is hidden and nothing else is bound. Otherwise, bindItem builds a
 * fresh adapter with one holder per entry class, wires the tab clicks, simulates a hot-tab click
 * to fill the list, and updates the new-entry badge. The adapter and selectedTab fields are shared
 * by bindItem, the click listeners and loadTabData; each listener sets selectedTab before
 * loadTabData reads it. addItems turns each entry into the model chosen by its tp_type, so the
 * matching registered holder renders it.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.SpHelper;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.appstore.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.appstore.audit.data.model.mainpage.tabgame.AuditTabGameInfoVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;

import java.util.List;

public class AuditTabGameItemHolder extends AuditGameBaseHolder<AuditTabGameInfoVo, AuditTabGameItemHolder.ViewHolder> {

    /**
     * Replaced on each bind and re-read from the RecyclerView in loadTabData, so addItems fills
     * the adapter attached to the list being shown.
     */
    BaseRecyclerAdapter adapter;
    /**
     * 1 selects the hot list and 2 the new list. Any other value makes loadTabData load nothing.
     */
    int selectedTab = 1;
    private float density;

    public AuditTabGameItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    /**
     * Besides caching views, it styles both tabs once at creation so their background and text
     * colour follow the checked state.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout headerLayout;
        private RadioGroup tabGroup;
        private RadioButton hotTab;
        private RadioButton newTab;
        private View newBadge;
        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) findViewById(2131297062);
            LinearLayout tabLayout = (LinearLayout) findViewById(2131297065);
            tabGroup = (RadioGroup) findViewById(2131297379);
            hotTab = (RadioButton) findViewById(2131297342);
            newTab = (RadioButton) findViewById(2131297343);
            newBadge = findViewById(2131298167);
            recyclerView = (RecyclerView) findViewById(2131297355);

            // The selected and normal backgrounds share fill colour and corner radius and differ
            // only in stroke colour.
            GradientDrawable popupSelected = new GradientDrawable();
            popupSelected.setCornerRadius(24 * density);
            popupSelected.setColor(ContextCompat.getColor(context,2131100137));
            popupSelected.setStroke((int) (1 * density), ContextCompat.getColor(context,2131099949));

            GradientDrawable popupNormal = new GradientDrawable();
            popupNormal.setCornerRadius(24 * density);
            popupNormal.setColor(ContextCompat.getColor(context,2131100137));
            popupNormal.setStroke((int) (1 * density), ContextCompat.getColor(context,2131099831));
            int textNormal = ContextCompat.getColor(context,2131099779);
            int textSelected = ContextCompat.getColor(context,2131099949);

            applyTabStyle(hotTab, textNormal, textSelected, popupNormal, popupSelected);
            applyTabStyle(newTab, textNormal, textSelected, popupNormal, popupSelected);
        }
    }


    /**
     * StateListDrawable matches states in the order they were added, so the checked and unchecked
     * entries are tried before the selected ones. Text uses the selected colour only while the tab
     * is both checked and enabled; the empty state set matches every other case.
     */
    public void applyTabStyle(RadioButton tab, int normalTextColor, int selectedTextColor, Drawable normalBg, Drawable selectedBg) {
        StateListDrawable bgState = new StateListDrawable();
        bgState.addState(new int[]{android.R.attr.state_checked}, selectedBg);
        bgState.addState(new int[]{-android.R.attr.state_checked}, normalBg);
        bgState.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        bgState.addState(new int[]{-android.R.attr.state_selected}, normalBg);
        tab.setBackground(bgState);

        ColorStateList textColorState = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, new int[]{}}, new int[]{selectedTextColor, normalTextColor});
        tab.setTextColor(textColorState);
    }

    /**
     * Clears the group's selection and the new tab directly, before a click checks one tab again.
     */
    private void resetChecks(ViewHolder holder) {
        holder.tabGroup.clearCheck();
        holder.newTab.setChecked(false);
    }

    /**
     * Replaces all adapter items. tp_type 1, 2 and 3 add the entry's figure-push, album and
     * album-list objects; any other value adds the entry itself, which AuditGameNormalItemHolder
     * renders. A single full refresh runs after the loop.
     */
    private void addItems(List<AuditGameInfoVo> list) {
        adapter.clearItems();
        for (AuditGameInfoVo item : list) {
            if (item.getTp_type() == 1) {
                adapter.addData(item.getGameFigurePushVo());
            } else if (item.getTp_type() == 2) {
                adapter.addData(item.getGameAlbumVo());
            } else if (item.getTp_type() == 3) {
                adapter.addData(item.getGameAlbumListVo());
            } else {
                adapter.addData(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares max_gameid with the id stored in SpHelper under AUDIT_MAX_GAME_ID_ plus game_type,
     * with 0 as the default. The new id is saved as soon as the badge is shown, so a later bind
     * with the same id hides it. For example, a stored 0 and a max of 120 shows the badge and
     * saves 120. Any exception is printed and the badge is left as it was.
     */
    private void updateNewBadge(ViewHolder holder, AuditTabGameInfoVo data) {
        if (data == null) return;
        try {
            int latestGameId = data.getMax_gameid();
            if (holder.newBadge != null) {
                SpHelper sp = new SpHelper(context, "SP_AUDIT_MAIN_PAGER");
                String spKey = "AUDIT_MAX_GAME_ID_" + data.getGame_type();
                //小红点逻辑,当id值大于之前本地值时则显示小红点
                int localMaxGameId = sp.getIntOr(spKey, 0);
                if (latestGameId > localMaxGameId) {
                    sp.putInt(spKey, latestGameId);
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493067;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditTabGameInfoVo itemData) {
        // game_type 4 hides the header and leaves the nested list unbound.
        if (itemData.getGame_type() == 4) {
            viewHolder.headerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, registering one holder for each entry class
            // that addItems can produce.
            BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
            builder.register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(context));
            builder.register(AuditGameAlbumVo.class, new AuditGameAlbumItemHolder(context));
            builder.register(AuditGameAlbumListVo.class, new AuditGameAlbumListItemHolder(context));
            builder.register(AuditGameFigurePushVo.class, new AuditGameFigurePushItemHolder(context));
            adapter = builder.build();
            // The fragment is passed to the child holders through the adapter's extras, keyed by a
            // resource id.
            adapter.putExtra(2131297509,fragment);
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.recyclerView.setAdapter(adapter);
            // The hot tab is checked through the group before its list loads.
            viewHolder.hotTab.setOnClickListener(v -> {
                resetChecks(viewHolder);
                selectedTab = 1;
                viewHolder.tabGroup.check(2131297342);
                loadTabData(viewHolder, itemData);
            });
            // Choosing the new tab hides the badge and checks the button directly rather than
            // through the group.
            viewHolder.newTab.setOnClickListener(v -> {
                resetChecks(viewHolder);
                selectedTab = 2;
                viewHolder.newBadge.setVisibility(View.GONE);
                viewHolder.newTab.setChecked(true);
                loadTabData(viewHolder, itemData);
            });
            // The simulated click runs after both listeners are set, so every bind starts on the
            // hot tab with its list loaded. The badge check follows.
            viewHolder.hotTab.performClick();
            updateNewBadge(viewHolder, itemData);
        }
    }

    /**
     * Reads selectedTab, which the click listeners set just before calling. A null list for the
     * chosen tab leaves the previous items in place.
     */
    protected void loadTabData(ViewHolder viewHolder, AuditTabGameInfoVo tabGameInfoVo) {
        if (tabGameInfoVo == null){
            return;
        }
        adapter = (BaseRecyclerAdapter) viewHolder.recyclerView.getAdapter();
        if (selectedTab == 1) {
            if (tabGameInfoVo.getRemen_list() != null) {
                addItems(tabGameInfoVo.getRemen_list());
            }
        } else if (selectedTab == 2) {
            if (tabGameInfoVo.getZuixin_list() != null) {
                addItems(tabGameInfoVo.getZuixin_list());
            }
        }
    }
}
