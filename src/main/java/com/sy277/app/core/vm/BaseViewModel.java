/*
 * Generic base for core view models that fixes the repository type T, which must extend
 * BaseRepository, and hands the Application to AbsViewModel.
 */
package com.sy277.app.core.vm;

import android.app.Application;


import com.mvvm.base.AbsViewModel;
import com.mvvm.base.BaseRepository;

/**
 * core 模块的 ViewModel 基类，仓库同样由类型参数创建。
 */
public class BaseViewModel<T extends BaseRepository> extends AbsViewModel<T> {

    public BaseViewModel(Application application) {
        super(application);
    }
}
