/*
 * Holds one message as parsed from the server and copies it field by field into a new
 * MessageRecord through transformIntoMessageVo.
 */
package com.sy277.app.core.data.model.message;

import com.bytedance.bdtracker.MessageRecord;
import com.bytedance.bdtracker.vr;

/**
 * A message from the server (add_time in seconds), kept as a MessageRecord.
 */
public class MessageInfoVo {

    private int id;
    private int type;
    private String title;
    private String content;
    private long add_time;
    private int category;
    private int interaction_type;
    private int cid;
    private int qid;
    private String link_text;
    private String link_action;
    private String link_subtext;
    private int can_copy;
    private int status;

    /**
     * Builds a fresh record on every call and only reads this object's fields, so two calls give
     * two independent records.
     */
    public MessageRecord transformIntoMessageVo() {
        MessageRecord record = new MessageRecord();
        // The uid comes from vr.b().e().getUid() only when vr.b().g() is true; otherwise it is 0.
        record.setUid(vr.b().g() ? vr.b().e().getUid() : 0);
        record.setMessageId(id);
        record.setMessageType(type);
        record.setTitle(title);
        record.setContent(content);
        record.setLinkText(link_text);
        record.setLinkAction(link_action);
        record.setLinkSubText(link_subtext);
        record.setCanCopy(can_copy);
        record.setCategory(category);
        record.setInteractionType(interaction_type);
        record.setCid(cid);
        record.setQid(qid);
        record.setStatus(status);
        // add_time fills both the add time and the message time, so the two match on a new record,
        // and both stay in seconds as received.
        record.setAddTime(add_time);
        record.setMessageTime(add_time);
        return record;
    }
}
