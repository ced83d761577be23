/*
 * View model for rebate work: applying, listing, paged and status-filtered record queries, lookup
 * by order, form submission and cancelling. Each action maps to one of the repository methods D
 * through J and passes the caller's listener along. No method touches any state besides the
 * inherited mRepository, and each does nothing when it is null, so the listener is then never
 * called.
 */
package com.sy277.app.core.vm.rebate;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ym;
import com.mvvm.base.AbsViewModel;

import java.util.TreeMap;

/**
 * 描述：返利ViewModel
 */
public class RebateViewModel extends AbsViewModel<ym> {
    public RebateViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 申请返利
     *
     * @param orderId  订单ID
     * @param listener 接口回调对象
     */
    public void applyRebate(String orderId, eo listener) {
        if (mRepository != null) {
            mRepository.D(orderId, listener);
        }
    }

    /**
     * 获取可申请返利的记录
     *
     * @param id       返利类型
     * @param listener 接口回调对象
     */
    public void getRebateList(int id, eo listener) {
        if (mRepository != null) {
            mRepository.E(id, listener);
        }
    }

    /**
     * 分页获取返利申请记录
     *
     * @param page     返利类型
     * @param pageSize 页码
     * @param status   每页数量
     * @param listener 接口回调对象
     */
    public void getRebateRecordList(int page, int pageSize, int status, eo listener) {
        if (mRepository != null) {
            // The arguments go to F positionally as page, pageSize and status, so callers must
            // pass them in that order.
            mRepository.F(page, pageSize, status, listener);
        }
    }

    /**
     * 根据订单查询返利
     *
     * @param orderId  订单ID
     * @param listener 接口回调对象
     */
    public void fetchRebateByOrder(String orderId, eo listener) {
        if (mRepository != null) {
            mRepository.G(orderId, listener);
        }
    }

    /**
     * A second record query keyed by a String status and a page with no page size, forwarded
     * unchanged to H.
     */
    public void fetchRebateRecords(int page, String status, eo listener) {
        if (mRepository != null)
            mRepository.H(page, status, listener);
    }

    public void submitRebateForm(TreeMap<String, String> params, eo listener) {
        if (mRepository != null)
            mRepository.I(params, listener);
    }
    public void cancelRebate(String order, String orderIds, eo listener) {
        if (mRepository != null)
            mRepository.J(order, orderIds, listener);
    }
}
