/*
 * Shows a fixed layout with a title and nothing else: initView sets up the base view and the
 * title, the layout and container IDs are fixed, and no data is loaded or state key used.
 */
package com.sy277.app.appstore.deal;

import android.os.Bundle;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

public class DealTransactionInstructionsFragment extends BaseFragment {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseView();
        setTitle(getAppString(2131821625));
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493037;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
