/*
 * Delegates: u runs a user refresh through a new nn, and k hands the key to vm.k.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;

/**
 * 邀请好友仓库
 */
public class pm extends BaseRepository {

    /**
     * 刷新当前用户信息
     */
    public void u(int page) {
        new nn().A();
    }

    /**
     * 邀请数据 (invite_info)，发到 key
     */
    public void k(String key) {
        new vm().k(key);
    }
}
