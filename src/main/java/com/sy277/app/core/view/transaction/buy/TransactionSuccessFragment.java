/*
 * Shows the purchase-success page. It reads the game id and type from the arguments, marks the
 * result as OK as soon as the page opens, and wires up the view-game and done buttons.
 */
package com.sy277.app.core.view.transaction.buy;

import android.os.Bundle;
import android.widget.TextView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;

/**
 * 购买成功：提示小号已转入账号；“查看游戏”进入游戏详情，“完成”返回（购买页随之关闭）。
 */
public class TransactionSuccessFragment extends BaseFragment {
    private String gameId;
    private String gameType;

    /**
     * Both ids are stored as strings and are parsed only when the game button is tapped.
     */
    public static TransactionSuccessFragment newInstance(String gameId, String gameType) {
        TransactionSuccessFragment fragment = new TransactionSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gameid", gameId);
        bundle.putString("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_success;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
            gameType = getArguments().getString("game_type");
        }
        super.initView(state);
        setTitleText(getResString(R.string.string_buy_success));
        showSuccess();
        // The result is set when the page opens rather than in a click handler. The OK result is
        // then already in place whichever way the page is left.
        setFragmentResult(RESULT_OK, null);
        TextView gameButton = (TextView) findView(R.id.tv_success_open_game);
        TextView doneButton = (TextView) findView(R.id.tv_success_done);
        gameButton.setOnClickListener(v -> {
            try {
                // A missing or non-numeric id or type makes parseInt throw NumberFormatException.
                // The tap is then logged and ignored instead of crashing the page.
                goGameDetail(Integer.parseInt(gameId), Integer.parseInt(gameType));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });
        doneButton.setOnClickListener(v -> pop());
    }
}
