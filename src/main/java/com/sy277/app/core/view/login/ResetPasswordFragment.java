/*
 * Drives a password-reset screen: the user enters an account name, requests a verification code,
 * then submits the code with a new password through LoginViewModel. Sending a code and submitting
 * both check the fields first and stop at the first empty one with a message. A successful code
 * request starts a countdown runnable on the fragment's Handler, which relabels and disables the
 * send button once per second; onDestroy removes it. A successful reset closes the fragment with
 * pop().
 */
package com.sy277.app.core.view.login;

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
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.vm.login.LoginViewModel;

public class ResetPasswordFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {
    private EditText etUsername;
    private EditText etPassword;
    private TextView tvSend;
    private EditText etCode;
    private CheckBox cbShowPwd;
    private Button btnReset;
    /**
     * The ID check makes the listener ignore any button other than cb_show_pwd.
     */
    CompoundButton.OnCheckedChangeListener showPwdListener = ((buttonView, isChecked) -> {
        if (buttonView.getId() == R.id.cb_show_pwd) {
            togglePasswordVisibility(etCode, isChecked);
        }
    });
    /**
     * Seconds left in the send-code countdown. The runnable decrements before it displays, so a
     * value of 60 first shows as 59s.
     */
    private int countdown = 60;
    Handler handler = new Handler();
    private TextView tvKefu;
    /**
     * Each run is one tick. Starting from 60 it shows 59s, 58s … 0s at one-second intervals. The
     * run after 0s drops the value to -1, restores the send label, re-enables the button and
     * resets the value to 60 for the next request.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                tvSend.setText(getAppString(2131822168));
                tvSend.setEnabled(true);
                setCountdownActive(false);
                countdown = 60;
                // This run does not repost, so this removes any other pending post of the same
                // runnable and ends a stray second chain here too.
                handler.removeCallbacks(this);
            } else {
                setCountdownActive(true);
                // Keeping the button disabled while counting stops a second code request from
                // starting a second, overlapping chain.
                tvSend.setEnabled(false);
                tvSend.setText(countdown + "s");
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private void togglePasswordVisibility(EditText editText, boolean show) {
        if (show) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493019;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        initViews();
        initActionBar("");
        // 8 is View.GONE, which hides the title line.
        setTitleLineVisibility(8);
    }

    private void initViews() {
        LinearLayout llContentLayout = (LinearLayout) findView(R.id.ll_content_layout);
        etUsername = (EditText) findView(R.id.et_username);
        etPassword = (EditText) findView(R.id.et_pwd);
        tvSend = (TextView) findView(R.id.tv_send);
        etCode = (EditText) findView(R.id.et_yzm);
        cbShowPwd = (CheckBox) findView(R.id.cb_show_pwd);
        btnReset = (Button) findView(R.id.btn_reg);
        tvKefu = (TextView) findView(R.id.tv_kefu);

        setCountdownActive(false);
        cbShowPwd.setOnCheckedChangeListener(showPwdListener);
        // The listener is attached before this call, so turning the box on here goes through it
        // the same way a user tap would.
        cbShowPwd.setChecked(true);

        tvSend.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view ID to the three click targets registered in initViews.
        int id = view.getId();
        if (id == R.id.btn_reg) {
            submitReset();
        } else if (id == R.id.tv_kefu) {
            openKefu();
        } else if (id == R.id.tv_send) {
            onSendCodeClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the runnable does not touch the views after the
        // fragment is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Checks the account, then the code, then the password, each trimmed so whitespace-only input
     * counts as empty. The request is sent only when all three are present.
     */
    public void submitReset() {
        String username = etUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            vo.o(_mActivity, 2131821717);
            return;
        }

        String yzm = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            vo.p(_mActivity, this.getAppString(2131821352));
            return;
        }

        String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            vo.o(_mActivity, 2131821746);
            return;
        }

        // The password comes before the code here, matching resetPassword's parameter order rather
        // than the order the fields were read.
        resetPassword(username, pwd, yzm);
    }

    private void resetPassword(String username, String pwd, String yzm) {
        LoginViewModel loginViewModel = (LoginViewModel) viewModel;
        // With no view model, nothing happens and no message is shown.
        if (loginViewModel != null) {
            loginViewModel.resetPassword(username, pwd, yzm, new ao<BaseVo>() {
                @Override
                public void e() {
                    super.e();
                    showLoading();
                }

                @Override
                public void c(BaseVo data) {
                    // A null response is ignored. A non-OK one shows the message returned with it
                    // and keeps the screen open.
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, ResetPasswordFragment.this.getAppString(2131822004));
                            // Closes this fragment after showing the success message.
                            pop();
                        } else {
                            vo.b(data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }
            });
        }
    }


    public void openKefu() {
        KefuLauncher.instance.openKefuWithPermissions(_mActivity, true);
    }

    /**
     * Only the account name is needed to request a code. An empty name shows the same prompt as
     * submitReset.
     */
    public void onSendCodeClick() {
        String username = etUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            vo.o(_mActivity, 2131821717);
            return;
        }
        requestVerificationCode(username);
    }

    private void setCountdownActive(boolean isActive) {
    }

    private void requestVerificationCode(String username) {
        LoginViewModel loginViewModel = (LoginViewModel) viewModel;
        if (loginViewModel != null) {
            loginViewModel.getVerificationCode(username, 2, new ao<VerificationCodeVo>() {
                @Override
                public void e() {
                    super.e();
                    showLoadingWithText(getAppString(2131822220));
                }

                @Override
                public void c(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, _mActivity.getResources().getString(2131821745));

                            // post rather than postDelayed runs the first tick at once, so the
                            // button shows 59s immediately after success.
                            handler.post(countdownRunnable);
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }
            });
        }
    }
}
