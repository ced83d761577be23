/*
 * Registration screen: attemptRegister validates the account and two password entries, and
 * requestRegister sends them through the view model's register call. On success it passes the
 * account and returned data to wl.a() and finishes the whole host activity. initViews wires the
 * two password visibility toggles, then initListeners sets up the agreement checkbox and the
 * user-agreement and privacy links. The register button's enabled state and colours follow the
 * agreement checkbox, which starts checked and is checked again whenever onFragmentResult sees
 * request code 6000. Validation stops at the first failing check and shows a message.
 */
package com.sy277.app.appstore.audit.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.dp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.bytedance.bdtracker.yl;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.BooleanConstants;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.appstore.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.utils.TimeUtils;

/**
 * 描述：注册
 */
public class AuditRegisterFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox passwordToggle;
    private EditText confirmPasswordInput;
    private CheckBox confirmPasswordToggle;
    private CheckBox agreementCheckBox;
    private TextView agreementLabel;
    private TextView userAgreementLink;
    private SuperButton registerButton;
    private TextView privacyLink;

    /**
     * Chooses the visible or masked password input type, then puts the caret back at the end of
     * the text.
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
     * Both toggles get their listener before the confirm toggle is checked, so that check can
     * switch the confirmation field to visible text while the main password field stays masked.
     */
    private void initViews() {
        accountInput = (EditText) findViewById(R.id.et_register_account);
        passwordInput = (EditText) findViewById(R.id.et_register_password);
        passwordToggle = (CheckBox) findViewById(R.id.password_toggle);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.confirm_password_toggle);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreementLabel = (TextView) findViewById(R.id.agreement_label);
        userAgreementLink = (TextView) findViewById(R.id.user_agreement_link);
        registerButton = (SuperButton) findViewById(R.id.register_button);
        privacyLink = (TextView) findViewById(R.id.privacy_link);

        registerButton.setOnClickListener(this);
        passwordToggle.setOnCheckedChangeListener(passwordToggleListener);
        confirmPasswordToggle.setOnCheckedChangeListener(passwordToggleListener);
        confirmPasswordToggle.setChecked(true);

        initListeners();
    }

    /**
     * A single listener serves both toggles and picks the matching field by view id.
     */
    CompoundButton.OnCheckedChangeListener passwordToggleListener = (buttonView, isChecked) -> {
        switch (buttonView.getId()) {
            case R.id.password_toggle:
                setPasswordVisible(passwordInput, isChecked);
                break;
            case R.id.confirm_password_toggle:
                setPasswordVisible(confirmPasswordInput, isChecked);
                break;
        }
    };
    //注册按钮切换
    private void updateRegisterButtonState(CompoundButton buttonView, boolean isChecked) {
        registerButton.e(ContextCompat.getColor(_mActivity, isChecked ? R.color.shadow_button_enabled : R.color.shadow_button_disabled));
        registerButton.f();

        registerButton.setTextColor(ContextCompat.getColor(_mActivity, isChecked ? R.color.white : R.color.register_button_text_disabled));
        registerButton.setEnabled(isChecked);
        buttonView.setButtonDrawable(isChecked ? R.drawable.agreement_checkbox_enabled : R.drawable.agreement_checkbox_disabled);
    }

    /**
     * Checks run in this order: the account must pass dp.b, the trimmed password goes through
     * TimeUtils.hasBlankCharacter, then must be non-empty and 6 to 18 characters long, and the
     * confirmation must be non-empty and equal to it. The first failure shows a message and
     * returns.
     */
    private void attemptRegister() {
        final String account = accountInput.getText().toString().trim();
        if (!dp.b(account)) {
            vo.p(_mActivity, accountInput.getHint());
            return;
        }
        final String curPwd = passwordInput.getText().toString().trim();
        if (TimeUtils.hasBlankCharacter(curPwd)) {
            vo.p(_mActivity, getResString(R.string.om_lhh_str_not_support_blank_character_hint));
            return;
        }
        if (TextUtils.isEmpty(curPwd)) {
            vo.p(_mActivity, passwordInput.getHint());
            return;
        }
        // The bounds are inclusive: 6 and 18 characters pass, while "abc12" (5) or a 19-character
        // password shows the password hint.
        if (curPwd.length() < 6 || curPwd.length() > 18) {
            vo.p(_mActivity, passwordInput.getHint());
            return;
        }
        final String curVerifyPwd = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(curVerifyPwd)) {
            vo.p(_mActivity, confirmPasswordInput.getHint());
            return;
        }
        // Both values are trimmed before this comparison, so "abc123 " and "abc123" count as
        // matching.
        if (!TextUtils.equals(curPwd, curVerifyPwd)) {
            vo.p(_mActivity, getResString(R.string.om_lhh_str_verify_password_not_match));
            return;
        }

        requestRegister(account, curPwd);
    }

    /**
     * Hides the loading view here as well as in the callback's d. A null response shows nothing. A
     * response that is not stateOK or has no data shows its message. On success it finishes
     * _mActivity instead of popping, which closes the activity that hosts this fragment.
     */
    private void handleRegisterResult(String account, LhhUserInfoVo data) {
        hideLoading();
        if (data != null) {
            if (!data.isStateOK() || data.getData() == null) {
                vo.a(_mActivity, data.getMsg());
            } else {
                vo.n(getResString(R.string.om_lhh_str_request_register_success));
                wl.a().i(account);
                wl.a().g(data.getData());
                _mActivity.finish();
            }
        }
    }

    /**
     * The listener is attached before setChecked(true), and updateRegisterButtonState is also
     * called directly. setChecked fires the listener only when the state changes, so the direct
     * call makes the button start enabled either way.
     */
    private void initListeners() {
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateRegisterButtonState(buttonView, isChecked));
        agreementCheckBox.setChecked(true);
        updateRegisterButtonState(agreementCheckBox, true);
        // Tapping the label toggles the box, and that change goes through the same listener.
        agreementLabel.setOnClickListener(v -> agreementCheckBox.setChecked(!agreementCheckBox.isChecked()));
        // Opens BrowserActivity with yl.a under the "url" extra, using request code 6000, the code
        // onFragmentResult checks for.
        userAgreementLink.setOnClickListener(v -> {
            Intent intent = new Intent(_mActivity, BrowserActivity.class);
            intent.putExtra("url", yl.a);
            _mActivity.startActivityForResult(intent, 6000);
        });
        // The privacy link is set up only when BooleanConstants.TRUE_VALUE is true.
        if (BooleanConstants.TRUE_VALUE) {
            StringBuilder sb = new StringBuilder();
            sb.append(getResString(R.string.privacy_policy));
            SpannableString ss = new SpannableString(sb.toString());
            // The span runs from 0 to 1, so only the first character of the privacy policy text is
            // coloured.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.btn_hit_color_v6)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            privacyLink.setText(ss);
            privacyLink.setOnClickListener(v -> {
                Intent intent = new Intent(_mActivity, BrowserActivity.class);
                intent.putExtra("url", yl.b);
                _mActivity.startActivityForResult(intent, 6000);
            });
        }
    }

    /**
     * Nothing happens if mViewModel is null. The callback's e override shows the registering
     * message, d hides it, and c passes the response with the entered account to
     * handleRegisterResult.
     */
    private void requestRegister(final String account, final String pwd) {
        if (mViewModel != null)
            mViewModel.register(account, pwd, new ao<LhhUserInfoVo>() {
                @Override
                public void c(LhhUserInfoVo data) {
                    handleRegisterResult(account, data);
                }

                @Override
                public void d() {
                    super.d();
                    hideLoading();
                }

                @Override
                public void e() {
                    super.e();
                    showLoading(getResString(R.string.om_lhh_str_request_register));
                }
            });
    }

    @Override
    public void initView(Bundle argsa) {
        super.initView(argsa);
        showContentView();
        setTitleText("");
        setTitleBarVisibility(View.GONE);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Any result with request code 6000 checks the agreement box again, whatever resultCode and
     * data are.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 6000) {
            agreementCheckBox.setChecked(true);
        }
    }

    /**
     * Only the register button is routed here; the label and links use their own lambdas.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                attemptRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Returns zl.f.
     */
    @Override
    public Object getStateEventKey() {
        return zl.f;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lhh_fragment_audit_register;
    }
}
