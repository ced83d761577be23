/*
 * Keeps search history in the SearchGameVo table through DBFlow, separated by searchType, with one
 * shared instance. Saving a record that has no id first looks for one with the same type and name
 * and takes over its id, so the save updates that row instead of inserting a copy.
 */
package com.bytedance.bdtracker;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * The search history store (SearchGameVo rows): a = save (a search already kept for the same page and
 * name is moved to now instead of added twice), b = clear a page's history, c = delete one,
 * f = a page's history, latest first.
 */
public class sr {

    private static final sr instance = new sr();

    public static sr d() {
        return instance;
    }

    public void a(SearchGameVo history) {
        // Only records without an id, 0 or less, are matched; a record that already has an id is
        // saved as it is.
        if (history.id <= 0) {
            SearchGameVo same = ConditionFactory.where().from(SearchGameVo.class)
                    .where(SearchGameVoAdapter.searchTypeProperty.eq(history.searchType),
                            SearchGameVoAdapter.gameNameProperty.eq(history.gameName))
                    .querySingle();
            if (same != null) {
                history.id = same.id;
            }
        }
        FlowManager.getModelAdapter(SearchGameVo.class).save(history);
    }

    /**
     * Deletes every row of that search type at once; rows of other types stay.
     */
    public void b(int searchType) {
        ConditionFactory.newCondition().from(SearchGameVo.class)
                .where(SearchGameVoAdapter.searchTypeProperty.eq(searchType))
                .execute();
    }

    public void c(SearchGameVo history) {
        FlowManager.getModelAdapter(SearchGameVo.class).delete(history);
    }

    /**
     * Ordered by add_time descending, so the most recently added search comes first.
     */
    public List<SearchGameVo> f(int searchType) {
        return ConditionFactory.where().from(SearchGameVo.class)
                .where(SearchGameVoAdapter.searchTypeProperty.eq(searchType))
                .orderBy(OrderBy.fromNameAlias(NameAlias.of("add_time")).descending())
                .queryList();
    }
}
