/*
 * Base class for the audit list screens. It keeps the list behaviour of BaseListFragment, passes
 * initView and bindViews through to it, and supplies its own fixed layout resource through
 * getLayoutId.
 */
package com.sy277.app.appstore.audit.view.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.game277.btgame.R;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseListFragment;

public abstract class AuditBaseListFragment<T extends AbsViewModel> extends BaseListFragment<T> {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        FrameLayout headerContainer = (FrameLayout) findViewById(R.id.content_container_v2);
    }

    @Override
    public int getLayoutId() {
        return 2131492956;
    }

}
