/*
 * Forwards one paged request to the repository's y method with the page and page size unchanged. A
 * null repository drops the call, and the callback is never run.
 */
package com.sy277.app.appstore.audit.vm.information;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ol;
import com.mvvm.base.AbsViewModel;

public class InformationViewModel extends AbsViewModel<ol> {

    public InformationViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadInformation(int page, int pageSize, eo callback) {
        if (mRepository != null) {
            mRepository.y(page, pageSize, callback);
        }
    }
}
