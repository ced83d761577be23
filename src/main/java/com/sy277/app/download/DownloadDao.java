/*
 * Lazily created singleton that reads and writes DownloadInfo rows through DbFlow's FlowManager.
 * save is keyed by game id: a row already stored for the same game id lends its `_id` to the
 * incoming bean, so adapter.R receives the bean carrying that row's key. Without such a match the
 * bean goes to adapter.N.
 */
package com.sy277.app.download;

import android.text.TextUtils;

import com.bytedance.bdtracker.ef;
import com.bytedance.bdtracker.hg;
import com.bytedance.bdtracker.jf;
import com.bytedance.bdtracker.mf;
import com.bytedance.bdtracker.of;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 *
 * Describe: 操作数据库
 */
public class DownloadDao {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile DownloadDao instance=null;

    private DownloadDao() {

    }

    public static DownloadDao getInstance() {
        if (instance == null) {
            synchronized (DownloadDao.class) {
                if (instance == null) {
                    instance=new DownloadDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存和更新
     * */
    public boolean save(DownloadInfo bean) {
        if (bean == null) return false;
        hg<DownloadInfo> adapter = FlowManager.g(DownloadInfo.class);
        String gameId = bean.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            DownloadInfo downBeanVo = findByGameId(gameId);
            if (downBeanVo != null){
                // Example: bean.rowId is 0 and the stored row has `_id` 7, so bean.rowId becomes
                // 7; a positive rowId already on the bean is kept.
                if (bean.rowId <= 0) bean.rowId = downBeanVo.rowId;
                return adapter.R(bean);
            }
        }
        // Reached for a null or empty game id, or when no row matches; returns true whatever N
        // does.
        adapter.N(bean);
        return true;
    }
    /**
     * 所有数据
     * */
    public  List<DownloadInfo>getAll(){
        ef<DownloadInfo>select=of.b().b(DownloadInfo.class);
        mf orederBy =mf.e(jf.l("_id"));//按照ID从大倒叙排序
        orederBy.b();
        return select.p(orederBy).m();
    }
    /**
     * 通过游戏id 查询数据
     * */
    public DownloadInfo findByGameId(String gid) {
        DownloadInfo item = of.b().b(DownloadInfo.class)
                .q(DownloadInfoAdapter.gameIdProperty.b(gid))
                .n();
        return item;
    }
    public DownloadInfo findByTaskId(long taskId) {
        DownloadInfo item = of.b().b(DownloadInfo.class)
                .q(DownloadInfoAdapter.taskIdProperty.b(taskId))
                .n();
        return item;
    }


    public boolean delete(DownloadInfo bean) {
        hg<DownloadInfo> adapter = FlowManager.g(DownloadInfo.class);
        if (bean == null) return false;
        return adapter.w(bean);
    }

    public boolean update(DownloadInfo bean){
        if(bean!=null){
           return FlowManager.g(DownloadInfo.class).R(bean) ;
        }
        return false;
    }


}
