/*
 * Loads one page of gift cards from the qn repository, passing the page number, page size and eo
 * callback to x only when mRepository is non-null.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.qn;
import com.mvvm.base.AbsViewModel;

public class MyGiftCardViewModel extends AbsViewModel<qn> {
    public MyGiftCardViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadGiftCards(int page, int pageSize, eo call) {
        if (mRepository != null) {
            mRepository.x(page, pageSize, call);
        }
    }
}
