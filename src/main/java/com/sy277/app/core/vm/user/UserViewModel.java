/*
 * Forwards user-profile actions to the nn repository through BaseViewModel: loading by id,
 * renaming, avatar upload, a callback-free refresh and account removal. Each call is dropped if
 * mRepository is null.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.nn;
import com.sy277.app.core.vm.BaseViewModel;

import java.io.File;

public class UserViewModel extends BaseViewModel<nn> {
    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadUserInfo(int userId, eo call) {
        if (mRepository != null) {
            mRepository.x(userId, call);
        }
    }

    public void updateUserName(String newName, eo call) {
        if (mRepository != null) {
            mRepository.y(newName, call);
        }
    }

    /**
     * The File is handed to z as is; this method does not check that it exists or is readable.
     */
    public void uploadAvatar(File file, eo call) {
        if (mRepository != null) {
            mRepository.z(file, call);
        }
    }

    /**
     * 从服务器刷新当前用户，结果存入 vr 并发到 zl.o
     */
    public void refreshUserData() {
        if (mRepository != null) {
            mRepository.A();
        }
    }

    /**
     * uid arrives as a String here, unlike loadUserInfo, which takes an int id.
     */
    public void destroyAccount(String uid, String token, eo call) {
        if (mRepository != null) {
            mRepository.B(uid, token, call);
        }
    }
}
