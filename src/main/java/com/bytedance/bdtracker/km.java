/*
 * Question-and-answer requests. Each method fills a new sorted map whose "api" entry names the
 * server action and adds its ids and paging values as decimal strings. It then hands the map and
 * the expected response class to the inherited request, which reports to the given callback. The
 * methods share no state, and every call builds its own map.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.BaseItemVo;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.QaDetailInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;

import java.util.TreeMap;

/**
 * 问答仓库
 */
public class km extends BaseRepository {

    /**
     * 问题详情与回答
     */
    public void u(int qid, int page, int pageCount, eo<QaDetailInfoVo> call) {
        // TreeMap keeps the parameters sorted by key, so the same inputs always give the same
        // entry order whatever order the puts run in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_detail");
        params.put("qid", String.valueOf(qid));
        params.put("page", String.valueOf(page));
        // The server key is "pagecount" in lower case. page and pageCount are sent as given, with
        // no check for zero or negative values.
        params.put("pagecount", String.valueOf(pageCount));
        request(params, QaDetailInfoVo.class, call);
    }

    /**
     * 游戏的问答列表
     */
    public void v(int gameId, int page, int pageCount, eo<QAListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, QAListVo.class, call);
    }

    /**
     * 用户问答中心
     */
    public void w(int userId, eo<UserQaCenterInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_qa_center");
        params.put("user_id", String.valueOf(userId));
        request(params, UserQaCenterInfoVo.class, call);
    }

    /**
     * 用户可回答的问题
     */
    public void x(int userId, eo<UserQaCanAnswerInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_qa_can_answer");
        params.put("user_id", String.valueOf(userId));
        request(params, UserQaCanAnswerInfoVo.class, call);
    }

    /**
     * 用户的问题 / 回答
     */
    public void y(int type, int userId, int page, int pageCount, eo<QaCenterQuestionListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_qa_list");
        // type is passed through unchecked; this method does not turn it into questions or answers
        // itself.
        params.put("type", String.valueOf(type));
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, QaCenterQuestionListVo.class, call);
    }

    /**
     * 点赞回答（GameQaDetailFragment.likeAnswer）
     */
    public void z(int aid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_answer_like");
        params.put("aid", String.valueOf(aid));
        request(params, BaseVo.class, call);
    }

    /**
     * 提问者把问题标为已解决（GameQaDetailFragment.markSolved）
     */
    public void A(int qid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_solve");
        params.put("qid", String.valueOf(qid));
        // Only the question id is sent; nothing here checks that the current user asked the
        // question.
        request(params, BaseVo.class, call);
    }

    /**
     * 提问
     */
    public void B(int gameId, String content, eo<BaseItemVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_ask");
        params.put("gameid", String.valueOf(gameId));
        // content is put in unchanged, and an empty or null text is not rejected here. TreeMap
        // accepts null values; only a null key would throw.
        params.put("content", content);
        // Unlike the other actions in this class, this reply is parsed as BaseItemVo rather than
        // BaseVo.
        request(params, BaseItemVo.class, call);
    }

    /**
     * 回答
     */
    public void C(int qid, String content, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "qa_answer_add");
        params.put("qid", String.valueOf(qid));
        // Same as in B: the answer text is not trimmed or checked before it is sent.
        params.put("content", content);
        request(params, BaseVo.class, call);
    }
}
