/*
 * Binds a home-page row that holds a hot list and a new list of games behind two tabs, plus an
 * appointment button and a small dot. bindItem builds a fresh adapter per bind, tags the item's
 * games through addListEvents, wires the tab clicks, reopens the last chosen tab and then decides
 * the dot with updateBadge. Selecting a tab sets the shared tabType before loadTabItems reads it,
 * and bindItems swaps the adapter contents for that tab's list. tabType and adapter are fields of
 * this delegate, so every row it binds shares them.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.SpHelper;
import com.sy277.app.R;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameAppointmentListFragment;

import java.util.List;

/**
 * 功能描述: 首也分类标签等游戏列表
 */
public class TabGameItemHolder extends InflatingItemDelegate<TabGameInfoVo, TabGameItemHolder.ViewHolder> {

    /**
     * Shared by every row this delegate binds, not kept per row: 1 shows the hot list, 2 the new
     * list, and bindItem reopens whichever tab was last chosen in any row.
     */
    int tabType = 1;  //标签类型,1:热门;2:最新
    /**
     * Scale factor read once in the constructor; fixed sizes below are multiplied by it, e.g. a 24
     * corner radius at density 3 becomes 72 pixels.
     */
    private float density;

    /**
     * Set on every bind and again on every tab load to the adapter of the row being loaded, so
     * bindItems fills that row's list even when a click comes from an older holder.
     */
    BaseRecyclerAdapter adapter;

    public TabGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493124;
    }

    /**
     * Looks up the row's views once and styles both tabs and the appointment button in the
     * constructor, so the colors are set once per holder rather than on each bind.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout containerLayout;
        private RadioGroup tabGroup;
        private RadioButton hotTab, newTab;
        private View badgeView;    //是否显示最新消息红点
        private RecyclerView recyclerView;
        private TextView appointmentButton;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = findView(R.id.container_layout);
            LinearLayout llContainer = findView(R.id.ll_container);
            tabGroup = findView(R.id.tab_group);
            hotTab = findView(R.id.tab_hot);
            newTab = findView(R.id.tab_new);
            badgeView = findView(R.id.v_small_dot);
            recyclerView = findView(R.id.rv_list);
            appointmentButton = findView(R.id.tv_appointment_btn);
            View vFixSpace = findView(R.id.v_fix_space);

            //圆
            GradientDrawable circle = new GradientDrawable();
            // This outline shares its stroke color id with the checked text color and is passed as
            // the checked background below; the second drawable differs only in stroke and serves
            // as the normal background.
            circle.setCornerRadius(24 * density);
            circle.setColor(ContextCompat.getColor(context, 2131100137)); // 背景色
            // The cast truncates the stroke width: at density 1.5 it is 1 pixel, at 2.0 it is 2.
            circle.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099949));

            GradientDrawable circleShapeRed = new GradientDrawable();
            circleShapeRed.setCornerRadius(24 * density);
            circleShapeRed.setColor(ContextCompat.getColor(context, 2131100137)); // 背景色
            circleShapeRed.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099803));

            int tab_text_color_normal = ContextCompat.getColor(context, 2131099779);
            int tab_text_color_red = ContextCompat.getColor(context, 2131099949);

            // 调用统一设置方法
            styleTabButton(hotTab, tab_text_color_normal, tab_text_color_red, circleShapeRed, circle);
            styleTabButton(newTab, tab_text_color_normal, tab_text_color_red, circleShapeRed, circle);
            styleTextView(appointmentButton, tab_text_color_normal, tab_text_color_red, circleShapeRed, circle);

        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TabGameInfoVo item) {
        // Game type 4 hides the whole row and returns before any adapter or listener is set,
        // leaving whatever the holder had from an earlier bind.
        if (item.getGame_type() == 4) {
            holder.containerLayout.setVisibility(View.GONE);
            return;
        } else
            holder.containerLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every bind, with one item holder for each kind of object
        // bindItems can add: plain games, albums, album lists and figure pushes.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameInfoVo.class, new GameNormalItemHolder(context));
        builder.register(GameAlbumVo.class, new GameAlbumItemHolder(context));
        builder.register(GameAlbumListVo.class, new GameAlbumListItemHolder(context));
        builder.register(GameFigurePushVo.class, new GameFigurePushItemHolder(context));

        adapter = builder.build();
        // Stores the hosting fragment on the adapter under the tag_fragment id for the item
        // holders.
        adapter.putExtra(R.id.tag_fragment, fragment);

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(adapter);

        // Tags the item's lists before any tab is loaded; this runs again each time the same item
        // is bound.
        addListEvents(item);

        //tabs
        holder.hotTab.setOnClickListener(v -> {
            selectHotTab(holder, item);
            int game_type = item.getGame_type();
            switch (game_type) {
                case 1:
                    //首页-推荐  进入-热门
                    ks.c().a(1, 5);
                    break;
                case 2:
                    //免费游戏 进入-热门
                    ks.c().a(2, 24);
                    break;
                case 3:
                    //游戏排行 进入-热门
                    ks.c().a(3, 42);
                    break;
            }
        });
        holder.newTab.setOnClickListener(v -> {
            selectNewTab(holder, item);
            int game_type = item.getGame_type();
            switch (game_type) {
                case 1:
                    //首页-推荐  进入-最新
                    ks.c().a(1, 6);
                    break;
                case 2:
                    //免费游戏 进入-最新
                    ks.c().a(2, 25);
                    break;
                case 3:
                    //游戏排行 进入-最新
                    ks.c().a(3, 43);
                    break;
            }
        });
        //刷新
        if (tabType == 1) {
            selectHotTab(holder, item);
        } else if (tabType == 2) {
            selectNewTab(holder, item);
        }
        updateBadge(holder, item);

        // Launches the appointment list from the fragment's activity, so the click does nothing
        // while no fragment is set.
        holder.appointmentButton.setOnClickListener(v -> {
            if (null != fragment) {
                FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), new GameAppointmentListFragment());
            }
        });
    }

    /**
     * Clears the group and the new tab explicitly so the previous choice is gone before either
     * select method checks a tab.
     */
    private void clearTabs(ViewHolder holder) {
        holder.tabGroup.clearCheck();
        holder.newTab.setChecked(false);
    }

    private void updateBadge(ViewHolder holder, TabGameInfoVo item) {
        // The dot shows only when the item's max game id exceeds the stored one, e.g. stored 100
        // and max 120: 120 is written back and the dot shows, and a later bind with 120 hides it.
        // Any exception is printed and leaves the dot as it was.
        if (item == null) return;
        try {
            int maxGameid = item.getMax_gameid();
            if (holder.badgeView != null) {
                //判断状态
                SpHelper sp = new SpHelper(context, "SP_MAIN_PAGER");
                //判断标志位
                String spName = "MAX_GAME_ID_" + item.getGame_type();
                // Each game type keeps its own key, e.g. MAX_GAME_ID_2, with 0 used when nothing
                // is stored yet.
                int localMaxId = sp.getIntOr(spName, 0);
                //判断显示效果
                if (maxGameid > localMaxId) {
                    sp.putInt(spName, maxGameid);
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectHotTab(ViewHolder holder, TabGameInfoVo item) {
        clearTabs(holder);
        // tabType must be set before loadTabItems, which reads it to pick the list.
        tabType = 1;
        holder.tabGroup.check(R.id.tab_hot);
        loadTabItems(holder, item);
    }

    private void selectNewTab(ViewHolder holder, TabGameInfoVo item) {
        clearTabs(holder);
        tabType = 2;
        // Opening the new tab dismisses the dot for this bind.
        holder.badgeView.setVisibility(View.GONE);
        holder.newTab.setChecked(true);
        loadTabItems(holder, item);
    }

    /**
     * Numbers each list's games from 1 and attaches an event code chosen by game type, plus a
     * second code for tp_type 1 entries; for example the third hot game in type 2 with tp_type 1
     * gets position 3 and codes 24 and 28. Game types outside 1 to 3 get positions only, and null
     * lists are skipped.
     */
    private void addListEvents(TabGameInfoVo item) {
        if (item == null)
            return;
        int gameType = item.getGame_type();
        List<GameInfoVo> hotList = item.getRemen_list();
        List<GameInfoVo> newList = item.getZuixin_list();

        if (hotList != null) {
            int pos = 1;
            for (GameInfoVo vo : hotList) {
                vo.setEventPosition(pos);
                switch (gameType) {
                    case 1:
                        vo.addEvent(5);//首页
                        break;
                    case 2:
                        vo.addEvent(24);//免费
                        break;
                    case 3:
                        vo.addEvent(42);//排行
                        break;
                }
                if (vo.getTp_type() == 1) {
                    switch (gameType) {
                        case 1:
                            vo.addEvent(9);//首页
                            break;
                        case 2:
                            vo.addEvent(28);
                            break;
                        case 3:
                            vo.addEvent(46);
                            break;
                    }
                }
                pos++;
            }
        }
        if (newList != null) {
            int pos = 1;
            for (GameInfoVo vo : newList) {
                vo.setEventPosition(pos);
                switch (gameType) {
                    case 1:
                        vo.addEvent(6);//首页
                        break;
                    case 2:
                        vo.addEvent(25);//免费
                        break;
                    case 3:
                        vo.addEvent(43);
                        break;
                }
                if (vo.getTp_type() == 1) {
                    switch (gameType) {
                        case 1:
                            vo.addEvent(8);//首页
                            break;
                        case 2:
                            vo.addEvent(27);
                            break;
                        case 3:
                            vo.addEvent(45);
                            break;
                    }
                }
                pos++;
            }
        }

    }

    /**
     * A null list for the chosen tab leaves the items already shown in place, and a tabType other
     * than 1 or 2 loads nothing.
     */
    protected void loadTabItems(ViewHolder holder, TabGameInfoVo item) {
        if (item == null) return;
        adapter = (BaseRecyclerAdapter) holder.recyclerView.getAdapter();
        if (tabType == 1) {
            if (item.getRemen_list() != null) {
                bindItems(item.getRemen_list());
            }
        } else if (tabType == 2) {
            if (item.getZuixin_list() != null) {
                bindItems(item.getZuixin_list());
            }
        }
    }

    /**
     * Clears first so switching tabs replaces the list instead of appending. tp_type 1, 2 and 3
     * add the nested figure-push, album or album-list object in place of the game, and any other
     * value adds the game itself, each matching a holder registered in bindItem;
     * notifyDataSetChanged then redraws the whole list.
     */
    private void bindItems(List<GameInfoVo> retList) {
        adapter.clearItems();
        for (GameInfoVo model : retList) {
            if (model.getTp_type() == 1) {
                GameFigurePushVo figurePushVo = model.getGameFigurePushVo();
                adapter.addData(figurePushVo);
            } else if (model.getTp_type() == 2) {
                adapter.addData(model.getGameAlbumVo());
            } else if (model.getTp_type() == 3) {
                adapter.addData(model.getGameAlbumListVo());
            } else {
                adapter.addData(model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a background selector and a text-color list for one tab. A StateListDrawable uses the
     * first entry whose states match, so the checked entry has to come before the unchecked one.
     */
    public void styleTabButton(RadioButton tab, int tab_text_color_normal, int tab_text_color_red, Drawable ck_btn_normal, Drawable ck_btn_checked) {
        // 创建背景选择器
        StateListDrawable background = new StateListDrawable();

        // 规则 1：选中状态
        background.addState(new int[]{android.R.attr.state_checked}, ck_btn_checked);
        background.addState(new int[]{-android.R.attr.state_checked}, ck_btn_normal);

        // 规则 2：selected 状态
        background.addState(new int[]{android.R.attr.state_selected}, ck_btn_checked);
        background.addState(new int[]{-android.R.attr.state_selected}, ck_btn_normal);
        tab.setBackground(background);

        // 设置点击后的文字颜色
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, // 选中
                        new int[]{} // 默认
                },
                new int[]{
                        tab_text_color_red, // 选中颜色
                        tab_text_color_normal  // 默认颜色
                }
        );

        tab.setTextColor(colorStates);
    }

    /**
     * Gives a plain TextView the same rounded outline and color rules as the tabs, built the same
     * way.
     */
    public void styleTextView(TextView tvText, int tab_text_color_normal, int tab_text_color_red, Drawable ck_btn_normal, Drawable ck_btn_checked) {
        // 创建背景选择器
        StateListDrawable background = new StateListDrawable();

        // 规则 1：选中状态
        background.addState(new int[]{android.R.attr.state_checked}, ck_btn_checked);
        background.addState(new int[]{-android.R.attr.state_checked}, ck_btn_normal);

        // 规则 2：selected 状态
        background.addState(new int[]{android.R.attr.state_selected}, ck_btn_checked);
        background.addState(new int[]{-android.R.attr.state_selected}, ck_btn_normal);
        tvText.setBackground(background);

        // 设置点击后的文字颜色
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, // 选中
                        new int[]{} // 默认
                },
                new int[]{
                        tab_text_color_red, // 选中颜色
                        tab_text_color_normal  // 默认颜色
                }
        );

        tvText.setTextColor(colorStates);
    }
}
