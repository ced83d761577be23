package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.vm.rebate.RebateViewModel;
import com.sy277.app.glide.GlideLoader;

import java.util.TreeMap;

/**
 * 申请返利：显示游戏、小号、充值金额和日期，填写区服、角色名、角色ID和想要的奖励后提交。
 */
public class ApplyRebateFragment extends BaseFragment<RebateViewModel> {
    private static final int REQUEST_REWARD = 5101;

    private int gameType;
    private RebateInfoVo info;
    private EditText serverEdit;
    private EditText roleNameEdit;
    private EditText roleIdEdit;
    private TextView rewardText;

    public static ApplyRebateFragment newInstance(int gameType, RebateInfoVo info) {
        ApplyRebateFragment fragment = new ApplyRebateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        bundle.putSerializable("rebate_info", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_rebate;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
            info = (RebateInfoVo) getArguments().getSerializable("rebate_info");
        }
        super.initView(state);
        setTitleText(getResString(R.string.txt_main_rebate));
        showSuccess();
        ImageView iconImage = findView(R.id.iv_game_icon);
        TextView gameNameText = findView(R.id.tv_game_name);
        TextView xhText = findView(R.id.tv_xh_name);
        TextView totalText = findView(R.id.tv_usable_total);
        TextView dayText = findView(R.id.tv_day_time);
        serverEdit = findView(R.id.et_server_name);
        roleNameEdit = findView(R.id.et_role_name);
        roleIdEdit = findView(R.id.et_role_id);
        rewardText = findView(R.id.tv_rebate_reward);
        Button submitButton = findView(R.id.btn_rebate_submit);
        if (info != null) {
            GlideLoader.loadRoundedPlaceholder(_mActivity, info.getGameicon(), iconImage, 2131624194);
            gameNameText.setText(info.getGamename());
            xhText.setText(info.getXh_showname());
            totalText.setText(info.getUsable_total());
            dayText.setText(info.getDay_time());
        }
        rewardText.setOnClickListener(v ->
                startForResult(RewardEditFragment.newInstance(rewardText.getText().toString(), 200), REQUEST_REWARD));
        submitButton.setOnClickListener(v -> submit());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REWARD && resultCode == RESULT_OK && data != null) {
            rewardText.setText(data.getString("data"));
        }
    }

    private void submit() {
        String server = serverEdit.getText().toString().trim();
        String roleName = roleNameEdit.getText().toString().trim();
        String roleId = roleIdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(roleName) || TextUtils.isEmpty(roleId)) {
            vo.p(_mActivity, getResString(R.string.toast_tips_field_cannot_empty));
            return;
        }
        if (info == null || viewModel == null) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("gameid", String.valueOf(info.getGameid()));
        params.put("game_type", String.valueOf(gameType));
        params.put("xh_showname", info.getXh_showname());
        params.put("usable_total", info.getUsable_total());
        params.put("day_time", info.getDay_time());
        params.put("servername", server);
        params.put("role_name", roleName);
        params.put("role_id", roleId);
        params.put("reward", rewardText.getText().toString().trim());
        viewModel.submitRebateForm(params, new ao<BaseVo>() {
            @Override
            public void c(BaseVo data) {
                if (data == null) return;
                if (data.isStateOK()) {
                    vo.m(_mActivity, getResString(R.string.success));
                    setFragmentResult(RESULT_OK, null);
                    pop();
                } else {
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
