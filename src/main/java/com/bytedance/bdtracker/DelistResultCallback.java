/*
 * Reacts to a BaseVo answer in c, showing its message through the helper's activity.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer to a trade action (delist, withdraw): shows the server's message and, when it went through,
 * tells the caller.
 */
public class DelistResultCallback extends ao<BaseVo> {

    private final TransactionDialogHelper helper;

    private final TransactionCallback callback;

    public DelistResultCallback(TransactionDialogHelper helper, TransactionCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void c(BaseVo baseVo) {
        // A null answer does nothing: it shows no message and makes no success call.
        if (baseVo == null) {
            return;
        }
        if (baseVo.isStateOK()) {
            // The message is shown before callback.onSuccess runs; a failed state goes to vo.a and
            // never reaches the callback.
            vo.m(helper.activity, baseVo.getMsg());
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            vo.a(helper.activity, baseVo.getMsg());
        }
    }
}
