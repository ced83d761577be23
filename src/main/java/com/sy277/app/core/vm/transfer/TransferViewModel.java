/*
 * Forwards transfer actions to the hn repository: submitting a transfer, paging the game list,
 * fetching or updating one item by id, and querying or cancelling by order id. Each method calls
 * its repository method only when mRepository is non-null, so with none set the eo callback never
 * runs.
 */
package com.sy277.app.core.vm.transfer;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.hn;
import com.mvvm.base.AbsViewModel;

public class TransferViewModel extends AbsViewModel<hn> {

    public TransferViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * All six text arguments and the callback go to G in the order received; nothing is trimmed or
     * validated here.
     */
    public void submitTransfer(String receiverCode, String amount, String ownerCode, String token,
                                String remark, String username, eo call) {
        if (mRepository != null) {
            mRepository.G(receiverCode, amount, ownerCode, token, remark, username, call);
        }
    }

    public void getTransferGameList(int pageIndex, int pageSize, eo call) {
        if (mRepository != null) {
            mRepository.H(pageIndex, pageSize, call);
        }
    }

    public void getTransferGameItem(int paramsId, eo call) {
        if (mRepository != null) {
            mRepository.I(paramsId, call);
        }
    }

    public void updateTransferStatus(int paramsId, int status, eo call) {
        if (mRepository != null) {
            mRepository.J(paramsId, status, call);
        }
    }

    public void queryTransferByOrder(String orderId, eo call) {
        if (mRepository != null) {
            mRepository.K(orderId, call);
        }
    }

    public void cancelTransfer(String orderId, eo call) {
        if (mRepository != null) {
            mRepository.L(orderId, call);
        }
    }
}
