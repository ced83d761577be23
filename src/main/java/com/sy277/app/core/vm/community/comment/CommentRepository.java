package com.sy277.app.core.vm.community.comment;

import android.text.TextUtils;

import com.bytedance.bdtracker.VerificationCodeApi;
import com.bytedance.bdtracker.eo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyListVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/**
 * 评论仓库：详情、回复、点赞、发表、用户的评论
 */
public class CommentRepository extends VerificationCodeApi {

    /**
     * 评论详情（含首页回复）
     */
    public void getCommentDetail(int cid, int page, int pageCount, eo<CommentInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_info");
        params.put("cid", String.valueOf(cid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, CommentInfoVo.class, call);
    }

    /**
     * 评论的回复
     */
    public void getCommentReplyList(int cid, int page, int pageCount, eo<ReplyListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply_list");
        params.put("cid", String.valueOf(cid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, ReplyListVo.class, call);
    }

    /**
     * 回复评论 / 回复
     */
    public void replyComment(int cid, String content, int replyId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply");
        params.put("cid", String.valueOf(cid));
        params.put("content", content);
        params.put("reply_id", String.valueOf(replyId));
        request(params, BaseVo.class, call);
    }

    /**
     * 点赞回复
     */
    public void commentReplyLike(int rid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply_like");
        params.put("rid", String.valueOf(rid));
        request(params, BaseVo.class, call);
    }

    /**
     * 点赞评论
     */
    public void commentLike(int cid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_like");
        params.put("cid", String.valueOf(cid));
        request(params, BaseVo.class, call);
    }

    /**
     * 用户的评论
     */
    public void getUserCommentInfo(int userId, int page, int pageCount, eo<UserCommentInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_comment_list");
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, UserCommentInfoVo.class, call);
    }

    /**
     * 发表 / 修改评论（cid 为空时发表），图片 upload_pic1..n
     */
    public void submitComment(String gameid, String content, String cid, List<File> pics, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_add");
        params.put("gameid", gameid);
        params.put("content", content);
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        TreeMap<String, File> files = new TreeMap<>();
        if (pics != null) {
            for (int i = 0; i < pics.size(); i++) {
                files.put("upload_pic" + (i + 1), pics.get(i));
            }
        }
        request(params, files, BaseVo.class, call);
    }

    /**
     * 修改评论时删除一张已上传的图片
     */
    public void deleteCommentPic(String cid, String picId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_pic_delete");
        params.put("cid", cid);
        params.put("pic_id", picId);
        request(params, BaseVo.class, call);
    }
}
