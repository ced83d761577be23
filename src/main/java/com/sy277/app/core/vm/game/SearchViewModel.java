/*
 * Extends ClassificationViewModel with om as its repository type, keeping whatever that class
 * provides. It adds one call that loads hot search words through om's A.
 */
package com.sy277.app.core.vm.game;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.om;
import com.sy277.app.core.vm.classification.ClassificationViewModel;

/**
 * 搜索ViewModel
 */
public class SearchViewModel extends ClassificationViewModel<om> {

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载热门搜索词
     */
    public void loadHotSearchWords(eo callback) {
        // A runs only when the inherited mRepository is set. Otherwise the callback is never
        // invoked.
        if (null != mRepository) {
            ((om) mRepository).A(callback);
        }
    }
}
