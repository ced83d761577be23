package com.sy277.app.appstore.audit.view.transaction.sell;

import com.sy277.app.core.view.transaction.sell.TransactionChooseXhFragment;

/**
 * 审核模式出售时选择小号：与交易的小号选择页相同。
 */
public class AuditTransactionChooseXhFragment extends TransactionChooseXhFragment {

    public static AuditTransactionChooseXhFragment newInstance(String gameId, String gameName, String gameIcon, int xhId) {
        AuditTransactionChooseXhFragment fragment = new AuditTransactionChooseXhFragment();
        fragment.setArguments(buildArguments(gameId, gameName, gameIcon, xhId));
        return fragment;
    }
}
