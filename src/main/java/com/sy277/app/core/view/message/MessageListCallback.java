/*
 * Forwards a message list response to the owning MessageMainFragment through handleMessageList(1,
 * data). Null responses, non-OK states and responses without data are dropped silently.
 */
package com.sy277.app.core.view.message;

import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.core.data.model.message.MessageListVo;

class MessageListCallback extends DataCallback<MessageListVo> {
    final MessageMainFragment mainFragment;
    MessageListCallback(MessageMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
    @Override
    public void onSuccess(MessageListVo data) {
        if (data == null || !data.isStateOK()) return;
        if (data.getData() == null) return;
        mainFragment.handleMessageList(1, data);
    }
}
