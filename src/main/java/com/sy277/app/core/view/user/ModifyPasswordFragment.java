/*
 * Lets the stored user change their password with an SMS code. The send-code click reads the user
 * from vr.b().e() and requests a code for that mobile through the view model; only an accepted
 * request starts a 60-second countdown that hides the send button. The submit click checks the new
 * password and the code, then sends mobile, code and password to modifyPassword. On success it
 * calls vr.b().j(), opens LoginActivity and finishes the hosting activity. The handler, countdown
 * runnable and countdownSeconds are state shared between the request callback and the ticking
 * task.
 */
package com.sy277.app.core.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.vm.user.ModifyPasswordViewModel;
import com.sy277.app.utils.TimeUtils;

public class ModifyPasswordFragment extends BaseFragment<ModifyPasswordViewModel> {
    private TextView tipText;
    private TextView labelText;
    private TextView mobileText;
    private EditText codeInput;
    private TextView sendCodeView;
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private EditText newPasswordInput;
    private Button submitButton;

    /**
     * Set from data.getData() only when a code request succeeds with an OK state.
     */
    private String verifyToken;

    /**
     * Starts at 60 and is decremented before display, so the first tick shows 59. The last shown
     * value is 0, and the next tick hits -1 and restores the send button.
     */
    private int countdownSeconds = 60;
    /**
     * The no-argument Handler posts to the Looper of the thread that builds the fragment, so each
     * tick runs there and may touch views.
     */
    Handler handler = new Handler();
    // Ticks once per second; when the countdown runs out the send button is shown again
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds < 0) {
                sendCodeView.setVisibility(View.VISIBLE);
                countdownLayout.setVisibility(View.GONE);
                // Resetting here lets the next successful code request count down from 60 again.
                countdownSeconds = 60;
                // This branch does not repost, so the ticking stops; this call also drops any
                // other queued posts of this task.
                handler.removeCallbacks(this);
            } else {
                sendCodeView.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                countdownText.setText(String.valueOf(countdownSeconds));
                // Reposting itself every 1000 ms drives the countdown; each run is one second.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493004;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    public static ModifyPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar();
        initViews();
    }

    /**
     * setupViews must run after these lookups because it writes into the views found here.
     */
    private void initViews() {
        labelText = findViewById(2131297714);
        mobileText = findViewById(R.id.tv_mobile);
        codeInput = findViewById(R.id.et_code);
        sendCodeView = findViewById(R.id.tv_send_code);
        countdownLayout = findViewById(R.id.ll_number_download);
        countdownText = findViewById(R.id.tv_number_download);
        tipText = findViewById(R.id.tv_send_tip);
        newPasswordInput = findViewById(R.id.et_new_password);
        submitButton = findViewById(R.id.bt_next);
        FrameLayout closeBtn = findViewById(R.id.fl_close);

        setupViews();

        // The checks run in order and the first failure shows a message and returns: password
        // rule, empty password, empty code. If no user is stored, an empty mobile is still
        // submitted.
        submitButton.setOnClickListener(view -> {
            final String vpwd1 = newPasswordInput.getText().toString().trim();
            if (TimeUtils.isInvalidPassword(vpwd1)) {
                vo.p(_mActivity, getStr(2131821214));
                return;
            }
            if (TextUtils.isEmpty(vpwd1)) {
                vo.p(_mActivity, newPasswordInput.getHint());
                return;
            }
            final String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                vo.p(_mActivity, codeInput.getHint());
                return;
            }
            UserInfoVo.DataBean userInfo = vr.b().e();
            String mobile = "";
            if (userInfo != null) {
                mobile = userInfo.getMobile();
            }
            submitPasswordChange(mobile, code, vpwd1);
        });

        // The click does nothing when vr.b().e() returns no user.
        sendCodeView.setOnClickListener(view -> {
            UserInfoVo.DataBean userInfo = vr.b().e();
            if (userInfo != null) {
                requestVerifyCode(userInfo.getMobile());
            }
        });

    }

    /**
     * Passes 2 as the code type. In onSuccess, showSuccess runs before the null and state checks,
     * so the loading view clears even when the result is ignored.
     */
    private void requestVerifyCode(String mobile) {
        if (viewModel != null) {
            viewModel.sendVerificationCode(mobile, 2, new DataCallback<VerificationCodeVo>() {
                @Override
                public void onSuccess(final VerificationCodeVo data) {
                    showSuccess();
                    if (data == null) return;
                    if (!data.isStateOK()) {
                        vo.a(_mActivity, data.getMsg());
                        return;
                    }
                    vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the send button visible.
                    handler.post(countdownTask);
                    verifyToken = data.getData();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    showSuccess();
                }
            });
        }
    }

    /**
     * On an OK result it calls vr.b().j() and then opens LoginActivity. Finishing the activity
     * removes this screen from the back stack, so pressing back after the change does not return
     * here.
     */
    private void submitPasswordChange(String mobile, String code, String newPassword) {
        if (viewModel != null) {
            viewModel.modifyPassword(mobile, code, newPassword, new DataCallback<BaseVo>() {
                @Override
                public void onSuccess(final BaseVo data) {
                    if (data == null) return;
                    if (!data.isStateOK()) {
                        vo.a(_mActivity, data.getMsg());
                        return;
                    }
                    vo.m(_mActivity, getStr(2131822007));
                    vr instance = vr.b();
                    instance.j();
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                    _mActivity.finish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    showSuccess();
                }
            });
        }
    }

    public void setupViews() {
        setTitleText(getStr(2131822005));
        tipText.setText(getStr(2131821987));
        labelText.setText(getStr(2131820593));
        newPasswordInput.setHint(getStr(2131821370));
        // LengthFilter stops typing past 20 characters; longer text cannot be entered.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        newPasswordInput.setFilters(filters);
        newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT); // 设置文本输入类，使用密码样式


        // The mobile label stays unset when there is no stored user.
        UserInfoVo.DataBean userInfo = vr.b().e();
        if (userInfo != null) {
            mobileText.setText(TimeUtils.formatMobile(userInfo.getMobile()));
        }
    }
}
