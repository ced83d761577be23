package com.sy277.app.core.vm.message;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.wm;
import com.mvvm.base.AbsViewModel;

/**
 * 描述：消息中心ViewModel
 */
public class MessageViewModel extends AbsViewModel<wm> {
    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取消息列表
     *
     * @param listener 接口回调对象
     */
    public void fetchMessageList(eo listener) {
        // With no repository nothing is requested and the listener is never called.
        if (mRepository != null) {
            mRepository.z(listener);
        }
    }

    /**
     * 分页获取消息列表
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param listener 接口回调对象
     */
    public void fetchMessagePage(int page, int pageSize, eo listener) {
        if (mRepository != null) {
            mRepository.A(page, pageSize, listener);
        }
    }

    /**
     * 删除消息
     *
     * @param msgId    消息ID
     * @param listener 接口回调对象
     */
    public void deleteMessage(long msgId, eo listener) {
        // The message id is a long here, while the detail lookup takes an int.
        if (mRepository != null) {
            mRepository.B(msgId, listener);
        }
    }

    /**
     * 获取消息详情
     *
     * @param id       消息ID
     * @param listener 接口回调对象
     */
    public void fetchMessageDetail(int id, eo listener) {
        // The id goes to the repository as given, with no check of its value here.
        if (mRepository != null) {
            mRepository.C(id, listener);
        }
    }
}
