/*
 * Forwards a server-list query (page, search word, type and limit) unchanged to the ul repository
 * with the caller's callback. When mRepository is null nothing is sent and the callback is never
 * called.
 */
package com.sy277.app.appstore.audit.vm.server;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ul;
import com.mvvm.base.AbsViewModel;

public class AuditServerViewModel extends AbsViewModel<ul> {
    public AuditServerViewModel(@NonNull Application application) {super(application);}
    public void loadServers(int page, String word, int type, int limit, eo callback) {
        if (mRepository != null) mRepository.y(page, word, type, limit, callback);
    }
}
