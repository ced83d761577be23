/*
 * Shows one recharge gift card, passed as a serializable CardlistBean in the arguments. It fills
 * five text views and uses the card name as the page title. With no card, the title is empty and
 * the fields stay unfilled.
 */
package com.sy277.app.core.view;

import android.os.Bundle;
import android.widget.TextView;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.game.GameInfoVo;

/**
 * 充值礼包详情（游戏详情里类型 2 的礼包）：名称、领取条件、内容、使用方法、有效期。
 */
public class PayCardInfoFragment extends BaseFragment {
    private GameInfoVo.CardlistBean card;

    public static PayCardInfoFragment newInstance(GameInfoVo.CardlistBean card) {
        PayCardInfoFragment fragment = new PayCardInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", card);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_card_info;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            card = (GameInfoVo.CardlistBean) getArguments().getSerializable("card");
        }
        super.initView(state);
        setTitleText(card == null ? "" : card.getCardname());
        // showSuccess runs before the null check, so it is called even when no card was passed.
        showSuccess();
        if (card == null) return;
        ((TextView) findView(R.id.tv_card_name)).setText(card.getCardname());
        ((TextView) findView(R.id.tv_card_label)).setText(card.getLabel());
        ((TextView) findView(R.id.tv_card_content)).setText(card.getCardcontent());
        ((TextView) findView(R.id.tv_card_usage)).setText(card.getCardusage());
        ((TextView) findView(R.id.tv_card_expiry)).setText(card.getYouxiaoqi());
    }
}
