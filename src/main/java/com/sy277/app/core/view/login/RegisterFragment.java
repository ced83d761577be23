/*
 * Registration screen with two panels in a ViewAnimator: phone (number, verification code,
 * password) and email (address, password, confirmation). onClick checks which panel is showing to
 * choose the validation and submit path. The agreement checkbox enables or disables the submit
 * button. Sending a code starts a one-second countdown that runs on handler and shares the
 * countdown field. Both register calls end in handleRegisterResult, which saves the account and
 * finishes the hosting activity on success. Returning from the agreement browser with request code
 * 6000 re-checks the agreement.
 */
package com.sy277.app.core.view.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.dp;
import com.bytedance.bdtracker.rs;
import com.bytedance.bdtracker.ss;
import com.bytedance.bdtracker.us;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.yl;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.BooleanConstants;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.vm.login.LoginViewModel;
import com.sy277.app.utils.TimeUtils;
import com.tencent.mmkv.MMKV;

public class RegisterFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {
    /**
     * One listener serves three checkboxes and picks the field by id; note that cb_show_password
     * controls etPhonePassword.
     */
    CompoundButton.OnCheckedChangeListener pwdCheckedListener = (buttonView, isChecked) -> {
        int buttonId = buttonView.getId();
        if (buttonId == R.id.cb_show_password) {
            setPasswordVisible(this.etPhonePassword, isChecked);
        } else if (buttonId == R.id.cb_show_email_password) {
            setPasswordVisible(this.etEmailPassword, isChecked);
        } else if (buttonId == R.id.cb_show_confirm_password) {
            setPasswordVisible(this.etConfirmPassword, isChecked);
        }
    };
    /**
     * Its child that is currently showing decides the mode; isPhoneMode compares that child's id
     * with cl_phone.
     */
    private ViewAnimator viewAnimator;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etVerificationCode;
    private TextView tvSendCode;
    private EditText etPhonePassword;
    private CheckBox cbShowPhonePassword;
    private EditText etEmail;
    private EditText etEmailPassword;
    private CheckBox cbShowEmailPassword;
    private EditText etConfirmPassword;
    private CheckBox cbShowConfirmPassword;
    private CheckBox cbAgreement;
    private TextView tvAgreementLabel;
    private TextView tvUserAgreement;
    private SuperButton btnSubmit;
    private TextView tvSwitchMode;
    private ImageView ivSwitchIcon;
    private TextView tvPrivacyPolicy;

    /**
     * Hides loading first because this runs from the result callback. A null result does nothing.
     * Success needs both isStateOK() and non-null data, and ends the whole activity rather than
     * popping this fragment.
     */
    private void handleRegisterResult(UserInfoVo data) {
        hideLoading();
        if (data != null) {
            if (data.isStateOK() && data.getData() != null) {
                vo.n(getResString(2131822254));
                us.b().l();
                rs.b().e();
                // Passes the uid as a string together with the username from the returned data.
                ss.a().c(String.valueOf(data.getData().getUid()), data.getData().getUsername());
                saveLoginInfo(data.getLoginAccount(), data.getData());
                _mActivity.finish();
            } else {
                vo.a(_mActivity, data.getMsg());
            }
        }
    }

    private void saveLoginInfo(String loginName, UserInfoVo.DataBean data) {
        if (mViewModel != null) mViewModel.saveLoginUser(loginName, data);
    }

    /**
     * Changes the input type and then moves the cursor to the end, so the text stays in place when
     * visibility toggles.
     */
    private void setPasswordVisible(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Looks up every view, sets the initial texts and listeners, then applies the default states.
     * The listeners are attached before setChecked and performClick below, which depend on them.
     */
    private void initViews() {
        LinearLayout llRoot = findView(R.id.ll_content_layout);
        viewAnimator = findView(R.id.view_animator);
        tvTitle = findView(R.id.tv_title);
        ConstraintLayout clPhone = findView(R.id.cl_phone);
        etPhone = findView(R.id.et_phone);
        etVerificationCode = findView(R.id.et_verification_code);
        tvSendCode = findView(R.id.tv_send_code);
        etPhonePassword = findView(R.id.et_phone_password);
        cbShowPhonePassword = findView(R.id.cb_show_password);
        ConstraintLayout clEmail = findView(R.id.cl_email);
        etEmail = findView(R.id.et_email);
        etEmailPassword = findView(R.id.et_email_password);
        cbShowEmailPassword = findView(R.id.cb_show_email_password);
        etConfirmPassword = findView(R.id.et_confirm_password);
        cbShowConfirmPassword = findView(R.id.cb_show_confirm_password);
        cbAgreement = findView(R.id.cb_agreement);
        tvAgreementLabel = findView(R.id.tv_agreement_label);
        tvUserAgreement = findView(R.id.tv_user_agreement);
        btnSubmit = findView(R.id.btn_register);
        tvSwitchMode = findView(R.id.tv_switch_mode);
        ivSwitchIcon = findView(R.id.iv_switch_icon);
        tvPrivacyPolicy = findView(R.id.tv_privacy_policy);

        tvSendCode.setText(getResString(2131820996));
        tvTitle.setText(getResString(2131821639));

        tvSwitchMode.setOnClickListener(this);
        ivSwitchIcon.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        cbShowEmailPassword.setOnCheckedChangeListener(pwdCheckedListener);
        cbShowPhonePassword.setOnCheckedChangeListener(pwdCheckedListener);
        cbShowConfirmPassword.setOnCheckedChangeListener(pwdCheckedListener);

        // 设置动画
        viewAnimator.setInAnimation(AnimationUtils.loadAnimation(_mActivity, 2130771988));
        viewAnimator.setOutAnimation(AnimationUtils.loadAnimation(_mActivity, 2130771991));
        //确认密码显示密码
        cbShowConfirmPassword.setChecked(true);

        setupAgreement();

        // When the stored flag is false or missing, a simulated tap goes through onClick and moves
        // to the next panel, with the title and switch label updated as for a real tap.
        if (!MMKV.defaultMMKV().decodeBool("IS_CHINA_IP", false)) tvSwitchMode.performClick();
    }

    /**
     * Only checks that the trimmed number is non-empty before requesting; the format isn't checked
     * here.
     */
    private void sendVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821717));
            return;
        }
        requestVerificationCode(phone);
    }

    /**
     * Builds a rounded background whose radius scales with density: at density 2.0 the radius is
     * 24 pixels. The colour depends on whether the countdown is running.
     */
    private void updateSendCodeButton(boolean isLoading) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(density * 12);
        if (isLoading) {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099817));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099862));
        }
    }

    /**
     * Ties the submit button to the agreement: checked gives the enabled colours, text and
     * checkbox drawable, unchecked disables submitting.
     */
    private void updateSubmitButton(CompoundButton buttonView, boolean isChecked) {
        btnSubmit.e(ContextCompat.getColor(_mActivity,
                isChecked ? 2131099949 : 2131099801));
        btnSubmit.f();
        btnSubmit.setTextColor(ContextCompat.getColor(_mActivity,
                isChecked ? 2131100137 : 2131099815));
        btnSubmit.setEnabled(isChecked);
        buttonView.setButtonDrawable(isChecked ? 2131624106 : 2131624113);
    }

    private void setupAgreement() {
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> updateSubmitButton(buttonView, isChecked));
        cbAgreement.setChecked(true);
        // setChecked fires the listener only on a change, so this explicit call makes sure the
        // button is styled even if the box was already checked.
        updateSubmitButton(cbAgreement, true);

        // 用户协议点击事件
        tvAgreementLabel.setOnClickListener(v -> cbAgreement.setChecked(!cbAgreement.isChecked()));
        tvUserAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(_mActivity, BrowserActivity.class);
            intent.putExtra("url", yl.a);
            // Opened for result with request code 6000, which onFragmentResult answers by
            // re-checking the agreement.
            _mActivity.startActivityForResult(intent, 6000);
        });

        // The colour span covers only the text from index 0 to 1, so only the first character is
        // tinted.
        if (BooleanConstants.TRUE_VALUE) {
            StringBuilder sb = new StringBuilder(getResString(2131820948));
            SpannableString colorString = new SpannableString(sb.toString());
            colorString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099751)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPrivacyPolicy.setText(colorString);
            tvPrivacyPolicy.setOnClickListener(v -> {
                Intent intent = new Intent(_mActivity, BrowserActivity.class);
                intent.putExtra("url", yl.b);
                _mActivity.startActivityForResult(intent, 6000);
            });
        }
    }

    private void requestVerificationCode(String phone) {
        // The second argument is passed as 1 with the phone number; nothing happens when
        // mViewModel is null.
        if (mViewModel != null) mViewModel.getVerificationCode(phone, 1, new ao<VerificationCodeVo>() {
            @Override
            public void c(VerificationCodeVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                        // Posted straight away, so the first run drops the countdown from 60 to 59
                        // and shows "59s".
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

            @Override
            public void e() {
                super.e();
                showLoading(getResString(2131820997));
            }
        });
    }

    /**
     * Reads the view the animator is showing right now, so it reflects a showNext that has just
     * been called.
     */
    private boolean isPhoneMode() {
        return viewAnimator.getCurrentView().getId() == R.id.cl_phone;
    }

    private void doRegisterByPhone(String phone, String code, String password) {
        if (mViewModel != null) mViewModel.registerAccount(phone, code, password, new ao<UserInfoVo>() {

            @Override
            public void c(UserInfoVo data) {
                handleRegisterResult(data);
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
            }

            @Override
            public void e() {
                super.e();
                showLoading(getResString(2131822229));
            }
        });
    }

    /**
     * Checks run in this order: phone, code, the isInvalidPassword test, empty password, then
     * length. Example: "abc12" (5 characters) shows the hint, 6 to 18 characters go ahead, and 19
     * are refused.
     */
    private void submitPhoneRegister() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            vo.o(_mActivity, 2131821717);
            return;
        }
        String code = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            vo.p(_mActivity, etVerificationCode.getHint());
            return;
        }
        String pwd = etPhonePassword.getText().toString().trim();
        if (TimeUtils.isInvalidPassword(pwd)) {
            vo.p(_mActivity, getResString(2131821214));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            vo.p(_mActivity, etPhonePassword.getHint());
            return;
        }
        // The bounds are inclusive, measured after trimming.
        if (pwd.length() >= 6 && pwd.length() <= 18) {
            doRegisterByPhone(phone, code, pwd);
        } else {
            vo.p(_mActivity, etPhonePassword.getHint());
        }
    }

    private void doRegisterByEmail(String email, String password) {
        if (mViewModel != null) mViewModel.registerByEmail(email, password, new ao<UserInfoVo>() {
            @Override
            public void c(UserInfoVo data) {
                handleRegisterResult(data);
            }

            @Override
            public void d() {
                super.d();
                hideLoading();
            }

            @Override
            public void e() {
                super.e();
                showLoading(getResString(2131822229));
            }
        });
    }

    /**
     * Email path: unlike the phone path, it has no code but requires a matching confirmation.
     */
    private void submitEmailRegister() {
        String email = etEmail.getText().toString().trim();
        // The address is refused only when it has no "@" and dp.b(email) is also false; meeting
        // either one lets it through.
        if (!email.contains("@") && !dp.b(email)) {
            vo.p(_mActivity, etEmail.getHint());
            return;
        }
        String pwd = etEmailPassword.getText().toString().trim();
        if (TimeUtils.isInvalidPassword(pwd)) {
            vo.p(_mActivity, getResString(2131821214));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            vo.p(_mActivity, etEmailPassword.getHint());
            return;
        }
        // The confirmation is checked only once the length passes, and it must equal the trimmed
        // password exactly, case included.
        if (pwd.length() >= 6 && pwd.length() <= 18) {
            String confirmPwd = etConfirmPassword.getText().toString().trim();
            if (TextUtils.isEmpty(confirmPwd)) {
                vo.p(_mActivity, etConfirmPassword.getHint());
                return;
            }
            if (!TextUtils.equals(pwd, confirmPwd)) {
                vo.p(_mActivity, getResString(2131821148));
                return;
            }

            doRegisterByEmail(email, pwd);

        } else {
            vo.p(_mActivity, etEmailPassword.getHint());
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493018;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    /**
     * Seconds left before a new code can be requested; it is reset to 60 when the countdown ends.
     */
    private int countdown = 60;
    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * fragment; the runnable below touches views through it.
     */
    Handler handler = new Handler();
    /**
     * Each run first decrements, then either shows the seconds left and reposts after 1000 ms, or
     * ends. Trace: runs show 59s down to 0s, and the next run reaches -1, restores the label,
     * re-enables the button and resets to 60.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;

            if (countdown < 0) {
                tvSendCode.setText(getResString(2131822168));
                tvSendCode.setEnabled(true);
                updateSendCodeButton(false);
                countdown = 60;  // Reset countdown
                // Removes any still-queued posts of this runnable so no extra tick follows the
                // reset.
                handler.removeCallbacks(this);
            } else {
                updateSendCodeButton(true);
                tvSendCode.setEnabled(false);
                tvSendCode.setText(countdown + "s");
                handler.postDelayed(this, 1000); // Update every second
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText("");
        setTitleBarVisibility(View.GONE);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit uses the panel shown at the moment of the tap.
        if (id == R.id.btn_register) {
            if (isPhoneMode()) submitPhoneRegister();
            else submitEmailRegister();

        } else if (id == R.id.tv_send_code) {
            sendVerificationCode();

        } else if (id == R.id.iv_switch_icon || id == R.id.tv_switch_mode) {
            // The panel switches first, so the checks below see the new mode. The title and switch
            // label swap the same two resource strings, and the switch colour and icon are set for
            // each mode.
            viewAnimator.showNext();
            if (isPhoneMode()) {
                tvSwitchMode.setText(getResString(2131822078));
                tvSwitchMode.setTextColor(Color.parseColor("#288DFF"));
                ivSwitchIcon.setImageResource(2131624210);
                tvTitle.setText(getResString(2131821639));
            } else {
                tvSwitchMode.setText(getResString(2131821639));
                tvSwitchMode.setTextColor(Color.parseColor("#FF9D00"));
                ivSwitchIcon.setImageResource(2131624211);
                tvTitle.setText(getResString(2131822078));
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return zl.f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued countdown ticks so none run against this fragment's views after it is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 6000) {
            cbAgreement.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
