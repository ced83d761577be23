/*
 * Shows one rebate application fetched by its apply id and lets the user withdraw it while it is
 * waiting for review. initView reads the type and id from the arguments that newInstance builds.
 * It binds the views with the cancel button hidden, then calls loadRecord. The response fills the
 * text views from its first record and shows the cancel button only for status 2. cancelApply
 * sends the withdrawal, and when the server reports success it sets RESULT_OK and pops this
 * fragment.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.vm.rebate.RebateViewModel;

/**
 * 返利申请记录详情：游戏、小号、金额、日期和状态；待审核（2）时可撤销申请，撤销后返回 RESULT_OK 让记录列表刷新。
 */
public class RebateRecordItemFragment extends BaseFragment<RebateViewModel> {
    private int rebateType;
    private String applyId;
    private TextView gameText;
    private TextView amountText;
    private TextView dayText;
    private TextView statusText;
    private Button cancelButton;

    /**
     * The argument keys written here must match the ones read back in initView.
     */
    public static RebateRecordItemFragment newInstance(int rebateType, String applyId) {
        RebateRecordItemFragment fragment = new RebateRecordItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rebate_type", rebateType);
        bundle.putString("apply_id", applyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rebate_record_item;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        // Without arguments, applyId stays null and both server calls receive null as the id.
        if (getArguments() != null) {
            rebateType = getArguments().getInt("rebate_type");
            applyId = getArguments().getString("apply_id");
        }
        super.initView(state);
        setTitleText(getResString(R.string.txt_main_rebate));
        gameText = findView(R.id.tv_rebate_game);
        amountText = findView(R.id.tv_rebate_amount);
        dayText = findView(R.id.tv_rebate_day);
        statusText = findView(R.id.tv_rebate_status);
        cancelButton = findView(R.id.btn_rebate_cancel);
        // The button stays hidden until loadRecord learns the status, so an application that can
        // no longer be withdrawn never shows it.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> cancelApply());
        loadRecord();
    }

    private void loadRecord() {
        if (viewModel == null) return;
        viewModel.fetchRebateByOrder(applyId, new ao<RebateRecordListVo>() {
            @Override
            public void c(RebateRecordListVo data) {
                if (data == null) return;
                if (!data.isStateOK()) {
                    vo.a(_mActivity, data.getMsg());
                    return;
                }
                // Only the first element of the returned list is displayed; an empty or missing
                // list leaves the views as they were.
                if (data.getData() == null || data.getData().isEmpty()) return;
                RebateRecordListVo.DataBean record = data.getData().get(0);
                gameText.setText(record.getGamename() + " (" + record.getXh_showname() + ")");
                amountText.setText(getResString(R.string.text_yuan_bao) + record.getUsable_total() + getResString(R.string.text_yuan));
                dayText.setText(getResString(R.string.text_wallet_amount) + record.getDay_time());
                statusText.setText(statusName(record.getStatus()));
                // Status 2 is the code that statusName labels as waiting for audit, and it is the
                // only state that offers withdrawal.
                cancelButton.setVisibility(record.getStatus() == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void d() {
                super.d();
                showSuccess();
            }
        });
    }

    /**
     * Maps server status codes to labels; for example, 10 yields the return-in-progress text. Any
     * unlisted code yields an empty string, so the status view goes blank.
     */
    private String statusName(int status) {
        switch (status) {
            case -2:
                return getResString(R.string.text_rebate_applying);
            case 2:
                return getResString(R.string.text_wait_audit);
            case 1:
                return getResString(R.string.text_have_come);
            case 10:
                return getResString(R.string.text_return_handling);
            case -1:
                return getResString(R.string.text_rejected);
        }
        return "";
    }

    private void cancelApply() {
        if (viewModel == null) return;
        viewModel.cancelRebate(applyId, applyId, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    vo.m(_mActivity, getResString(R.string.success));
                    // The result is set before pop so the opening fragment can see RESULT_OK. A
                    // failed response keeps the page open and shows the server message instead.
                    setFragmentResult(RESULT_OK, null);
                    pop();
                } else {
                    vo.a(_mActivity, data.getMsg());
                }
            }
        });
    }
}
