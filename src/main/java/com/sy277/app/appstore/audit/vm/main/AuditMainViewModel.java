/*
 * Wraps an sl repository that the base view model supplies as mRepository, passing each call on
 * with the caller's eo callback and doing nothing when the repository is null. Auto-login is the
 * one method with its own logic: it reads saved credentials and hands a good reply to wl.
 */
package com.sy277.app.appstore.audit.vm.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.sl;
import com.bytedance.bdtracker.SpHelper;
import com.bytedance.bdtracker.wl;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.App;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;

public class AuditMainViewModel extends AbsViewModel<sl> {
    public AuditMainViewModel(@NonNull Application application) {super(application);}

    public void loadAuditList(eo callback) {
        if (mRepository != null) {
            mRepository.C(0, 1, 5, callback);
        }
    }

    public void loadAuditDetail(eo callback) {
        if (mRepository != null) {
            mRepository.D(callback);
        }
    }

    public void submitAudit(eo callback) {
        if (mRepository != null) {
            mRepository.E(callback);
        }
    }

    /**
     * Reads the last saved username and auth value from the LHH_SP_USER_INFO_MODEL store and
     * passes both to the repository. Only a non-null, state-OK reply has its data passed to
     * wl.a().g; any other reply is dropped.
     */
    public void autoLogin() {
        if (mRepository != null) {
            SpHelper spHelper = new SpHelper(App.getInstance(), "LHH_SP_USER_INFO_MODEL");
            String username = spHelper.getString("LHH_KEY_USER_LAST_LOGIN_USERNAME");
            String auth = spHelper.getString("LHH_KEY_USER_LAST_LOGIN_AUTH");

            mRepository.z(username, auth, new ao<LhhUserInfoVo>() {
                @Override
                public void c(LhhUserInfoVo userInfo) {
                    if (userInfo != null && userInfo.isStateOK()) {
                        wl.a().g(userInfo.getData());
                    }
                }
            });
        }
    }
}
