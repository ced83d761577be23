/*
 * Gives the kefu item page a view model over the shared base repository, adding no state or
 * requests of its own.
 */
package com.sy277.app.core.data.model.kefu;

import android.app.Application;
import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseRepository;

/**
 * The view model of the kefu item page, which shows the items it is given and loads nothing.
 */
public class NewKeFuViewModel extends AbsViewModel<BaseRepository> {

    public NewKeFuViewModel(Application application) {
        super(application);
    }
}
