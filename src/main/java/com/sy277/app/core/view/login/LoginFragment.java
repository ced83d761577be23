/*
 * Password login screen with account and password fields, a show-password toggle, a dropdown of
 * stored accounts, and links to registration and password reset. initView wires the views through
 * initViews, which also prefills the account field from vr.b().c() and shows the dropdown icon
 * only when vr.b().d() returns a non-empty list. Tapping login trims and checks both fields, then
 * doLogin passes them to LoginViewModel.loginWithPassword with a callback. That callback shows and
 * hides a loading indicator and reports errors. On a result carrying data it closes this fragment
 * and stores the account through the view model.
 */
package com.sy277.app.core.view.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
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
import com.bytedance.bdtracker.us;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.zl;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.login.LoginViewModel;

import java.util.List;

public class LoginFragment extends BaseFragment<LoginViewModel>
        implements View.OnClickListener {
    private ImageView ivBack;
    private AppCompatEditText etAccount;
    private AppCompatEditText etPassword;
    private ImageView ivAccountDropdown;
    private CheckBox cbShowPassword;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvForgotPassword;

    /**
     * Shared toggle listener; it acts only for the cb_show_password box, so attaching it to any
     * other checkbox has no effect.
     */
    CompoundButton.OnCheckedChangeListener passwordToggleListener = (buttonView, isChecked) -> {
        int buttonId = buttonView.getId();
        if (buttonId == R.id.cb_show_password) {
            setPasswordVisible(etPassword, isChecked);
        }
    };

    /**
     * Switches between visible-text and masked password input while keeping the text class, so the
     * same characters stay editable.
     */
    private void setPasswordVisible(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type changes, so typing
        // continues where the user left off.
        editText.setSelection(editText.getText().length());
    }

    private void initViews() {
        etAccount = findView(R.id.et_account);
        etPassword = findView(R.id.et_password);
        ivAccountDropdown = findView(R.id.iv_account_dropdown);
        cbShowPassword = findView(R.id.cb_show_password);
        btnLogin = findView(R.id.btn_login);
        tvRegister = findView(R.id.btn_register);
        tvForgotPassword = findView(R.id.tv_forgot_password);
        ivBack = findView(R.id.iv_back);
        // Back arrow simply pops this fragment; it doesn't go through onClick.
        ivBack.setOnClickListener((view) -> pop());

        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivAccountDropdown.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);

        cbShowPassword.setOnCheckedChangeListener(passwordToggleListener);

        //先尝试获取上一次的登录账号
        String lastLoginName = vr.b().c();
        // Only a non-empty stored name is written into the field, and the cursor goes to its end;
        // otherwise the field keeps its hint.
        if (!TextUtils.isEmpty(lastLoginName)) {
            etAccount.setText(lastLoginName);
            etAccount.setSelection(etAccount.getText().length());
        }
        //检查有没有已登录的账号
        List<String> userList = vr.b().d();
        // A null list and an empty list are treated alike: the dropdown icon is removed with GONE,
        // so it takes no layout space.
        if (userList != null && userList.size() != 0) {
            ivAccountDropdown.setVisibility(View.VISIBLE);
        } else {
            ivAccountDropdown.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is sent when mViewModel is null, and the user gets no message in that case.
     */
    private void doLogin(String loginName, String password) {
        if (mViewModel != null) {
            mViewModel.loginWithPassword(loginName, password, new ao<UserInfoVo>() {

                @Override
                public void c(UserInfoVo data) {
                    // A null result returns silently. A result without data shows its message,
                    // except when that message contains one known resource string, in which case a
                    // fixed resource message replaces it.
                    if (data == null || data.getData() == null) {
                        if (data == null) {
                            return;
                        }
                        if (data.getMsg().contains(getResString(2131821297))) {
                            vo.a(_mActivity, getResString(2131820717));
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    } else {
                        // Success path: show the success toast, call us.b().j(), then pop this
                        // screen.
                        vo.n(getResString(2131820770));
                        us.b().j();
                        //关闭登录页
                        pop();
                        // Saving happens after pop(), using the account name from the response
                        // rather than the typed text.
                        saveLoginInfo(data.getLoginAccount(), data.getData());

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
                    showLoading(getResString(2131822219));
                }
            });
        }
    }

    /**
     * Arguments are an empty Bundle; callers need nothing else to create the fragment.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Quietly does nothing when mViewModel is null.
     */
    private void saveLoginInfo(String loginName, UserInfoVo.DataBean data) {
        if (mViewModel != null) mViewModel.saveLoginUser(loginName, data);
    }

    @Override
    public int getLayoutId() {
        return 2131492998;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText("");
        setTitleBarVisibility(View.GONE);
        initViews();

        Log.e("CLASS", getClassName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both values are trimmed, so an input of only spaces counts as empty and the field's hint
        // is shown as the prompt. For example, " user " is sent as "user".
        if (id == R.id.btn_login) {
            //登录按钮
            String loginName = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(loginName)) {
                vo.p(_mActivity, etAccount.getHint());
                return;
            }
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                vo.p(_mActivity, etPassword.getHint());
                return;
            }

            doLogin(loginName, password);

        } else if (id == R.id.btn_register) {
            //注册
            start(new RegisterFragment());

        } else if (id == R.id.iv_account_dropdown) {
            //账号下拉
            showAccountList();

        } else if (id == R.id.tv_forgot_password) {
            //忘记密码
            start(new ResetPasswordFragment());

        }
    }

    @Override
    public Object getStateEventKey() {
        // Key returned to the base class for state events; RegisterFragment returns zl.f instead.
        return zl.e;
    }

    /**
     * The list is read again on each tap, so accounts stored after the screen opened still appear;
     * a null or empty list shows no dialog.
     */
    public void showAccountList() {
        List<String> userList = vr.b().d();
        if (userList == null || userList.size() == 0) return;

        // The array keeps the list order, so the dialog index which maps straight back to the same
        // list position.
        final String[] loginARR = (String[]) userList.toArray(new String[userList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(getResString(2131821390));
        // Choosing an entry only fills the account field and moves the cursor to its end; the
        // password must still be typed.
        builder.setItems(loginARR, (dialog, which) -> {
            etAccount.setText(loginARR[which]);
            etAccount.setSelection(etAccount.getText().length());
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
