/*
 * Offers customer-service chat calls: sending a message, and loading history, status, service info
 * and VIP service info. Each forwards to one method of the rm repository, with the caller's eo
 * callback passed through. A null repository turns every call into a no-op.
 */
package com.sy277.app.core.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.rm;
import com.mvvm.base.AbsViewModel;

/**
 * 客服聊天ViewModel
 */
public class KefuViewModel extends AbsViewModel<rm> {

    public KefuViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 发送客服消息
     *
     * @param message 消息内容
     * @param sender  发送者类型
     * @param receiver 接收者类型
     * @param callback 回调
     */
    public void sendKefuMessage(String message, int sender, String receiver, eo callback) {
        // sender is an int while receiver is a String. Both follow the message into u in that
        // order, unchecked.
        if (null != mRepository) {
            ((rm) mRepository).u(message, sender, receiver, callback);
        }
    }

    /**
     * 加载客服聊天历史
     *
     * @param callback 回调
     */
    public void loadKefuHistory(eo callback) {
        // History uses w, and getKefuInfo further down uses v. The letters do not follow the order
        // in which these methods are declared, so check the mapping before reordering or renaming.
        if (null != mRepository) {
            ((rm) mRepository).w(callback);
        }
    }

    /**
     * 加载客服服务状态
     *
     * @param callback 回调
     */
    public void loadKefuStatus(eo callback) {
        if (null != mRepository) {
            ((rm) mRepository).x(callback);
        }
    }

    /**
     * 获取客服信息
     *
     * @param callback 回调
     */
    public void getKefuInfo(eo callback) {
        if (null != mRepository) {
            ((rm) mRepository).v(callback);
        }
    }

    /**
     * 获取VIP客服信息
     *
     * @param callback 回调
     */
    public void getVipKefuInfo(eo callback) {
        // getKefuInfo and getVipKefuInfo take identical arguments. Only the choice of v versus y
        // separates them.
        if (null != mRepository) {
            ((rm) mRepository).y(callback);
        }
    }
}
