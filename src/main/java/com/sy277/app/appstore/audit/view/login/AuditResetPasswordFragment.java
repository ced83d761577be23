/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code with a new password through the view model. A stateOK reply to the code request posts
 * countdownRunnable on countdownHandler. The runnable repeats every second, showing the remaining
 * seconds on the send button and keeping it disabled. When the count drops below zero it restores
 * the send label, re-enables the button and resets the counter to 60. A successful reset pops this
 * fragment, onDestroy removes any pending countdown tick, and the customer service link opens
 * KefuLauncher.
 */
package com.sy277.app.appstore.audit.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.KefuLauncher;

/**
 * 描述：重置密码
 */
public class AuditResetPasswordFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {
    private EditText accountInput;
    private EditText verificationCodeInput;
    private CheckBox passwordToggle;
    private EditText newPasswordInput;
    private Button submitButton;
    private TextView customerServiceLink;
    private TextView sendCodeButton;

    /**
     * Chooses the visible or masked password input type, then moves the caret to the end of the
     * text.
     */
    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * The toggle's listener is attached before it is checked, so the check can switch the
     * password_input field to visible text.
     */
    private void initViews() {
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_content_layout);
        accountInput = (EditText) findViewById(R.id.et_account);
        newPasswordInput = (EditText) findViewById(R.id.et_password);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        // This field is bound to R.id.password_input, and submit reads the SMS code from it.
        verificationCodeInput = (EditText) findViewById(R.id.password_input);
        passwordToggle = (CheckBox) findViewById(R.id.password_toggle);
        submitButton = (Button) findViewById(R.id.submit_button);
        customerServiceLink = (TextView) findViewById(R.id.customer_service_link);
        setCountdownActive(false);
        passwordToggle.setOnCheckedChangeListener(passwordToggleListener);
        passwordToggle.setChecked(true);
        sendCodeButton.setOnClickListener(this);
        customerServiceLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Only the password_toggle id is handled, and it switches the password_input field that holds
     * the SMS code.
     */
    CompoundButton.OnCheckedChangeListener passwordToggleListener = (buttonView, isChecked) -> {
        switch (buttonView.getId()) {
            case R.id.password_toggle:
                setPasswordVisible(verificationCodeInput, isChecked);
                break;
        }
    };

    /**
     * Seconds left before the code can be sent again; it starts at 60 and is set back to 60 when
     * the countdown ends.
     */
    private int countdownSeconds = 60;
    Handler countdownHandler = new Handler();
    /**
     * Each run decrements first, so the tick posted right after a successful send shows "59s".
     * Runs showing 59 down to 0 follow at one-second intervals, and the run after "0s" takes the
     * count to -1 and ends the countdown, about 60 seconds after the send.
     */
    Runnable countdownRunnable = new Runnable() {
        public void run() {
            countdownSeconds--;
            if (countdownSeconds < 0) {
                sendCodeButton.setText(getResString(R.string.om_lhh_send));
                sendCodeButton.setEnabled(true);
                setCountdownActive(false);
                countdownSeconds = 60;
                // Removes any queued copy of this runnable so the finished countdown does not keep
                // ticking.
                countdownHandler.removeCallbacks(this);
            } else {
                setCountdownActive(true);
                sendCodeButton.setEnabled(false);
                sendCodeButton.setText(countdownSeconds + "s");
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 倒计时状态切换，暂无样式处理
     * @param active
     */
    private void setCountdownActive(boolean active) {
    }


    /**
     * Nothing happens if mViewModel is null; 2 is passed as the second argument of sendSmsCode.
     * The callback's e override shows the sending message and d hides it. A non-stateOK reply
     * shows its message, a null reply shows nothing, and only a stateOK reply starts the
     * countdown.
     */
    private void requestVerificationCode(final String account) {
        if (mViewModel != null)
            mViewModel.sendSmsCode(account, 2, new ao<VerificationCodeVo>() {
                @Override
                public void c(VerificationCodeVo data) {
                    if (data != null) {
                        if (!data.isStateOK()) {
                            vo.a(_mActivity, data.getMsg());
                        } else {
                            vo.m(_mActivity, _mActivity.getResources().getString(R.string.send_ok));
                            // post runs the first tick at once, not after a one-second delay.
                            countdownHandler.post(countdownRunnable);
                        }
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
                    showLoading(getResString(R.string.om_lhh_str_sending_verification_code));
                }
            });
    }

    /**
     * Nothing happens if mViewModel is null. A non-stateOK reply shows its message through vo.b,
     * and a stateOK reply shows reset_password_success and pops back. The e override uses the
     * default loading view, and d hides it.
     */
    private void resetPassword(String phone, String password, String smsCode) {
        if (mViewModel != null)
            mViewModel.resetPassword(phone, password, smsCode, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (!data.isStateOK()) {
                            vo.b(data.getMsg());
                        } else {
                            vo.m(_mActivity, getResString(R.string.reset_password_success));
                            pop();
                        }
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
                    showDefaultLoading();
                }
            });
    }

    @Override
    public void initView(Bundle argsa) {
        super.initView(argsa);
        showContentView();
        initViews();
        setTitleText("");
        setTitleBarVisibility(View.GONE);
    }

    /**
     * Removes pending ticks so the runnable does not touch the send button after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendVerificationCode();
                break;
            case R.id.customer_service_link:
                openCustomerService();
                break;
            case R.id.submit_button:
                submit();
                break;
        }
    }

    /**
     * The phone, SMS code and new password are each trimmed and checked in that order, and the
     * first empty one shows its message and stops. The new password gets no length check here,
     * unlike the 6 to 18 rule on registration.
     */
    public void submit() {
        String phone = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            //手机号不能为空
            vo.o(_mActivity, R.string.phone_cant_empty);
            return;
        }

        String smsCode = verificationCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            vo.p(_mActivity, getResString(R.string.om_lhh_str_verification_code_hint));
            return;
        }

        String password = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            vo.o(_mActivity, R.string.new_password_cant_empty);
            return;
        }
        resetPassword(phone, password, smsCode);
    }

    /**
     * The second argument passed to openKefuWithPermissions is true.
     */
    public void openCustomerService() {
        KefuLauncher.instance.openKefuWithPermissions(_mActivity, true);
    }

    /**
     * The only check before the request is that the trimmed phone is not empty. The send button
     * stays enabled until a successful reply starts the countdown.
     */
    public void sendVerificationCode() {
        String phone = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            //手机号不能为空
            vo.o(_mActivity, R.string.phone_cant_empty);
            return;
        }

        requestVerificationCode(phone);
    }

    /**
     * Returns null, like the login activity.
     */
    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lhh_fragment_audit_reset_password;
    }
}
