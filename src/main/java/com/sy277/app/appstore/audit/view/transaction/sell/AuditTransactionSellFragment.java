package com.sy277.app.appstore.audit.view.transaction.sell;

import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;

/**
 * 审核模式的出售页：与出售页相同，选游戏走审核模式的游戏/小号选择页。
 */
public class AuditTransactionSellFragment extends TransactionSellFragment {

    public static AuditTransactionSellFragment newInstance() {
        return new AuditTransactionSellFragment();
    }

    @Override
    protected void openChooseGame() {
        startForResult(AuditTransactionChooseGameFragment.newInstanceForGame(gameId, xhId), REQUEST_CHOOSE_GAME);
    }
}
