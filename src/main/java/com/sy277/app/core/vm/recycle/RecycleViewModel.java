package com.sy277.app.core.vm.recycle;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.zm;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 描述：游戏回收ViewModel
 */
public class RecycleViewModel extends BaseViewModel<zm> {
    public RecycleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取可回收小号列表
     *
     * @param id       页码
     * @param listener 接口回调对象
     */
    public void fetchRecycleDetail(int id, eo listener) {
        // Two nested checks test the same thing; the inner call runs only when the repository is
        // set.
        if (mRepository != null)
        if(null != mRepository) {
            mRepository.u(id, listener);
        };
    }

    /**
     * 取消回收订单
     *
     * @param id       订单ID
     * @param listener 接口回调对象
     */
    public void cancelRecycleOrder(int id, eo listener) {
        // With no repository the cancel request is dropped and the listener never fires.
        if (mRepository != null) {
            mRepository.v(id, listener);
        }
    }

    /**
     * 根据状态查询回收列表
     *
     * @param type 回收状态类型
     * @param page 页码
     * @param listener 接口回调对象
     */
    public void fetchRecycleListByStatus(int type, int page, eo listener) {
        // Type comes before page in this call.
        if (mRepository != null) {
            mRepository.w(type, page, listener);
        }
    }

    /**
     * 提交回收订单
     *
     * @param fxgameid  游戏ID
     * @param fxsorderid 订单ID
     * @param listener  接口回调对象
     */
    public void submitRecycleOrder(String fxgameid, String fxsorderid, eo listener) {
        // Both ids are strings and are passed unchecked.
        if (mRepository != null) {
            mRepository.x(fxgameid, fxsorderid, listener);
        }
    }

    /**
     * 获取回收价格
     *
     * @param gameId   游戏ID
     * @param listener 接口回调对象
     */
    public void fetchRecyclePrice(String gameId, eo listener) {
        if (mRepository != null) {
            mRepository.y(gameId, listener);
        }
    }

    /**
     * 删除回收订单
     *
     * @param gameId   游戏ID
     * @param listener 接口回调对象
     */
    public void deleteRecycleOrder(String gameId, eo listener) {
        // The order to delete is chosen by the gameId argument, not by a numeric order id as in
        // the cancel call.
        if (mRepository != null) {
            mRepository.z(gameId, listener);
        }
    }
}
