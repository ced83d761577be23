package com.sy277.app.appstore.deal;

import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;

/**
 * 交易模式底部“卖号”打开的出售页：与出售页相同，出售新的小号。
 */
public class DealTransactionSellFragment extends TransactionSellFragment {

    public static DealTransactionSellFragment newInstance() {
        return new DealTransactionSellFragment();
    }
}
