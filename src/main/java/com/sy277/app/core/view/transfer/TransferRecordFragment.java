/*
 * Shows the details of one transfer record. newInstance puts the record id and game name into the
 * fragment arguments, and initView reads them back before it builds the views. initView then finds
 * every view, sets the title to the game name and sends a single queryTransferByOrder request. A
 * successful reply is written into the views by bindRecord. Reward type 2 swaps the time rows and
 * the second reward line for a gift card block with a copy button.
 */
package com.sy277.app.core.view.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.AuditPageKeys;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.transfer.TransferRecordVo;
import com.sy277.app.core.vm.transfer.TransferViewModel;
import com.sy277.app.utils.TimeUtils;

public class TransferRecordFragment extends BaseFragment<TransferViewModel> {
    /**
     * Record id read from the "index_id" argument. It is passed unchanged to queryTransferByOrder,
     * so a missing argument sends a null id.
     */
    private String indexId;
    /**
     * Game name read from the "gamename" argument and used only as the page title.
     */
    private String gameName;

    private TextView tipText;
    private TextView confirmText;

    private TextView rewardProvide2Text;
    private LinearLayout cardLayout;
    private TextView cardIdText;
    private TextView cardUsageText;
    private SuperButton copyCardButton;

    private TextView usernameText;
    private TextView payTotalText;
    private TextView xhUsernameText;
    private TextView serverNameText;
    private TextView roleNameText;
    private TextView roleIdText;
    private LinearLayout timeLayout;
    private SuperButton timeTipButton;
    private TextView timeBetweenText;
    private TextView expiredText;
    private TextView rewardContentText;
    private TextView rewardProvideText;

    private LinearLayout exMoreLayout;
    private TextView exMoreText;


    /**
     * Every view field used by bindRecord is assigned here, so this must run before any reply is
     * bound. The tip text is parsed as HTML so that markup in the tip15 string is rendered rather
     * than shown literally.
     */
    private void initViews() {
        confirmText = findViewById(R.id.confirm_text);
        rewardProvide2Text = findViewById(R.id.reward_provide2_text);
        cardLayout = findViewById(R.id.ll_card);
        cardIdText = findViewById(R.id.card_id_text);
        copyCardButton = findViewById(R.id.btn_card_copy);
        cardUsageText = findViewById(R.id.card_usage_text);

        usernameText = findViewById(R.id.username_text);
        payTotalText = findViewById(R.id.pay_total_text);
        xhUsernameText = findViewById(R.id.xh_username_text);
        serverNameText = findViewById(R.id.servername_text);
        roleNameText = findViewById(R.id.rolename_text);
        roleIdText = findViewById(R.id.role_id_text);
        timeLayout = findViewById(R.id.ll_time);
        timeTipButton = findViewById(R.id.time_tip_btn);
        timeBetweenText = findViewById(R.id.time_between_text);
        expiredText = findViewById(R.id.expired_text);
        rewardContentText = findViewById(R.id.reward_content_text);
        rewardProvideText = findViewById(R.id.reward_provide_text);
        exMoreLayout = findViewById(R.id.ll_ex_more);
        exMoreText = findViewById(R.id.ex_more_text);
        tipText = findViewById(R.id.tv_tip);
        tipText.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.tip15)));

        confirmText.setOnClickListener(v -> goBack());
    }

    /**
     * Does nothing when there is no view model. A null reply is ignored. A reply whose state is
     * not OK hands its message to vo.a. An OK reply with a null data body leaves the views
     * unchanged.
     */
    private void loadRecordDetail() {
        if (null != viewModel) {
            viewModel.queryTransferByOrder(indexId, new DataCallback<TransferRecordVo>() {
                @Override
                public void onSuccess(TransferRecordVo data) {
                    if (null == data) return;
                    if (data.isStateOK()) {
                        if (null != data.getData()) {
                            bindRecord(data.getData());
                        }
                    } else {
                        vo.a(_mActivity, data.getMsg());
                    }
                }
            });
        }
    }

    /**
     * The argument keys "index_id" and "gamename" must match the keys read back in initView.
     */
    public static TransferRecordFragment newInstance(String index_id, String gamename) {
        TransferRecordFragment fragment = new TransferRecordFragment();
        Bundle args = new Bundle();
        args.putString("index_id", index_id);
        args.putString("gamename", gamename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return AuditPageKeys.TRANSFER_RECORD;
    }

    /**
     * Fills every row from one DataBean. The expired label stays hidden while endtime, in seconds,
     * times 1000 is at least the current time in milliseconds. For example, endtime 100 gives
     * 100000 ms, so at exactly 100000 ms the record still counts as not expired.
     */
    @SuppressLint("SetTextI18n")
    private void bindRecord(TransferRecordVo.DataBean data) {
        if (null == data) return;

        // The username is written only when vr.b().g() returns true. Otherwise the view keeps
        // whatever text the layout gave it.
        if (vr.b().g()) {
            String username = vr.b().e().getUsername();
            usernameText.setText(username);
        }
        payTotalText.setText(String.valueOf(data.getPay_total()));

        // Type 2 hides the whole time block. Every other type shows it and fills the tip and the
        // time range.
        if (data.getReward_type() == 2) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeLayout.setVisibility(View.VISIBLE);
            timeTipButton.setText(data.getTime_tip());
            timeBetweenText.setText(data.getTime_between());
        }

        xhUsernameText.setText(data.getXh_username());
        serverNameText.setText(data.getServername());
        roleNameText.setText(data.getRolename());
        roleIdText.setText(String.valueOf(data.getRole_id()));

        rewardContentText.setText(data.getReward_content());
        rewardProvideText.setText(data.getReward_provide());
        rewardProvide2Text.setText(data.getReward_provide2());

        //是否过期 已过期显示 状态：已过期
        expiredText.setVisibility((data.getEndtime() * 1000L) >= System.currentTimeMillis() ? View.GONE : View.VISIBLE);

        // ex_more starts as "" so that a null value and an empty value both reach the hide branch.
        String ex_more = "";
        if (!TextUtils.isEmpty(data.getEx_more())) ex_more = data.getEx_more();
        if (!TextUtils.isEmpty(ex_more)) {
            exMoreText.setText(ex_more);
            exMoreLayout.setVisibility(View.VISIBLE);
        } else {
            exMoreLayout.setVisibility(View.GONE);
        }


        //礼包卡号
        if (2 == data.getReward_type()) {
            // Type 2 shows the gift card block in place of the second reward line. The usage text
            // is the str57 prefix joined to cardusage.
            rewardProvide2Text.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
            cardIdText.setText(data.getCard_id());
            cardUsageText.setText(getStringById(R.string.str57) + data.getCardusage());
            // The listener captures this DataBean and copies its card id. vo.m is called with
            // str22 only when copyToClipboard returns true.
            copyCardButton.setOnClickListener(view -> {
                if (TimeUtils.copyToClipboard(_mActivity, data.getCard_id())) {
                    vo.m(_mActivity, getStringById(R.string.str22));
                }
            });
        } else {
            // All other reward types get the opposite visibility, so a rebind with a different
            // type resets both views.
            cardLayout.setVisibility(View.GONE);
            rewardProvide2Text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView so that indexId and gameName are already set
        // when the views are built and the request is sent.
        if (getArguments() != null) {
            gameName = getArguments().getString("gamename");
            indexId = getArguments().getString("index_id");
        }
        super.initView(savedInstanceState);
        initViews();
        setTitle(gameName);
        // The request goes out last, after initViews, so that the reply always finds its views
        // assigned.
        loadRecordDetail();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_record;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }
}
