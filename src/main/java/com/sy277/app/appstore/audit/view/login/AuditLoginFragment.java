/*
 * Login screen: it checks that the account and password fields are not empty, sends them through
 * the view model's login call, and on success passes the account and returned user data to wl.a()
 * before popping itself. initView hides the title bar and calls initViews, which looks up the
 * widgets, routes the login, register, history and forgot-password clicks to onClick, and prefills
 * the account field. The history button is shown only when wl.a().c() returns a non-empty list,
 * and the list's dialog writes the chosen entry into the account field. Register and
 * forgot-password push new AuditRegisterFragment and AuditResetPasswordFragment instances on top
 * of this one.
 */
package com.sy277.app.appstore.audit.view.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.appstore.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;

import java.util.List;

/**
 * 描述：登录
 */
public class AuditLoginFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {
    private AppCompatEditText accountInput;
    private AppCompatEditText passwordInput;
    private ImageView historyButton;
    private CheckBox passwordToggle;
    private Button loginButton;
    private TextView registerText;
    private TextView forgotPasswordText;
    private ImageView backButton;

    /**
     * Chooses the visible or masked password input type, then moves the caret to the end of the
     * current text so typing continues after the last character.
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
     * Every field is found by id here, so this must run after the layout exists; initView calls it
     * last.
     */
    private void initViews() {
        accountInput = (AppCompatEditText) findViewById(R.id.account_input);
        passwordInput = (AppCompatEditText) findViewById(R.id.password_input);
        historyButton = (ImageView) findViewById(R.id.history_button);
        passwordToggle = (CheckBox) findViewById(R.id.login_password_toggle);
        loginButton = (Button) findViewById(R.id.login_button);
        registerText = (TextView) findViewById(R.id.register_button);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password_text);
        backButton = (ImageView) findViewById(R.id.back_button);

        // The back arrow pops this fragment directly and does not go through onClick.
        backButton.setOnClickListener(v -> pop());

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        passwordToggle.setOnCheckedChangeListener(passwordToggleListener);

        // Prefills the account with the value from wl.a().b() and places the caret after it; a
        // null or empty value leaves the field untouched.
        String lastAccount = wl.a().b();
        if (!TextUtils.isEmpty(lastAccount)) {
            accountInput.setText(lastAccount);
            accountInput.setSelection(accountInput.getText().length());
        }

        // A null or empty list hides the history button with GONE, so the history dialog is
        // normally reachable only when entries exist.
        List<String> accountHistory = wl.a().c();
        if (accountHistory == null || accountHistory.size() == 0) {
            historyButton.setVisibility(View.GONE);
        } else {
            historyButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the login_password_toggle id is handled: checking it shows the password and unchecking
     * masks it again.
     */
    CompoundButton.OnCheckedChangeListener passwordToggleListener=(buttonView, isChecked) ->{

        switch (buttonView.getId()){
            case R.id.login_password_toggle:
                setPasswordVisible(passwordInput,isChecked);
                break;
        }
    };

    /**
     * Factory used by AuditLoginActivity; it attaches an empty argument Bundle.
     */
    public static AuditLoginFragment newInstance() {
        AuditLoginFragment fragment = new AuditLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView(Bundle argsa) {
        super.initView(argsa);
        showContentView();
        setTitleText("");
        setTitleBarVisibility(View.GONE);
        initViews();
    }

    /**
     * Reads the list again instead of reusing the one from initViews, and does nothing when it is
     * null or empty. The list is copied into an array for the dialog; choosing the second row
     * gives which = 1 and writes items[1] into the account field.
     */
    public void showAccountHistory() {
        List<String> accountHistory = wl.a().c();
        if (accountHistory != null && accountHistory.size() > 0) {
            String[] items = new String[accountHistory.size()];
            accountHistory.toArray(items);
            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            builder.setTitle(getResString(R.string.om_lhh_str_historical_account));
            builder.setItems(items, (dialog, which) -> {
                accountInput.setText(items[which]);
                accountInput.setSelection(accountInput.getText().length());
            });
            builder.create().show();
        }
    }

    /**
     * Nothing happens if mViewModel is null. The callback's e override shows the login loading
     * message, d hides it, and c handles the response.
     */
    private void login(final String account, final String pwd) {
        if (mViewModel != null)
            mViewModel.login(account, pwd, new ao<LhhUserInfoVo>() {
                @Override
                public void c(LhhUserInfoVo data) {
                    // A null response shows nothing, and a response whose getData() is null shows
                    // its message through vo.a.
                    if (data == null || data.getData() == null) {
                        if (data != null) vo.a(_mActivity, data.getMsg());
                    } else {
                        vo.n(getResString(R.string.lhh_str_login_success));
                        // The account passed on is the trimmed text that was typed, not a value
                        // taken from the response.
                        wl.a().i(account);
                        wl.a().g(data.getData());
                        pop();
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
                    showLoading(getResString(R.string.om_lhh_str_request_login));
                }
            });
    }

    /**
     * Both fields are trimmed before the checks, so input made only of spaces counts as empty and
     * shows that field's hint. The account is checked before the password, and login starts only
     * when both are filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    vo.p(_mActivity, accountInput.getHint());
                    return;
                }
                String pwd = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    vo.p(_mActivity, passwordInput.getHint());
                    return;
                }
                login(account, pwd);
                break;
            case R.id.register_button:
                start(new AuditRegisterFragment());
                break;
            case R.id.history_button:
                showAccountHistory();
                break;
            case R.id.forgot_password_text:
                start(new AuditResetPasswordFragment());
                break;
        }
    }

    /**
     * Returns zl.e, whereas the activity and the reset screen return null.
     */
    @Override
    public Object getStateEventKey() {
        return zl.e;
    }

    /**
     * The content container is the ll_content_layout view.
     */
    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lhh_fragment_audit_login;
    }
}
