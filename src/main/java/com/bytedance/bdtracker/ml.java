/*
 * Builds the parameter maps for four comment calls (detail, reply list, posting a reply, liking).
 * Each map is a TreeMap whose "api" entry names the server action. Each map is handed, together
 * with the expected response class and the callback, to request, which passes it to the inherited
 * postParsed.
 */
package com.bytedance.bdtracker;

import com.sy277.app.appstore.audit.data.model.comment.AuditCommentInfoVo;
import com.sy277.app.appstore.audit.data.model.comment.AuditReplyListVo;
import com.sy277.app.core.data.model.BaseVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 审核版评论仓库
 */
public class ml extends VerificationCodeApi {

    /**
     * Posted as the audit user (wl), like the other audit repositories (GameApi, ll).
     */
    @Override
    protected <T> void request(TreeMap<String, String> params, Type type, eo<T> cb) {
        // Every public method of this class ends here, so all four comment calls share one sending
        // path.
        postParsed(params, type, cb);
    }

    /**
     * 评论详情
     */
    public void y(String cid, eo<AuditCommentInfoVo> call) {
        // A TreeMap keeps its keys sorted, so the parameters reach postParsed in the same order
        // whatever order they are put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_info");
        params.put("cid", cid);
        request(params, AuditCommentInfoVo.class, call);
    }

    /**
     * 评论的回复
     */
    public void z(String cid, int page, int pageCount, eo<AuditReplyListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply_list");
        params.put("cid", cid);
        // Paging values are sent as decimal strings. For example, page 2 with 20 per page gives
        // "2" and "20" under the lowercase keys "page" and "pagecount".
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditReplyListVo.class, call);
    }

    /**
     * 回复评论
     */
    public void A(String cid, String replyId, String content, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply");
        params.put("cid", cid);
        params.put("reply_id", replyId);
        params.put("content", content);
        request(params, BaseVo.class, call);
    }

    /**
     * 点赞评论
     */
    public void B(String cid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_like");
        params.put("cid", cid);
        request(params, BaseVo.class, call);
    }
}
