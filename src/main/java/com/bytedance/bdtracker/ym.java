package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateListVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;

import java.util.TreeMap;

/**
 * 返利仓库
 */
public class ym extends BaseRepository {

    /**
     * 申请返利
     */
    public void D(String orderId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_apply");
        // The order id is sent exactly as given.
        params.put("order_id", orderId);
        request(params, BaseVo.class, call);
    }

    /**
     * 可申请返利的记录
     */
    public void E(int type, eo<RebateListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_list");
        // type goes out as a decimal string: 2 is sent as "2".
        params.put("type", String.valueOf(type));
        request(params, RebateListVo.class, call);
    }

    /**
     * 返利申请记录
     */
    public void F(int type, int page, int pageCount, eo<RebateRecordListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_record_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        // pagecount uses the same key as the other paged lists.
        params.put("pagecount", String.valueOf(pageCount));
        request(params, RebateRecordListVo.class, call);
    }

    /**
     * 返利详情
     */
    public void G(String orderId, eo<RebateRecordListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_info");
        params.put("order_id", orderId);
        // The detail answer is parsed with the record list class.
        request(params, RebateRecordListVo.class, call);
    }

    /**
     * 按状态的申请记录
     */
    public void H(int page, String status, eo<RebateRecordListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_record");
        params.put("page", String.valueOf(page));
        // Here status is a string sent as given, while E and F send an int type.
        params.put("status", status);
        request(params, RebateRecordListVo.class, call);
    }

    /**
     * 提交返利申请表
     */
    public void I(TreeMap<String, String> map, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_apply_submit");
        // A null map sends only the api, and entries from the map override keys of the same name.
        if (map != null) params.putAll(map);
        request(params, BaseVo.class, call);
    }

    /**
     * 撤销返利申请
     */
    public void J(String orderId, String orderIds, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "rebate_cancel");
        params.put("order_id", orderId);
        // Both order_id and order_ids are always put in the request, whatever their values.
        params.put("order_ids", orderIds);
        request(params, BaseVo.class, call);
    }
}
