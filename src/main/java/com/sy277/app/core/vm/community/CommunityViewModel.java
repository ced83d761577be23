package com.sy277.app.core.vm.community;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.nn;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 社区ViewModel：用户主页、足迹、玩过的游戏、积分商城
 */
public class CommunityViewModel extends BaseViewModel<CommunityRepository> {

    public CommunityViewModel(@NonNull Application application) {
        super(application);
    }

    public void getCommunityUserInfo(int userId, eo callback) {
        if (null != mRepository) {
            mRepository.getCommunityUserInfo(userId, callback);
        }
    }

    public void getGameFootPrintList(int userId, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getGameFootPrintList(userId, page, pageSize, callback);
        }
    }

    public void loadUserGames(int userId, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getUserPlayGameList(userId, page, pageSize, callback);
        }
    }

    /**
     * 积分兑换优惠券
     */
    public void exchangeIntegralCoupon(int couponId, eo callback) {
        if (null != mRepository) {
            mRepository.exchangeIntegralCoupon(couponId, callback);
        }
    }

    public void getUserIntegral(eo callback) {
        if (null != mRepository) {
            mRepository.getUserIntegral(callback);
        }
    }

    public void getIntegralMallList(eo callback) {
        if (null != mRepository) {
            mRepository.getIntegralMallList(callback);
        }
    }

    public void getActValueList(int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getActValueList(page, pageSize, callback);
        }
    }

    public void getIntegralDetailList(int type, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getIntegralDetailList(type, page, pageSize, callback);
        }
    }

    /**
     * 刷新当前用户信息（结果保存并发到 zl.o）
     */
    public void refreshUserInfo() {
        new nn().A();
    }
}
