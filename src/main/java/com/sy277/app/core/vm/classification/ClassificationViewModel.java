/*
 * Passes a caller-built parameter map for paged game lists to the repository's y method. The
 * repository can be any om subclass, chosen by the type parameter.
 */
package com.sy277.app.core.vm.classification;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.om;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.TreeMap;

/**
 * 游戏分类 / 搜索 ViewModel
 */
public class ClassificationViewModel<T extends om> extends BaseViewModel<T> {

    public ClassificationViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 按条件分页获取游戏列表
     *
     * @param params   条件（kw, page, pagecount, ...）
     * @param callback 回调
     */
    public void searchGameList(TreeMap<String, String> params, eo callback) {
        // With a null repository the request is skipped. Otherwise params are forwarded as given,
        // so the caller must supply every key.
        if (null != mRepository) {
            mRepository.y(params, callback);
        }
    }
}
