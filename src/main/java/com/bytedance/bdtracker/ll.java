/*
 * Posts a game comment, with optional images as file parts, and parses the reply body itself with
 * Gson into a BaseVo.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.sy277.app.core.data.model.BaseVo;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/**
 * 审核版发表评论仓库
 */
public class ll extends VerificationCodeApi {

    /**
     * 发表评论（可带图片 upload_pic1..n）
     */
    public void y(String gameid, String content, List<File> images, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_add");
        params.put("gameid", gameid);
        params.put("content", content);
        TreeMap<String, File> files = new TreeMap<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Files are numbered from 1 in list order, so three images become upload_pic1,
                // upload_pic2 and upload_pic3; a null list sends none. With ten or more images,
                // TreeMap orders upload_pic10 before upload_pic2.
                files.put("upload_pic" + (i + 1), images.get(i));
            }
        }
        postWithFiles(params, files, call, new ResponseHandler() {
            @Override
            protected void handle(String body) {
                // A null callback is allowed, and in that case the body is not parsed at all.
                if (call != null) {
                    call.c(new Gson().fromJson(body, BaseVo.class));
                }
            }
        });
    }
}
