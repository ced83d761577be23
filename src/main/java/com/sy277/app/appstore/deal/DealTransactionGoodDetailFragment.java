package com.sy277.app.appstore.deal;

import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;

/**
 * 交易模式的商品详情：与交易商品详情页相同。
 */
public class DealTransactionGoodDetailFragment extends TransactionGoodDetailFragment {

    public static DealTransactionGoodDetailFragment newInstance(String goodId, String gameId, String goodPic) {
        DealTransactionGoodDetailFragment fragment = new DealTransactionGoodDetailFragment();
        fragment.setArguments(buildArguments(goodId, gameId, goodPic));
        return fragment;
    }
}
