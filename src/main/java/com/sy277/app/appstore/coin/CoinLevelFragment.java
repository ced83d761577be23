/*
 * Fills a vertical RecyclerView with a LevelRaceAdapter over a list of twelve empty strings, using
 * the row layout given by resource id. The RecyclerView is found through the same lazily filled
 * id-to-view cache as the detail fragment. That cache is cleared when the view is destroyed, so a
 * recreated view is looked up afresh.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class CoinLevelFragment extends BaseFragment<CoinViewModel> {
    private HashMap viewCache;

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492976;
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showContent();
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(com.sy277.app.R.id.rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this._mActivity));
        List<String> list = new ArrayList<>();

        // Placeholder rows for the level race list.
        for (int i = 0; i < 12; ++i) {
            // Every row gets an empty string, so the adapter receives 12 items with no text to
            // bind.
            String item = "";
            list.add(item);
        }

        // This second lookup of the same id is served from the cache, so it returns the same
        // RecyclerView that was given its layout manager above.
        RecyclerView listView = (RecyclerView) this.getCachedView(com.sy277.app.R.id.rlv);
        LevelRaceAdapter adapter = new LevelRaceAdapter(2131493085, list);
        listView.setAdapter(adapter);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks each view up once by id and keeps it until the view is destroyed.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        // A null entry, whether never cached or cached because findViewById found nothing,
        // triggers a fresh lookup.
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            View foundView = root.findViewById(id);
            this.viewCache.put(id, foundView);
            cachedView = foundView;
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
