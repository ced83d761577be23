/*
 * Bridges the framework's ModelAdapter contract to short abstract methods. Every framework
 * override is final and forwards to exactly one abstract counterpart. Along the way the statement,
 * cursor and wrapper arguments are cast down to rg, ug and tg. Subclasses therefore implement only
 * the short methods, and N, R and w expose the inherited save, update and delete under short
 * names.
 */
package com.bytedance.bdtracker;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * ModelAdapter under the names the generated adapters (DownloadInfoAdapter, MessageRecordAdapter) use:
 * a = bind the key (delete), d = bind the non-key columns from an offset, t = bind all (insert with id),
 * b = bind for update, g = exists, y = key, l = key clause, o = read a cursor row, r = new model,
 * S = set the generated key, i = model class, u = list loader, A/B/c/E/H/L = insert with id / create /
 * table name / delete / insert without id / update SQL; N = save, R = update, w = delete.
 */
public abstract class hg<T> extends ModelAdapter<T> {

    /**
     * The database definition is passed unchanged to ModelAdapter.
     */
    public hg(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Called from bindToInsertValues, with the statement already cast to rg.
     */
    public abstract void a(rg statement, T model);

    /**
     * Called from bindToStatement; offset is the first bind index, passed through unchanged.
     */
    public abstract void d(rg statement, T model, int offset);

    /**
     * Called from bindToInsertStatement.
     */
    public abstract void t(rg statement, T model);

    /**
     * Called from bindToUpdateStatement.
     */
    public abstract void b(rg statement, T model);

    /**
     * Called from exists, with the wrapper cast to tg.
     */
    public abstract boolean g(T model, tg wrapper);

    /**
     * Called from getPrimaryKey.
     */
    public abstract Number y(T model);

    /**
     * Returned as a WhereCondition by getPrimaryConditionClause, so lf must be assignable to
     * WhereCondition.
     */
    public abstract lf l(T model);

    /**
     * Called from loadFromCursor to fill an existing model from the current cursor row.
     */
    public abstract void o(ug cursor, T model);

    /**
     * Called from newInstance to create the empty model that gets filled in.
     */
    public abstract T r();

    /**
     * Called from setAutoIncrementingId with the generated key.
     */
    public abstract void S(T model, Number id);

    /**
     * Returned by getModelClass; FlowManager looks up adapters by model class.
     */
    public abstract Class<T> i();

    /**
     * The loader returned here is what WhereQuery.queryList uses to turn its cursor into models.
     */
    public abstract bg<T> u();

    public abstract String A();

    public abstract String B();

    /**
     * Returned by getTableName, which WhereQuery.getQuery places after FROM, so it must be a
     * usable table name.
     */
    public abstract String c();

    public abstract String E();

    public abstract String H();

    /**
     * The six string methods, A through L, back the insert, create, delete, insert-without-id and
     * update SQL getters.
     */
    public abstract String L();

    public boolean N(T model) {
        // The result is whatever the inherited save reports.
        return save(model);
    }

    public boolean R(T model) {
        return update(model);
    }

    public boolean w(T model) {
        return delete(model);
    }

    @Override
    public final void bindToInsertValues(DbStatement statement, T model) {
        // The cast throws ClassCastException when the statement is not an rg; the other casts
        // below follow the same rule for ug and tg.
        a((rg) statement, model);
    }

    @Override
    public final void bindToStatement(DbStatement statement, T model, int offset) {
        d((rg) statement, model, offset);
    }

    @Override
    public final void bindToInsertStatement(DbStatement statement, T model) {
        t((rg) statement, model);
    }

    @Override
    public final void bindToUpdateStatement(DbStatement statement, T model) {
        b((rg) statement, model);
    }

    @Override
    public final boolean exists(T model, DbWrapper wrapper) {
        return g(model, (tg) wrapper);
    }

    @Override
    public final Number getPrimaryKey(T model) {
        return y(model);
    }

    @Override
    public final WhereCondition getPrimaryConditionClause(T model) {
        return l(model);
    }

    @Override
    public final void loadFromCursor(DbCursor cursor, T model) {
        o((ug) cursor, model);
    }

    @Override
    public final T newInstance() {
        return r();
    }

    @Override
    public final void setAutoIncrementingId(T model, Number id) {
        S(model, id);
    }

    @Override
    public final Class<T> getModelClass() {
        return i();
    }

    @Override
    public final ModelQueriable<T> createModelQueriable() {
        return u();
    }

    @Override
    public final String getInsertStatementQuery() {
        return A();
    }

    @Override
    public final String getCreationQuery() {
        return B();
    }

    @Override
    public final String getTableName() {
        return c();
    }

    @Override
    public final String getDeleteStatementQuery() {
        return E();
    }

    @Override
    public final String getInsertWithoutIdQuery() {
        return H();
    }

    @Override
    public final String getUpdateStatementQuery() {
        return L();
    }
}
