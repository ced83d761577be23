/*
 * Shows one reward's game, content and condition from the arguments. The user fills in account,
 * server, role name and an optional remark, and these are submitted together with the reward id
 * and content. The e callback shows the loading view and d hides it. On success the page sets
 * result code 202 and closes; on failure it shows the server message and stays open.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.vm.transfer.TransferViewModel;

/**
 * 申请划拨一项奖励：显示游戏、奖励内容和条件，填写小号、区服、角色名和备注后提交；成功返回 202 让列表刷新。
 */
public class TransferActionFragment extends BaseFragment<TransferViewModel> {
    private String indexId;
    private String gameName;
    private String rewardContent;
    private String condition;
    private EditText xhEdit;
    private EditText serverEdit;
    private EditText roleEdit;
    private EditText remarkEdit;

    /**
     * All four values are stored as strings and shown as given; indexId is only passed on to
     * submitTransfer.
     */
    public static TransferActionFragment newInstance(String indexId, String gameName, String rewardContent, String condition) {
        TransferActionFragment fragment = new TransferActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index_id", indexId);
        bundle.putString("gamename", gameName);
        bundle.putString("reward_content", rewardContent);
        bundle.putString("condition", condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_action;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            indexId = getArguments().getString("index_id");
            gameName = getArguments().getString("gamename");
            rewardContent = getArguments().getString("reward_content");
            condition = getArguments().getString("condition");
        }
        super.initView(state);
        // The game name doubles as the page title.
        setTitleText(gameName);
        showSuccess();
        ((TextView) findView(R.id.tv_transfer_game)).setText(gameName);
        ((TextView) findView(R.id.tv_transfer_reward)).setText(rewardContent);
        ((TextView) findView(R.id.tv_transfer_condition)).setText(condition);
        xhEdit = findView(R.id.et_transfer_xh);
        serverEdit = findView(R.id.et_transfer_server);
        roleEdit = findView(R.id.et_transfer_role);
        remarkEdit = findView(R.id.et_transfer_remark);
        Button submitButton = findView(R.id.btn_transfer_submit);
        submitButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        String xh = xhEdit.getText().toString().trim();
        String server = serverEdit.getText().toString().trim();
        String role = roleEdit.getText().toString().trim();
        // Account, server and role are checked after trimming, so whitespace-only input is
        // rejected; the remark may be empty.
        if (TextUtils.isEmpty(xh) || TextUtils.isEmpty(server) || TextUtils.isEmpty(role)) {
            vo.p(_mActivity, getResString(R.string.toast_tips_field_cannot_empty));
            return;
        }
        if (viewModel == null) return;
        // The reward content from the arguments is sent back with the request alongside the typed
        // fields.
        viewModel.submitTransfer(indexId, xh, server, role, remarkEdit.getText().toString().trim(), rewardContent, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    vo.m(_mActivity, getResString(R.string.success));
                    setFragmentResult(202, null);
                    pop();
                } else {
                    // No result is set on failure, and the form keeps its input so the user can
                    // correct it and submit again.
                    vo.a(_mActivity, data.getMsg());
                }
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
            }

            @Override
            public void e() {
                super.e();
                showLoading();
            }
        });
    }
}
