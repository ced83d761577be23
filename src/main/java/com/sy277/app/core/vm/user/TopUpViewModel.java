/*
 * Requests pay info for an amount, and loads top-up info for the user held by vr, both through the
 * mn repository.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.mn;
import com.bytedance.bdtracker.vr;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.data.model.user.UserInfoVo;

public class TopUpViewModel extends AbsViewModel<mn> {
    public TopUpViewModel(@NonNull Application application) {
        super(application);
    }

    public void getPayInfo(String amount, String token, eo call) {
        if (mRepository != null) {
            mRepository.u(amount, token, call);
        }
    }

    public void loadTopUpInfo() {
        // Both guards must pass, and the user info from vr.b().e() is read only after vr.b().g()
        // returns true. The fields are then passed as uid, token, username, which differs from the
        // order they are read in.
        if (mRepository != null && vr.b().g()) {
            UserInfoVo.DataBean userInfo= vr.b().e();
            int userId = userInfo.getUid();
            String username = userInfo.getUsername();
            String token = userInfo.getToken();
            // 查询
            mRepository.loadTopUpInfo(userId, token, username);
        }
    }
}
