/*
 * Accepts a message-list response and forwards it to DealMessageMainFragment with a fixed first
 * argument of 1. It does so only when the response is non-null, its state is OK and its data list
 * is non-null; anything else is dropped.
 */
package com.sy277.app.appstore.deal;

import com.bytedance.bdtracker.ao;
import com.sy277.app.core.data.model.message.MessageListVo;

/**
 * 消息列表请求成功后交给 DealMessageMainFragment 展示
 */
class DealMessageCallback extends ao<MessageListVo> {
    final DealMessageMainFragment fragment;

    DealMessageCallback(DealMessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c(MessageListVo data) {
        if (data != null) {//请求返回不为空
            if (data.isStateOK()) {//服务端返回正常
                if (data.getData() != null) {//返回列表不为空
                    fragment.onMessageListLoaded(1, data);
                }
            }
        }
    }
}
