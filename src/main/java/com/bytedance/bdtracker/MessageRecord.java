/*
 * Plain holder for one row of the MessageRecord table. MessageRecordAdapter reads and writes the
 * package-private fields directly while binding statements and loading cursors, and other code
 * goes through the accessors. Several fields have only a setter (uid, messageType, messageTime,
 * status) and id has only a getter, because the adapter sets it after an insert.
 */
package com.bytedance.bdtracker;

/**
 * A message kept in the local message table (MessageRecordAdapter), shown by the message lists.
 */
public class MessageRecord {

    /** Row key, assigned by the database. */
    int id;

    /** The user the message belongs to (0 when logged out, -1 unknown). */
    int uid;

    /** The server's id of the message. */
    int messageId;

    /** The message list (tab) it belongs to. */
    int messageType;

    /** Seconds. */
    long messageTime;

    /** 1: the message leads to a comment or question detail. */
    int category;

    /** 1-3 comment, 4 question. */
    int interactionType;

    /**
     * Stored in the `cid` column, bound as the seventh non-key value.
     */
    int cid;

    int qid;

    String title;

    String content;

    /** Clickable text shown after the content. */
    String linkText;

    /** Where the link text leads (handed to JumpHelper.jump). */
    String linkAction;

    String linkSubText;

    /** 1: the content can be copied. */
    int canCopy;

    /** 1: read. */
    int isRead;

    /**
     * Written to the `status` column; this class has no getter for it, so it is only read back by
     * the adapter's cursor load.
     */
    int status;

    /** Seconds. */
    long addTime;

    /**
     * 0 until the row is inserted; the adapter then sets it from the new row id, and its existence
     * check treats 0 or less as never stored.
     */
    public int getId() {
        return id;
    }

    /**
     * A non-zero uid makes MessageRecordAdapter.insert first remove the copy of the same messageId
     * kept under uid 0.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * With uid it forms the table's unique pair, so a second insert of the same pair is ignored
     * rather than replacing the row.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Seconds in an INTEGER column; MessageProperty.messageTime filters on it.
     */
    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getLinkAction() {
        return linkAction;
    }

    public void setLinkAction(String linkAction) {
        this.linkAction = linkAction;
    }

    public String getLinkSubText() {
        return linkSubText;
    }

    public void setLinkSubText(String linkSubText) {
        this.linkSubText = linkSubText;
    }

    public int getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(int canCopy) {
        this.canCopy = canCopy;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Reaches the table only when the record is written again through the adapter's update, which
     * rewrites every column of the row found by _id.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
