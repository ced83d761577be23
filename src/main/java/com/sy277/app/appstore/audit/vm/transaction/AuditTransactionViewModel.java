/*
 * Forwards transaction operations to a vl repository: listing, detail, create, edit, status
 * update, confirm, reject, pending list, game search and a file upload. Each method passes its
 * arguments through unchanged and does nothing when mRepository is null. Map-based requests use
 * TreeMap, so their parameters iterate in sorted key order.
 */
package com.sy277.app.appstore.audit.vm.transaction;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.vl;
import com.mvvm.base.AbsViewModel;

import java.io.File;
import java.util.TreeMap;

public class AuditTransactionViewModel extends AbsViewModel<vl> {
    public AuditTransactionViewModel(@NonNull Application application) {super(application);}

    public void loadTransactions(String type, int page, eo callback) {
        if (mRepository != null) mRepository.y(type, page, callback);
    }

    public void cancelTransaction(String id) {
        // Unlike the other methods, this passes a null callback, so the caller gets no report of
        // the outcome.
        if (mRepository != null) mRepository.z(id, null);
    }

    public void checkSellPermission(eo callback) {
        if (mRepository != null) mRepository.A(callback);
    }

    public void loadTransactionDetail(String id, eo callback) {
        if (mRepository != null) mRepository.B(id, callback);
    }

    public void updateTransaction(String id, String status, eo callback) {
        if (mRepository != null) mRepository.C(id, status, callback);
    }

    public void createTransaction(TreeMap<String, String> params, eo callback) {
        if (mRepository != null) mRepository.D(params, callback);
    }

    public void editTransaction(TreeMap<String, String> params, eo callback) {
        if (mRepository != null) mRepository.E(params, callback);
    }

    public void loadPending(eo callback) {
        if (mRepository != null) mRepository.F(callback);
    }

    public void confirmTransaction(String orderId, eo callback) {
        if (mRepository != null) mRepository.G(orderId, callback);
    }

    public void rejectTransaction(String orderId, eo callback) {
        if (mRepository != null) mRepository.H(orderId, callback);
    }

    public void searchGameList(TreeMap<String, String> params, eo callback) {
        if (mRepository != null) mRepository.I(params, callback);
    }
    /**
     * Text fields and files travel in two separate string-keyed maps, and the files are passed on
     * as File objects without being read here.
     */
    public void uploadTransactionFiles(TreeMap<String, String> params, TreeMap<String, File> files, eo callback) {
        if (mRepository != null) mRepository.J(params, files, callback);
    }
}
