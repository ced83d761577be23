/*
 * Task-center requests. Most methods send one named "api" action through the inherited request. C,
 * w, B, D and E build no map here; they hand off to nn, CoinRepository and vm instead. Nothing is
 * kept between calls.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.appstore.coin.CoinRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskCenterVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.data.model.community.task.TaskStatusVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.TreeMap;

/**
 * 任务仓库：任务列表、领奖、签到
 */
public class lm extends BaseRepository {

    /**
     * 每日任务
     */
    public void u(eo<TaskItemVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_daily_list");
        request(params, TaskItemVo.class, call);
    }

    /**
     * 完成任务 (NewTaskRookieFragment.completeTask: the rookie tasks done by their own button)
     */
    public void v(int tid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_finish");
        // v and z both send only the task id and differ only in the action name.
        params.put("tid", String.valueOf(tid));
        request(params, BaseVo.class, call);
    }

    /**
     * 任务中心
     */
    public void x(eo<TaskCenterVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_center");
        request(params, TaskCenterVo.class, call);
    }

    /**
     * 新手任务
     */
    public void y(eo<TaskItemVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_rookie_list");
        request(params, TaskItemVo.class, call);
    }

    /**
     * 领取任务奖励 (the task rows' claim button: NewTaskRookieFragment/NewTaskDailyFragment/NewbieTaskListFragment)
     */
    public void z(int tid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_get_reward");
        params.put("tid", String.valueOf(tid));
        request(params, BaseVo.class, call);
    }

    /**
     * 任务状态
     */
    public void A(eo<TaskStatusVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "task_status");
        request(params, TaskStatusVo.class, call);
    }

    /**
     * 当前用户信息 (get_userinfo)
     */
    public void C(eo<UserInfoVo> call) {
        // Reads the stored user from vr.b().e(). With no stored user, the method returns without
        // ever invoking call, so a caller waiting for it gets no callback.
        UserInfoVo.DataBean user = vr.b().e();
        if (user != null) {
            // Passes the stored user's uid, token and username to nn.D together with the callback.
            new nn().D(user.getUid(), user.getToken(), user.getUsername(), call);
        }
    }

    /**
     * 签到信息 (community_sign_page)
     */
    public void w(eo call) {
        // A new CoinRepository is made on every call; nothing is cached here.
        new CoinRepository().fetchSignInfo(call);
    }

    /**
     * 签到 (community_sign)
     */
    public void B(eo call) {
        new CoinRepository().requestSign(call);
    }

    /**
     * 刷新当前用户信息
     */
    public void D() {
        // Takes no callback, and this method returns no result of the refresh.
        new nn().A();
    }

    /**
     * 邀请数据，发到 key
     */
    public void E(String key) {
        // Forwards key unchanged to a new vm; nothing here checks it.
        new vm().k(key);
    }
}
