/*
 * Builds a bottom menu dialog in code: a header line with the user's name or a login prompt, then
 * a four-column grid of 18 text entries. Any click dismisses the dialog and passes the clicked
 * view's id, or HEADER_ID for the header, to the sq listener. t() fills the header and u() the
 * message count; both run once when the menu is built and again on each y() before it shows, so
 * the menu reflects the state at that moment.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game277.btgame.R;

/**
 * 主菜单: a header (the user, or a login entry) and 18 entries; a click closes the menu and
 * hands the entry's id to the listener.
 */
public class rq {
    /**
     * Id set on the header and passed to the listener when the header is clicked, so a listener
     * can tell it from the grid entries.
     */
    private static final int HEADER_ID = 2131297206;
    /**
     * IDS and NAMES are parallel: entry i gets IDS[i] as id and NAMES[i] as label, so both must
     * keep the same length and order.
     */
    private static final int[] IDS = {R.id.liRefreshCache, R.id.liSetting, R.id.liKefuCenter, R.id.liRebate,
            R.id.liXfzbIntegral, R.id.liTransfer, R.id.liWelfareCenter, R.id.liZhuanShang, R.id.liVip,
            R.id.liMessage, R.id.liBackDesktop, R.id.liTopic, R.id.liTrialPlay, R.id.liNewActivityCenter,
            R.id.liInvite, R.id.liExclusive, R.id.liIntegral, R.id.liRecycle};
    private static final String[] NAMES = {"刷新缓存", "设置", "客服中心", "返利申请", "平台币充值", "转游", "福利中心",
            "折扣攻略", "会员中心", "消息", "返回桌面", "专题", "试玩", "活动中心", "邀请好友", "我的主页", "积分商城",
            "小号回收"};

    private final jp dialog;
    private final TextView header;
    private final TextView messageEntry;

    public rq(Activity activity, sq listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 12 dp in pixels, e.g. 36 at density 3.
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        header = new TextView(activity);
        header.setId(HEADER_ID);
        header.setTextSize(16);
        header.setPadding(0, 0, 0, pad);
        root.addView(header);

        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        TextView message = null;
        for (int i = 0; i < IDS.length; i++) {
            TextView entry = new TextView(activity);
            entry.setId(IDS[i]);
            entry.setText(NAMES[i]);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(0, pad, 0, pad);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with column weight 1 splits each row evenly among the four columns.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(entry, params);
            // Kept so u() can rewrite this label with the unread count.
            if (IDS[i] == R.id.liMessage) message = entry;
        }
        messageEntry = message;
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new jp(activity, root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        header.setOnClickListener(v -> {
            dialog.dismiss();
            listener.a(HEADER_ID);
        });
        // findViewById finds every entry because each was added under root above with its id from
        // IDS.
        for (int id : IDS) {
            root.findViewById(id).setOnClickListener(v -> {
                dialog.dismiss();
                listener.a(v.getId());
            });
        }
        t();
        u();
    }

    /** 显示 */
    public void y() {
        t();
        u();
        dialog.show();
    }

    /** 刷新用户信息 */
    public void t() {
        if (vr.b().g()) {
            String nickname = vr.b().e().getUser_nickname();
            header.setText(nickname != null && !nickname.isEmpty() ? nickname : vr.b().e().getUsername());
        } else {
            header.setText("点击登录");
        }
    }

    /** 刷新未读消息数 */
    public void u() {
        // When vr.b().g() is false the count is taken as 0 and MessageDao is not asked; e.g. 3
        // unread shows "消息(3)", 0 shows plain "消息".
        int unread = vr.b().g() ? MessageDao.getInstance().getUnreadCount() : 0;
        messageEntry.setText(unread > 0 ? "消息(" + unread + ")" : "消息");
    }
}
