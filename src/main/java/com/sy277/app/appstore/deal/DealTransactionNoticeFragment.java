/*
 * Static notice page that marks itself loaded at once and sets up its title bar with a title, a
 * colour, a back icon and a hidden divider line.
 */
package com.sy277.app.appstore.deal;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

public class DealTransactionNoticeFragment extends BaseFragment {


    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493042;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // No data is fetched, so the success state is shown immediately.
        showSuccess();
        initTitleBar(getResString(2131821028));
        setTitleBarColor(ContextCompat.getColor(_mActivity, 2131100137));
        setTitleBackIcon(2131623947);
        setTitleLineVisibility(View.GONE);
    }


}
