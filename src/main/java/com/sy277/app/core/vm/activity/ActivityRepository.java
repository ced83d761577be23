/*
 * Builds request parameters for the activity and announcement list endpoints and passes them, with
 * the response class, to request. Both methods send the same type, page and pagecount keys and
 * differ only in the api value.
 */
package com.sy277.app.core.vm.activity;

import com.bytedance.bdtracker.eo;
import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;

import java.util.TreeMap;

/**
 * 活动与公告仓库
 */
public class ActivityRepository extends BaseRepository {

    /**
     * 活动列表
     */
    public void getActivityList(int type, int page, int pageCount, eo<ActivityInfoListVo> call) {
        // TreeMap keeps the keys sorted, so the parameters always come out in the same order;
        // numbers are sent as decimal strings.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "activity_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, ActivityInfoListVo.class, call);
    }

    /**
     * 公告列表
     */
    public void getAnnouncementList(int type, int page, int pageCount, eo<ActivityInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "announcement_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, ActivityInfoListVo.class, call);
    }
}
