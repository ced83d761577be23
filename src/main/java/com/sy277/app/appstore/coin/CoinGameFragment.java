/*
 * Serves as an entry point: it shows its content and then hands a new CoinGameDetailFragment to
 * FragmentHolderActivity.startFragmentInActivity with the flag true. Its view cache field is only
 * cleared in onDestroyView; nothing in this class fills it.
 */
package com.sy277.app.appstore.coin;

import android.os.Bundle;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.FragmentHolderActivity;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CoinGameFragment extends BaseFragment<CoinViewModel> {
    private HashMap viewCache;

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492974;
    }

    @Override
    @Nullable
    public Void getStateEventKey() {
        return null;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showContent();
        // Each lazy init creates a fresh detail fragment instance rather than reusing one.
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new CoinGameDetailFragment(), true);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
