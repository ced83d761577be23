/*
 * Binds a MessageRecord's fields into the compiled INSERT, UPDATE and DELETE statements that
 * ModelAdapter runs, reads rows back from a cursor, and gives the key condition for existence
 * checks. Binding indexes are 1-based and must line up with the column lists in A, H and L: d
 * places the seventeen non-key columns at offset+1 to offset+17, t puts the key before them, and b
 * adds the key again at 19 for the WHERE. A column change has to be made in the SQL strings, in d
 * and in o together.
 */
package com.bytedance.bdtracker;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Maps MessageRecord to the `MessageRecord` table: `_id` is the autoincrement key, the other columns
 * follow in the order of the SQL strings below, which the bind methods keep. A server message is kept
 * once per user: inserting a `message_id` the table already holds for that `uid` is ignored.
 */
public final class MessageRecordAdapter extends hg<MessageRecord> {

    public MessageRecordAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * A user's copy takes the place of the one kept while logged out (uid 0), which the user's
     * lists also show.
     */
    @Override
    public long insert(MessageRecord model) {
        // uid 0 is the logged-out copy. For any other uid the same messageId under 0 is removed
        // first; for example, message 42 stored while logged out and then received by user 7
        // leaves only the row (7, 42). The delete runs even when the insert that follows is
        // ignored because (7, 42) already exists.
        if (model.uid != 0) {
            getDatabase().delete("MessageRecord", "uid = 0 AND message_id = ?", new String[]{String.valueOf(model.messageId)});
        }
        return super.insert(model);
    }

    @Override
    public void a(rg statement, MessageRecord model) {
        // Only the key, at index 1, matching the single parameter of the DELETE returned by E.
        statement.f(1, model.id);
    }

    @Override
    public void d(rg statement, MessageRecord model, int offset) {
        // With offset 0 this fills the seventeen parameters of the insert without id (H); with
        // offset 1 it fills indexes 2 to 18 for t and b.
        statement.f(1 + offset, model.uid);
        statement.f(2 + offset, model.messageId);
        statement.f(3 + offset, model.messageType);
        statement.f(4 + offset, model.messageTime);
        statement.f(5 + offset, model.category);
        statement.f(6 + offset, model.interactionType);
        statement.f(7 + offset, model.cid);
        statement.f(8 + offset, model.qid);
        statement.d(9 + offset, model.title);
        statement.d(10 + offset, model.content);
        statement.d(11 + offset, model.linkText);
        statement.d(12 + offset, model.linkAction);
        statement.d(13 + offset, model.linkSubText);
        statement.f(14 + offset, model.canCopy);
        statement.f(15 + offset, model.isRead);
        statement.f(16 + offset, model.status);
        // add_time ends at offset+17, so with offset 1 the last index used is 18, leaving 19 free
        // for the WHERE key.
        statement.f(17 + offset, model.addTime);
    }

    @Override
    public void t(rg statement, MessageRecord model) {
        statement.f(1, model.id);
        // Offset 1 shifts the columns past the key, giving the eighteen parameters of the insert
        // with id in A.
        d(statement, model, 1);
    }

    /**
     * The key is bound first for SET and again last for WHERE.
     */
    @Override
    public void b(rg statement, MessageRecord model) {
        t(statement, model);
        // Index 1 is SET `_id` and 19 is WHERE `_id`=? of L, so the key is rewritten with its own
        // value.
        statement.f(19, model.id);
    }

    @Override
    public boolean g(MessageRecord model, tg wrapper) {
        // A record whose id is 0 or less was never inserted, so no query runs and save goes
        // straight to insert.
        return model.id > 0 && of.c().b(MessageRecord.class).q(l(model)).g(wrapper);
    }

    @Override
    public Number y(MessageRecord model) {
        return model.id;
    }

    @Override
    public lf l(MessageRecord model) {
        return lf.p().n(MessageProperty.id.eq(model.id));
    }

    @Override
    public void o(ug cursor, MessageRecord model) {
        // Columns are read by name, so this order need not follow the SQL; the two time columns
        // use a different read from the int fields, matching their long type.
        model.id = cursor.e("_id");
        model.uid = cursor.e("uid");
        model.messageId = cursor.e("message_id");
        model.messageType = cursor.e("message_type");
        model.messageTime = cursor.h("message_time");
        model.category = cursor.e("category");
        model.interactionType = cursor.e("interaction_type");
        model.cid = cursor.e("cid");
        model.qid = cursor.e("qid");
        model.title = cursor.k("title");
        model.content = cursor.k("content");
        model.linkText = cursor.k("link_text");
        model.linkAction = cursor.k("link_action");
        model.linkSubText = cursor.k("link_sub_text");
        model.canCopy = cursor.e("can_copy");
        model.isRead = cursor.e("is_read");
        model.status = cursor.e("status");
        model.addTime = cursor.h("add_time");
    }

    @Override
    public MessageRecord r() {
        return new MessageRecord();
    }

    @Override
    public void S(MessageRecord model, Number id) {
        // Called by ModelAdapter.insert with the new row id only when it is above 0; the long is
        // narrowed to int.
        model.id = id.intValue();
    }

    @Override
    public Class<MessageRecord> i() {
        return MessageRecord.class;
    }

    @Override
    public bg<MessageRecord> u() {
        return new ag<>();
    }

    @Override
    public String A() {
        return "INSERT INTO `MessageRecord`(`_id`,`uid`,`message_id`,`message_type`,`message_time`,`category`,`interaction_type`,`cid`,`qid`,`title`,`content`,`link_text`,`link_action`,`link_sub_text`,`can_copy`,`is_read`,`status`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String B() {
        // UNIQUE(uid, message_id) ON CONFLICT IGNORE keeps the old row, read state included, when
        // the same pair is inserted again; the uid 0 row is a different pair, so insert has to
        // delete it itself.
        return "CREATE TABLE IF NOT EXISTS `MessageRecord`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER, `message_id` INTEGER, `message_type` INTEGER, `message_time` INTEGER, `category` INTEGER, `interaction_type` INTEGER, `cid` INTEGER, `qid` INTEGER, `title` TEXT, `content` TEXT, `link_text` TEXT, `link_action` TEXT, `link_sub_text` TEXT, `can_copy` INTEGER, `is_read` INTEGER, `status` INTEGER, `add_time` INTEGER, UNIQUE(`uid`,`message_id`) ON CONFLICT IGNORE)";
    }

    @Override
    public String c() {
        return "`MessageRecord`";
    }

    @Override
    public String E() {
        return "DELETE FROM `MessageRecord` WHERE `_id`=?";
    }

    @Override
    public String H() {
        // Leaves _id out so AUTOINCREMENT assigns it; ModelAdapter.insert compiles this one.
        return "INSERT INTO `MessageRecord`(`uid`,`message_id`,`message_type`,`message_time`,`category`,`interaction_type`,`cid`,`qid`,`title`,`content`,`link_text`,`link_action`,`link_sub_text`,`can_copy`,`is_read`,`status`,`add_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public String L() {
        // Rewrites every column, key included, of the row matched by _id.
        return "UPDATE `MessageRecord` SET `_id`=?,`uid`=?,`message_id`=?,`message_type`=?,`message_time`=?,`category`=?,`interaction_type`=?,`cid`=?,`qid`=?,`title`=?,`content`=?,`link_text`=?,`link_action`=?,`link_sub_text`=?,`can_copy`=?,`is_read`=?,`status`=?,`add_time`=? WHERE `_id`=?";
    }
}
