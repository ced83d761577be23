/*
 * Static screen that places its layout into ll_content_layout, shows the success state right away
 * because nothing is loaded, and sets its title from a string resource.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

public class TransactionInstructionsFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return 2131493037;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        setTitleText(getStringRes(2131821625));
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
