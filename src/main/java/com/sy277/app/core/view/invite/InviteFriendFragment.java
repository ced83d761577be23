/*
 * Shows the invite-a-friend screen. initView sets up the title bar, binds the views and wires
 * their clicks, then asks the view model for invite data, and onInviteData writes the returned
 * invite count and integral sum into two text views. The share and integral-detail clicks act only
 * when checkLogin() returns true, while the help icon always opens a plain dialog. Data is
 * requested again on each state refresh, and lazyLoad separately asks for page 1 of the invite
 * records.
 */
package com.sy277.app.core.view.invite;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.view.community.integral.IntegralDetailFragment;
import com.sy277.app.core.vm.invite.InviteViewModel;
import com.sy277.app.utils.TimeUtils;

public class InviteFriendFragment extends BaseFragment<InviteViewModel> {

    private TextView integralEntry;     // 点击进入积分明细
    private TextView integralSumText;   // 累计的积分汇总
    private TextView inviteCountText;   // 累计的邀请次数
    private Button shareButton;         // 邀请好友的按钮
    private ImageView helpIcon;     // 帮助 Icont


    /**
     * 初始化界面布局
     */
    private void initViews() {
        LinearLayout contentLayout = getViewById(2131297154);
        integralEntry = getViewById(R.id.tv_integral_entry);
        FrameLayout headerLayout = getViewById(R.id.fragment_title_bar);
        RelativeLayout headerLayout2 = getViewById(R.id.rl_title_bar);
        LinearLayout integralLayout = getViewById(R.id.ll_integral_layout);
        integralSumText = getViewById(R.id.tv_integral_sum);
        inviteCountText = getViewById(R.id.tv_invite_count);
        shareButton = getViewById(R.id.btn_share);
        helpIcon = getViewById(R.id.iv_icon);
        // The outline is built in code and scaled by density: at density 3 it has a 15 px corner
        // radius and a 3 px stroke. The int cast drops any fractional pixel from the stroke width.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(5 * density);
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131100137));
        integralEntry.setBackground(drawable);
        // Sharing needs both a logged-in user and an inviteHelper. If inviteHelper is null, the
        // click does nothing after the login check.
        shareButton.setOnClickListener(view -> {
            if (checkLogin()) {
                if (inviteHelper != null) {
                    inviteHelper.showInviteDialog(inviteInfo);
                }
            }
        });
        integralEntry.setOnClickListener(view -> {
            if (checkLogin()) {
                start(new IntegralDetailFragment());
            }
        });
        helpIcon.setOnClickListener(view -> {
            // The message joins two strings with a blank line between them, and the positive
            // button only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(_mActivity)
                    .setTitle(getStr(2131822024))
                    .setMessage(getStr(2131822021) + "\n\n" + getStr(2131822022))
                    .setPositiveButton(getStr(2131821926), (dialog1, which) -> {
                        dialog1.dismiss();
                    }).show();
            // This runs on the dialog that show() returned, after it is already on screen, with 16
            // and 14 as the sizes.
            TimeUtils.setDialogTextSize(dialog, 16, 14);
        });
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492990;
    }

    @Override
    public Object getStateEventKey() {
        // requestData casts this key to String, so it must stay a String or that cast throws a
        // ClassCastException.
        return zl.d;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Loads invite records from page 1. It is skipped silently when no view model is attached.
        if (mViewModel != null) {
            mViewModel.loadInviteRecords(1);
        }
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar();
        // 标题
        setTitleText("");
        // 返回按钮
        setBackIcon(2131623947);
        // 标题栏背景色
        setTitleBarColor(ContextCompat.getColor(_mActivity, 2131100137));
        setRightButtonVisibility(View.GONE);
        setTitleLineVisibility(View.VISIBLE);
        // 初始化界面布局
        initViews();
        // 请求数据
        requestData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // A state refresh repeats the same guarded request as initView, so both paths are bound by
        // requestData's conditions.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (mViewModel != null) {
            // A request is made only when the view model exists and vr.b().g() is true. Otherwise
            // nothing is fetched and the two counters keep whatever they already show.
            if (vr.b().g()) {
                String stateKey = (String) getStateEventKey();
                mViewModel.getInviteData(stateKey);
            }
        }
    }

    @Override
    public void onInviteData(InviteDataVo.DataBean data) {
        super.onInviteData(data);
        // A null payload leaves the previous numbers in place. Both values pass through
        // String.valueOf, so a count of 3 shows as "3".
        if (data != null) {
            inviteCountText.setText(String.valueOf(data.getCount()));
            integralSumText.setText(String.valueOf(data.getIntegral_sum()));
        }
    }
}
