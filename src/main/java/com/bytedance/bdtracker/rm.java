/*
 * Builds the customer service requests, evaluation, info, exclusive staff, common questions and
 * VIP info, each a sorted map with its endpoint under api, sent through the inherited request and
 * parsed into the class given. Only the evaluation carries arguments; the other four send the
 * endpoint name alone.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.KefuQuestionInfoVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;

import java.util.TreeMap;

/**
 * 客服仓库
 */
public class rm extends BaseRepository {

    /**
     * 评价客服
     */
    public void u(String kid, int isM, String content, eo<EvaluationVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "kefu_evaluate");
        // kid and content are put as given, with no check for null or empty.
        params.put("kid", kid);
        // is_m goes out as the decimal text of the int, e.g. 1 becomes "1".
        params.put("is_m", String.valueOf(isM));
        params.put("content", content);
        request(params, EvaluationVo.class, call);
    }

    /**
     * 客服信息
     */
    public void v(eo<KefuInfoDataVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "kefu_info");
        request(params, KefuInfoDataVo.class, call);
    }

    /**
     * 专属客服
     */
    public void w(eo<KefuPersionListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "kefu_person_list");
        request(params, KefuPersionListVo.class, call);
    }

    /**
     * 常见问题
     */
    public void x(eo<KefuQuestionInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "kefu_question_list");
        request(params, KefuQuestionInfoVo.class, call);
    }

    /**
     * VIP 客服
     */
    public void y(eo<VipKefuInfoDataVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "vip_kefu_info");
        request(params, VipKefuInfoDataVo.class, call);
    }
}
