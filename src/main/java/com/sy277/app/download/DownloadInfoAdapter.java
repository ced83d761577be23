/*
 * Maps DownloadInfo to the `DownBeanVo` SQLite table for DbFlow. It supplies the table name and
 * the create, insert, update and delete SQL, binds model fields into prepared statements by
 * position, and reads cursor columns back by name. rowId is the AUTOINCREMENT `_id` key. The other
 * twelve fields bind in one fixed order shared by d, b and the SQL strings, so adding a column
 * means changing all of them together.
 */
package com.sy277.app.download;

import com.bytedance.bdtracker.ag;
import com.bytedance.bdtracker.bg;
import com.bytedance.bdtracker.hg;
import com.bytedance.bdtracker.lf;
import com.bytedance.bdtracker.of;
import com.bytedance.bdtracker.rg;
import com.bytedance.bdtracker.tf;
import com.bytedance.bdtracker.tg;
import com.bytedance.bdtracker.ug;

public final class DownloadInfoAdapter extends hg<DownloadInfo> {

    /**
     * Column handles used to build query conditions; gameIdProperty and needSplitApkProperty name
     * `game_id` and `need_split_apk`, which differ from the field names.
     */
    public final static tf<Integer> idProperty = new tf(DownloadInfo.class, "_id");

    public final static tf<String> gameNameProperty = new tf(DownloadInfo.class, "gameName");

    public final static tf<String> gameIconProperty = new tf(DownloadInfo.class, "gameIcon");

    public final static tf<String> urlProperty = new tf(DownloadInfo.class, "url");

    public final static tf<String> pathProperty = new tf(DownloadInfo.class, "path");

    public final static tf<String> packageNameProperty = new tf(DownloadInfo.class, "packageName");

    public final static tf<String> gameIdProperty = new tf(DownloadInfo.class, "game_id");

    public final static tf<Long> taskIdProperty = new tf(DownloadInfo.class, "taskId");

    public final static tf<Integer> stateProperty = new tf(DownloadInfo.class, "state");

    public final static tf<Long> progressProperty = new tf(DownloadInfo.class, "progress");

    public final static tf<Long> maxProperty = new tf(DownloadInfo.class, "max");

    public final static tf<Integer> gameTypeProperty = new tf(DownloadInfo.class, "gameType");

    public final static tf<Integer> needSplitApkProperty = new tf(DownloadInfo.class, "need_split_apk");

    public DownloadInfoAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Binds only the key, for the single placeholder in the delete SQL from E.
     */
    @Override
    public final void a(rg statement, DownloadInfo model) {
        statement.f(1, model.rowId);
    }

    /**
     * Binds the twelve non-key fields at startIndex+1 through startIndex+12. With startIndex 0
     * they fill the twelve placeholders of H, leaving `_id` to AUTOINCREMENT.
     */
    @Override
    public final void d(rg statement, DownloadInfo model, int startIndex) {
        statement.d(1 + startIndex, model.gameName);
        statement.d(2 + startIndex, model.gameIcon);
        statement.d(3 + startIndex, model.url);
        statement.d(4 + startIndex, model.path);
        statement.d(5 + startIndex, model.packageName);
        statement.d(6 + startIndex, model.gameId);
        statement.f(7 + startIndex, model.taskId);
        statement.f(8 + startIndex, model.state);
        statement.f(9 + startIndex, model.progress);
        statement.f(10 + startIndex, model.max);
        statement.f(11 + startIndex, model.gameType);
        statement.f(12 + startIndex, model.needSplitApk);
    }

    /**
     * Fills A's thirteen placeholders: rowId goes at 1, then d with startIndex 1 puts gameName at
     * 2 through needSplitApk at 13.
     */
    @Override
    public final void t(rg statement, DownloadInfo model) {
        statement.f(1, model.rowId);
        this.d(statement, model, 1);
    }

    /**
     * Fills L's fourteen placeholders: thirteen SET values in column order, then rowId again at 14
     * for the WHERE clause. Binding 1 and 14 from the same field keeps `_id` unchanged.
     */
    @Override
    public final void b(rg statement, DownloadInfo model) {
        statement.f(1, model.rowId);
        statement.d(2, model.gameName);
        statement.d(3, model.gameIcon);
        statement.d(4, model.url);
        statement.d(5, model.path);
        statement.d(6, model.packageName);
        statement.d(7, model.gameId);
        statement.f(8, model.taskId);
        statement.f(9, model.state);
        statement.f(10, model.progress);
        statement.f(11, model.max);
        statement.f(12, model.gameType);
        statement.f(13, model.needSplitApk);
        statement.f(14, model.rowId);
    }

    /**
     * A rowId of 0 or less returns false without touching the database; otherwise the answer comes
     * from a query filtered by the clause from l.
     */
    @Override
    public final boolean g(DownloadInfo model, tg databaseWrapper) {
        return model.rowId > 0 && of.c().b(DownloadInfo.class).q(this.l(model)).g(databaseWrapper);
    }

    @Override
    public final Number y(DownloadInfo model) {
        return model.rowId;
    }

    /**
     * Builds a clause from idProperty and rowId, which g uses to find this model's row.
     */
    @Override
    public final lf l(DownloadInfo model) {
        lf clause = lf.p();
        clause.n(idProperty.b(model.rowId));
        return clause;
    }

    /**
     * Reads by column name, so it does not depend on column order in the cursor; the names match
     * those in B.
     */
    @Override
    public final void o(ug cursor, DownloadInfo model) {
        model.rowId = cursor.e("_id");
        model.gameName = cursor.k("gameName");
        model.gameIcon = cursor.k("gameIcon");
        model.url = cursor.k("url");
        model.path = cursor.k("path");
        model.packageName = cursor.k("packageName");
        model.gameId = cursor.k("game_id");
        model.taskId = cursor.h("taskId");
        model.state = cursor.e("state");
        model.progress = cursor.h("progress");
        model.max = cursor.h("max");
        model.gameType = cursor.e("gameType");
        model.needSplitApk = cursor.e("need_split_apk");
    }

    /**
     * Blank instance that o then fills; fields that o does not read, such as manager, keep their
     * defaults.
     */
    @Override
    public final DownloadInfo r() {
        return new DownloadInfo();
    }

    /**
     * Stores the generated key; intValue narrows it, so it round-trips only while ids stay within
     * int range.
     */
    @Override
    public final void S(DownloadInfo model, Number id) {
        model.rowId = id.intValue();
    }

    @Override
    public final Class<DownloadInfo> i() {
        return DownloadInfo.class;
    }

    @Override
    public final bg<DownloadInfo> u() {
        return new ag();
    }

    @Override
    public final String A() {
        return "INSERT INTO `DownBeanVo`(`_id`,`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String B() {
        // IF NOT EXISTS makes running this against an existing database a no-op.
        return "CREATE TABLE IF NOT EXISTS `DownBeanVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameName` TEXT, `gameIcon` TEXT, `url` TEXT, `path` TEXT, `packageName` TEXT, `game_id` TEXT, `taskId` INTEGER, `state` INTEGER, `progress` INTEGER, `max` INTEGER, `gameType` INTEGER, `need_split_apk` INTEGER)";
    }

    @Override
    public final String c() {
        return "`DownBeanVo`";
    }

    @Override
    public final String E() {
        return "DELETE FROM `DownBeanVo` WHERE `_id`=?";
    }

    @Override
    public final String H() {
        return "INSERT INTO `DownBeanVo`(`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String L() {
        return "UPDATE `DownBeanVo` SET `_id`=?,`gameName`=?,`gameIcon`=?,`url`=?,`path`=?,`packageName`=?,`game_id`=?,`taskId`=?,`state`=?,`progress`=?,`max`=?,`gameType`=?,`need_split_apk`=? WHERE `_id`=?";
    }
}
