package com.sy277.app.appstore.store;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.game277.btgame.R;
import com.sy277.app.appstore.deal.DealTransactionMainFragment;
import com.sy277.app.base.BaseActivity;

/**
 * 交易商城单独成页：只放交易首页。交易首页在这里用 FragmentHolderActivity 打开下级页，
 * 结果经 onActivityResult 回来，转给交易首页。
 */
public class StoreActivity extends BaseActivity {
    private DealTransactionMainFragment mainFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        mainFragment = new DealTransactionMainFragment();
        loadRootFragment(R.id.fragmentContainer, mainFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mainFragment;
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
