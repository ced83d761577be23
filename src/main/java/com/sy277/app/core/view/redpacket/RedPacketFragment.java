package com.sy277.app.core.view.redpacket;

import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;

/**
 * 我的红包（资料页入口，按钮当前隐藏）：即我的代金券列表。
 */
public class RedPacketFragment extends MyCouponsListFragment {
}
