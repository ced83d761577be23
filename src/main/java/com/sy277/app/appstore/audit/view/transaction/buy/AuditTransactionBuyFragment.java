/*
 * Opens the trade buy page in audit mode with the same behaviour as TransactionBuyFragment; only
 * the class that is created differs.
 */
package com.sy277.app.appstore.audit.view.transaction.buy;

import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;

/**
 * 审核模式的购买页：与交易购买页相同（下单、支付、查单、购买成功页）。
 */
public class AuditTransactionBuyFragment extends TransactionBuyFragment {

    /**
     * Passes mode 0, so this is not the buy-again case.
     */
    public static AuditTransactionBuyFragment newInstance(String gid, String goodPic, String goodTitle, String gameName,
                                                          String goodPrice, String gameId, String gameType) {
        return newInstanceWithMode(gid, goodPic, goodTitle, gameName, goodPrice, gameId, gameType, 0);
    }

    /**
     * @param mode 1：再次购买（同 TransactionBuyFragment 的 buyAgain）
     */
    public static AuditTransactionBuyFragment newInstanceWithMode(String gid, String goodPic, String goodTitle, String gameName,
                                                                  String goodPrice, String gameId, String gameType, int mode) {
        // Builds a TransactionBuyFragment only to borrow its arguments bundle, so this subclass
        // receives exactly the keys and values the parent reads; the borrowed fragment itself is
        // not kept.
        AuditTransactionBuyFragment fragment = new AuditTransactionBuyFragment();
        fragment.setArguments(TransactionBuyFragment.newInstanceWithBuyAgain(gid, goodPic, goodTitle, gameName,
                goodPrice, gameId, gameType, mode).getArguments());
        return fragment;
    }
}
