package com.sy277.app.appstore.coin;

import com.sy277.app.core.view.message.MessageMainFragment;

/**
 * 金币模式“我的”里的消息：与消息中心相同。
 */
public class CoinMessageFragment extends MessageMainFragment {
}
