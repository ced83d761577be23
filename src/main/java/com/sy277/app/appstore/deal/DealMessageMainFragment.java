package com.sy277.app.appstore.deal;

import android.os.Bundle;

import com.bytedance.bdtracker.vr;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.view.message.MessageMainFragment;

/**
 * 交易模式底部“消息”页：同 MessageMainFragment，作为 DealActivity 的标签页（无返回键）。
 */
public class DealMessageMainFragment extends MessageMainFragment {

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        showBackButton(false);
    }

    @Override
    protected void requestMessages() {
        if (viewModel != null && vr.b().g()) {
            viewModel.fetchMessageList(new DealMessageCallback(this));
        }
    }

    public void onMessageListLoaded(int type, MessageListVo data) {
        handleMessageList(type, data);
    }
}
