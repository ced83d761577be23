/*
 * Each Property pairs the MessageRecord table with one column name; eq and greaterThan on them
 * produce backquoted conditions that keep the value apart as a bound parameter.
 */
package com.bytedance.bdtracker;

/**
 * The columns of the message table that queries filter on.
 */
public final class MessageProperty {

    /**
     * The row key; MessageRecordAdapter builds its primary condition for existence checks from it.
     */
    public static final Property<Integer> id = new Property<>(MessageRecord.class, "_id");

    public static final Property<Integer> uid = new Property<>(MessageRecord.class, "uid");

    public static final Property<Integer> messageType = new Property<>(MessageRecord.class, "message_type");

    public static final Property<Long> messageTime = new Property<>(MessageRecord.class, "message_time");

    public static final Property<Integer> isRead = new Property<>(MessageRecord.class, "is_read");

    private MessageProperty() {
    }
}
