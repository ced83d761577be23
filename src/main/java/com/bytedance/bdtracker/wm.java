/*
 * Builds message requests: the system list, a paged interactive list, delete by id and detail by
 * id. Each puts an api name and its arguments into a TreeMap and passes them to the inherited
 * request with the answer class.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.message.InteractiveMessageListVo;
import com.sy277.app.core.data.model.message.MessageListVo;

import java.util.TreeMap;

/**
 * 消息仓库
 */
public class wm extends BaseRepository {

    /**
     * 系统消息
     */
    public void z(eo<MessageListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "message_list");
        // No page arguments are sent; the system list comes in one request.
        request(params, MessageListVo.class, call);
    }

    /**
     * 互动消息
     */
    public void A(int page, int pageCount, eo<InteractiveMessageListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "interactive_message_list");
        params.put("page", String.valueOf(page));
        // page and pagecount go out as decimal strings, as in the other paged lists.
        params.put("pagecount", String.valueOf(pageCount));
        request(params, InteractiveMessageListVo.class, call);
    }

    /**
     * 删除消息
     */
    public void B(long msgId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "message_delete");
        // The long id is sent as a decimal string under the key id, the same key C uses for its
        // int id.
        params.put("id", String.valueOf(msgId));
        request(params, BaseVo.class, call);
    }

    /**
     * 消息详情
     */
    public void C(int id, eo<MessageListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "message_info");
        params.put("id", String.valueOf(id));
        // The detail answer is parsed with the same class as the system list.
        request(params, MessageListVo.class, call);
    }
}
