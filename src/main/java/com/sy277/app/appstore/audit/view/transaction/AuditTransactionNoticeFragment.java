/*
 * Shows the market notice screen, a static layout with nothing to load, so it only marks itself
 * loaded and styles the title bar with the notice title, a dark title colour, a back icon and no
 * bottom line.
 */
package com.sy277.app.appstore.audit.view.transaction;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

/**
 * @description 市场公告
 */
public class AuditTransactionNoticeFragment extends BaseFragment {
    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_transaction_market_notice;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // No data is fetched, so the success state is shown right after the base setup.
        showSuccess();
        setTitleText(getResString(R.string.market_notice));
        setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.cs_131110));
        setTitleBackIcon(R.mipmap.bg_transaction_return);
        setTitleBottomLineVisibility(View.GONE);
    }
}
