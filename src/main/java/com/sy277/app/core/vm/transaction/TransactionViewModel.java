/*
 * Wraps the gn repository for the trading screens. Each public method checks that mRepository is
 * set and forwards its arguments unchanged, in the order received, to a single repository method,
 * adding the caller's eo callback where one is taken. Nothing is computed or cached here, so
 * results reach the UI only through those callbacks. When the repository is null, every call is a
 * no-op and no callback fires, so callers must not wait on one.
 */
package com.sy277.app.core.vm.transaction;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.gn;
import com.mvvm.base.AbsViewModel;

import java.util.TreeMap;

public class TransactionViewModel extends AbsViewModel<gn> {

    public TransactionViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadTransactions(String transactionType, int page, eo call) {
        if (mRepository != null) {
            mRepository.u(transactionType, page, call);
        }
    }

    /**
     * Passes null where the other methods pass an eo callback, so this method reports no outcome
     * to its caller.
     */
    public void deleteTransaction(String tradeFlag) {
        if (mRepository != null) {
            mRepository.w(tradeFlag, null);
        }
    }

    public void queryTransactionDetail(String orderNo, eo call) {
        if (mRepository != null) {
            mRepository.v(orderNo, call);
        }
    }

    public void loadTransactionList(eo call) {
        if (mRepository != null) {
            mRepository.x(call);
        }
    }

    public void delist(String tradeFlag, eo call) {
        if (mRepository != null) {
            mRepository.y(tradeFlag, call);
        }
    }

    /**
     * The amount travels as a String while orderId is an int, and both reach z untouched. Any
     * format checks on them have to happen before this call.
     */
    public void submitWithdraw(String currency, int orderId, String amount, eo call) {
        if (mRepository != null) {
            mRepository.z(currency, orderId, amount, call);
        }
    }

    public void queryTransactionSummary(eo call) {
        if (mRepository != null) {
            mRepository.A(call);
        }
    }

    public void cancelOrder(String tradeFlag, eo call) {
        if (mRepository != null) {
            mRepository.B(tradeFlag, call);
        }
    }

    public void confirmTransaction(String orderNo, String remark, eo call) {
        if (mRepository != null) {
            mRepository.C(orderNo, remark, call);
        }
    }

    public void submitTransactionParams(TreeMap<String, String> params, eo call) {
        if (mRepository != null) {
            mRepository.D(params, call);
        }
    }

    public void queryTransactionsByParams(TreeMap<String, String> params, eo call) {
        if (mRepository != null) {
            mRepository.E(params, call);
        }
    }

    public void loadTransactionRecords(eo call) {
        if (mRepository != null) {
            mRepository.F(call);
        }
    }

    public void queryTransactionById(String orderId, eo call) {
        if (mRepository != null) {
            mRepository.G(orderId, call);
        }
    }

    public void withdraw(String orderId, eo call) {
        if (mRepository != null) {
            mRepository.H(orderId, call);
        }
    }

    public void requestTransactionPage(TreeMap<String, String> params, eo call) {
        if (mRepository != null) {
            mRepository.I(params, call);
        }
    }

    /**
     * Text fields and files go in two separate TreeMaps, which are handed to J together. A TreeMap
     * keeps its keys in sorted order.
     */
    public void uploadTransactionFiles(TreeMap<String, String> params,
            TreeMap<String, java.io.File> files, eo call) {
        if (mRepository != null) {
            mRepository.J(params, files, call);
        }
    }

    public void loadGameXhList(String gameid, eo call) {
        if (mRepository != null) {
            mRepository.K(gameid, call);
        }
    }
}
