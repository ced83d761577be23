/*
 * Sends a post made of text, a second string and image files to the repository's y method. If no
 * repository is set, the call is dropped.
 */
package com.sy277.app.appstore.audit.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ll;
import com.mvvm.base.AbsViewModel;

import java.io.File;
import java.util.List;

public class SubmitViewModel extends AbsViewModel<ll> {

    public SubmitViewModel(@NonNull Application application) {
        super(application);
    }

    public void addComment(String content, String tall, List<File> images, eo callback) {
        if (mRepository != null) {
            mRepository.y(content, tall, images, callback);
        }
    }
}
