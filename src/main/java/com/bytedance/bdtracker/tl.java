/*
 * Builds the audit Q&A requests, overview, question list, question detail, answer list and asking
 * a question, as sorted maps with the endpoint under api. Every call goes through the request
 * override, so all of them are sent with postParsed and parsed into the class given. Paged calls
 * send page and pagecount as decimal text; questions are looked up by game id, while answers and
 * details use qid.
 */
package com.bytedance.bdtracker;

import com.sy277.app.appstore.audit.data.model.qa.AuditAnswerListVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQADetailInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQAInfoVo;
import com.sy277.app.appstore.audit.data.model.qa.AuditQuestionListVo;
import com.sy277.app.core.data.model.BaseVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 审核版问答仓库
 */
public class tl extends VerificationCodeApi {

    /**
     * Posted as the audit user (wl), like the other audit repositories (GameApi, ll).
     */
    @Override
    protected <T> void request(TreeMap<String, String> params, Type type, eo<T> cb) {
        // Because request is overridden here, any call in this class that goes through request,
        // including calls from inherited methods, takes this path.
        postParsed(params, type, cb);
    }

    /**
     * 游戏问答概况
     */
    public void y(int gameId, int page, int pageCount, eo<AuditQAInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_info");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditQAInfoVo.class, call);
    }

    /**
     * 回答列表
     */
    public void z(String qid, int page, int pageCount, eo<AuditAnswerListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_answer_list");
        // qid is a string put as given, while gameId elsewhere is an int turned into text; both
        // end up as strings in the map.
        params.put("qid", qid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditAnswerListVo.class, call);
    }

    /**
     * 问题列表
     */
    public void A(int gameId, int page, int pageCount, eo<AuditQuestionListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditQuestionListVo.class, call);
    }

    /**
     * 问题详情
     */
    public void B(String qid, int page, int pageCount, eo<AuditQADetailInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_detail");
        params.put("qid", qid);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditQADetailInfoVo.class, call);
    }

    /**
     * 提问
     */
    public void C(int gameId, String content, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_ask");
        params.put("gameid", String.valueOf(gameId));
        // content is put as given, with no check for null or empty, and goes out alongside the
        // game id as decimal text.
        params.put("content", content);
        request(params, BaseVo.class, call);
    }
}
