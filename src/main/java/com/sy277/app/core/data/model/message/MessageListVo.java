/*
 * Holds the parsed message list; each MessageInfoVo becomes a record through
 * transformIntoMessageVo.
 */
package com.sy277.app.core.data.model.message;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A list of messages from the server.
 */
public class MessageListVo extends BaseVo {

    private List<MessageInfoVo> data;

    public List<MessageInfoVo> getData() {
        return data;
    }
}
