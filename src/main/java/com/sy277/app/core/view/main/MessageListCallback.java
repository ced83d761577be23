/*
 * Receives a message list and, only for non-null data with an OK state, saves it in the activity,
 * then calls u on mainDialog when one exists.
 */
package com.sy277.app.core.view.main;

import com.bytedance.bdtracker.ao;
import com.sy277.app.core.data.model.message.MessageListVo;

class MessageListCallback extends ao<MessageListVo> {
    final MainActivity activity;

    MessageListCallback(MainActivity _mActivity) {
        activity = _mActivity;
    }

    @Override
    public void c(MessageListVo data) {
        if (data != null && data.isStateOK()) {
            activity.saveMessages(data.getData());
            if (activity.mainDialog != null)
                activity.mainDialog.u();
        }
    }
}
