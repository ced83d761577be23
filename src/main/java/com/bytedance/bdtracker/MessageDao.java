/*
 * Singleton access to stored MessageRecord rows. Reads build queries through ConditionFactory and
 * MessageProperty. They are scoped to the uid from vr.b().e().getUid() when vr.b().g() is true,
 * and to 0 otherwise. deleteById deletes by query, and the other writes use the adapter from
 * FlowManager.g(MessageRecord.class). Counts are list sizes, with a null list counted as 0.
 */
package com.bytedance.bdtracker;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class MessageDao {

    private volatile static MessageDao instance;

    private MessageDao() {
    }

    public static MessageDao getInstance() {
        if (instance == null) {
            synchronized (MessageDao.class) {
                if (instance == null) {
                    instance = new MessageDao();
                }
            }
        }
        return instance;
    }

    public void deleteById(int id) {
        ConditionFactory.newCondition().from(MessageRecord.class)
                .where(MessageProperty.id.eq(id))
                .execute();
    }

    public List<MessageRecord> getMessageList(int type) {
        // The grouped clause lets rows with either the current uid or uid 0 match, alongside the
        // type filter.
        int uid = vr.b().g() ? vr.b().e().getUid() : 0;
        FromQuery from = ConditionFactory.where().from(MessageRecord.class);
        WhereCondition condition = WhereCondition.clause();
        condition.and(MessageProperty.uid.eq(uid));
        condition.or(MessageProperty.uid.eq(0));
        WhereQuery query = from.where(MessageProperty.messageType.eq(type), condition);
        // Sorting descending on message_time puts the newest messages first.
        OrderBy orderBy = OrderBy.fromNameAlias(NameAlias.of("message_time"));
        orderBy.descending();
        query.orderBy(orderBy);
        return query.queryList();
    }

    public int getUnreadCount() {
        int uid = vr.b().g() ? vr.b().e().getUid() : 0;
        // Counts only unread rows of the current uid, across every type; rows with uid 0 are not
        // included here.
        List<MessageRecord> list = ConditionFactory.where().from(MessageRecord.class)
                .where(MessageProperty.uid.eq(uid),
                        MessageProperty.isRead.eq(0)).queryList();
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public MessageRecord getMessage(int type) {
        int uid = vr.b().g() ? vr.b().e().getUid() : 0;
        WhereQuery query = ConditionFactory.where().from(MessageRecord.class).where(MessageProperty.messageType.eq(type), MessageProperty.uid.eq(uid));
        // Highest message_id first, so querySingle yields the row with the largest id for this
        // type and uid.
        OrderBy orderBy = OrderBy.fromNameAlias(NameAlias.of("message_id"));
        orderBy.descending();
        query.orderBy(orderBy);
        return (MessageRecord) query.querySingle();
    }

    public int getRecentCount(int type) {
        // Uses a fixed 30-day window.
        return getRecentCountWithinDays(type,30);
    }

    public int getRecentCountWithinDays(int type, int days) {
        int uid = vr.b().g() ? vr.b().e().getUid() : 0;
        // Only unread messages of the type for this user with messageTime (seconds) after startTime
        // are counted.
        long startTime = System.currentTimeMillis() / 1000 - days * 24 * 3600L;
        // With days 30 the cutoff is now minus 2,592,000 seconds; days * 24 is int arithmetic, but
        // the 3600L factor makes the rest long.
        List<MessageRecord> list = ConditionFactory.where().from(MessageRecord.class)
                .where(MessageProperty.messageType.eq(type),
                        MessageProperty.uid.eq(uid),
                        MessageProperty.messageTime.greaterThan(startTime),
                        MessageProperty.isRead.eq(0)).queryList();
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * 按id标记消息为已读状态
     */
    public boolean markAsReadById(int messageId) {
        // Loads the row by id, sets isRead to 1 and updates it; when no row has that id it returns
        // false and writes nothing.
        ModelAdapter adapter = FlowManager.g(MessageRecord.class);
        MessageRecord messageVo = (MessageRecord) ConditionFactory.where().from(MessageRecord.class)
                .where(MessageProperty.id.eq(messageId)).querySingle();
        if (messageVo == null) {
            return false;
        }
        messageVo.setIsRead(1);

        return adapter.update(messageVo);
    }

    public void saveMessage(MessageRecord messageVo) {
        FlowManager.g(MessageRecord.class).save(messageVo);
    }

    public boolean markAsRead(MessageRecord messageVo) {
        if (messageVo == null) {
            return false;
        }
        // An id below 1 returns false and leaves the record unchanged.
        if (messageVo.getId() < 1) {
            return false;
        }
        messageVo.setIsRead(1);
        return FlowManager.g(MessageRecord.class).update(messageVo);
    }

    public boolean delete(MessageRecord messageVo) {
        if (messageVo == null) {
            EventBusHelper.logError("messageVo == null");
            return false;
        }
        // A true result means only that messageVo was non-null; delete's own return value is not
        // used.
        FlowManager.g(MessageRecord.class).delete(messageVo);
        return true;
    }
}
