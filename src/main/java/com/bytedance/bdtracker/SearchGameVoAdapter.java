/*
 * Maps SearchGameVo objects to the six-column SearchGameVo table: the SQL strings fix the column
 * order, the bind methods fill statement parameters in that same order, and loadFromCursor reads
 * columns back by name. The primary key is the auto-incremented `_id`, which setAutoIncrementingId
 * copies back after an insert and which exists and getPrimaryConditionClause use to find the row.
 * The static Property objects name each column for building query conditions.
 */
package com.bytedance.bdtracker;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class SearchGameVoAdapter extends ModelAdapter<SearchGameVo> {
    public static final Property<Long> addTimeProperty;
    public static final Property<Integer> gameIdProperty;
    public static final Property<String> gameNameProperty;
    public static final Property<Integer> gameTypeProperty;
    public static final Property<Integer> idProperty;
    public static final Property<Integer> searchTypeProperty;

    public SearchGameVoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final void bindToInsertValues(DbStatement dbStatement, SearchGameVo searchGameVo) {
        dbStatement.bindLong(1, searchGameVo.id);
    }

    @Override
    public final void bindToStatement(DbStatement dbStatement, SearchGameVo searchGameVo, int i) {
        // Parameters start at i + 1, so with i = 1 gameId lands at 2 and searchType at 6, matching
        // the INSERT column list after `_id`.
        dbStatement.bindLong(i + 1, searchGameVo.gameId);
        dbStatement.bindString(i + 2, searchGameVo.gameName);
        dbStatement.bindLong(i + 3, searchGameVo.gameType);
        dbStatement.bindLong(i + 4, searchGameVo.addTime);
        dbStatement.bindLong(i + 5, searchGameVo.searchType);
    }

    @Override
    public final void bindToInsertStatement(DbStatement dbStatement, SearchGameVo searchGameVo) {
        // `_id` takes parameter 1 and the other five follow via bindToStatement with offset 1,
        // filling all six placeholders of getInsertStatementQuery.
        dbStatement.bindLong(1, searchGameVo.id);
        bindToStatement(dbStatement, searchGameVo, 1);
    }

    @Override
    public final void bindToUpdateStatement(DbStatement dbStatement, SearchGameVo searchGameVo) {
        // Seven parameters: the first six are the SET values, `_id` included, and the seventh is
        // the id in the WHERE clause, so the row keeps its own id.
        dbStatement.bindLong(1, searchGameVo.id);
        dbStatement.bindLong(2, searchGameVo.gameId);
        dbStatement.bindString(3, searchGameVo.gameName);
        dbStatement.bindLong(4, searchGameVo.gameType);
        dbStatement.bindLong(5, searchGameVo.addTime);
        dbStatement.bindLong(6, searchGameVo.searchType);
        dbStatement.bindLong(7, searchGameVo.id);
    }

    @Override
    public final boolean exists(SearchGameVo searchGameVo, DbWrapper dbWrapper) {
        // An id of 0 or less is treated as unsaved without running a query; otherwise it checks
        // for a row whose `_id` equals the object's id.
        return searchGameVo.id > 0 && ConditionFactory.where().from(SearchGameVo.class).where(getPrimaryConditionClause(searchGameVo)).exists(dbWrapper);
    }

    @Override
    public final Number getPrimaryKey(SearchGameVo searchGameVo) {
        return searchGameVo.id;
    }

    @Override
    public final WhereCondition getPrimaryConditionClause(SearchGameVo searchGameVo) {
        WhereCondition clause = WhereCondition.clause();
        clause.and(idProperty.eq(searchGameVo.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(DbCursor dbCursor, SearchGameVo searchGameVo) {
        // Each column is looked up by the same name used in getCreationQuery.
        searchGameVo.id = dbCursor.getInt("_id");
        searchGameVo.gameId = dbCursor.getInt("gameid");
        searchGameVo.gameName = dbCursor.getString("gamename");
        searchGameVo.gameType = dbCursor.getInt("game_type");
        searchGameVo.addTime = dbCursor.getLong("add_time");
        searchGameVo.searchType = dbCursor.getInt("search_type");
    }

    @Override
    public final SearchGameVo newInstance() {
        return new SearchGameVo();
    }

    @Override
    public final void setAutoIncrementingId(SearchGameVo searchGameVo, Number number) {
        // The generated key arrives as a Number and is narrowed with intValue to fit the int id
        // field.
        searchGameVo.id = number.intValue();
    }

    @Override
    public final Class<SearchGameVo> getModelClass() {
        return SearchGameVo.class;
    }

    @Override
    public final ModelQueriable<SearchGameVo> createModelQueriable() {
        return new ModelList<>();
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SearchGameVo`(`_id`,`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT on `_id` lets getInsertWithoutIdQuery omit the id and have the database
        // assign it.
        return "CREATE TABLE IF NOT EXISTS `SearchGameVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameid` INTEGER, `gamename` TEXT, `game_type` INTEGER, `add_time` INTEGER, `search_type` INTEGER)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchGameVo` WHERE `_id`=?";
    }

    @Override
    public final String getInsertWithoutIdQuery() {
        return "INSERT INTO `SearchGameVo`(`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SearchGameVo` SET `_id`=?,`gameid`=?,`gamename`=?,`game_type`=?,`add_time`=?,`search_type`=? WHERE `_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`SearchGameVo`";
    }

    static {
        // Runs once at class load; each Property name must match a column in getCreationQuery, and
        // idProperty is the one getPrimaryConditionClause compares against.
        Property<Integer> property = new Property<>(SearchGameVo.class, "_id");
        idProperty = property;
        Property<Integer> property2 = new Property<>(SearchGameVo.class, "gameid");
        gameIdProperty = property2;
        Property<String> property3 = new Property<>(SearchGameVo.class, "gamename");
        gameNameProperty = property3;
        Property<Integer> property4 = new Property<>(SearchGameVo.class, "game_type");
        gameTypeProperty = property4;
        Property<Long> property5 = new Property<>(SearchGameVo.class, "add_time");
        addTimeProperty = property5;
        Property<Integer> property6 = new Property<>(SearchGameVo.class, "search_type");
        searchTypeProperty = property6;
    }
}
