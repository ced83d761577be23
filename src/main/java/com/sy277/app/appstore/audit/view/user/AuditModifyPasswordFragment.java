/*
 * Lets the user set a new password after confirming a code requested for the account in the
 * DataBean that wl.a().d() returns. setupTexts fills in the labels, the formatted mobile number
 * and the password field's limits. The send button requests a code by username and starts
 * countdownTask. The submit button validates its input, then sends the stored mobile, the code and
 * the new password through viewModel.bindPhone. On success wl.a().h() is called and the hosting
 * activity is replaced by AuditLoginActivity.
 */
package com.sy277.app.appstore.audit.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.appstore.audit.view.login.AuditLoginActivity;
import com.sy277.app.appstore.audit.vm.login.AuditUserViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.utils.TimeUtils;

public class AuditModifyPasswordFragment extends BaseFragment<AuditUserViewModel> {

    private TextView tv_old_label;
    private TextView tv_mobile;
    private EditText et_code;
    private TextView tv_send_code;
    private LinearLayout ll_countdown;
    private TextView tv_countdown;
    private TextView tv_new_label;
    private EditText et_new_password;
    private Button btn_submit;

    /**
     * Works like the countdown in the bind-phone screen: each tick shows the decremented value,
     * and reaching -1 restores the send button and resets the count to 60.
     */
    private int countdownSeconds = 60;

    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            // Trace from 60: the runs show 59 down to 0, and the 61st run restores tv_send_code.
            if (countdownSeconds < 0) {
                // 倒计时结束，恢复原始状态
                tv_send_code.setVisibility(View.VISIBLE);
                ll_countdown.setVisibility(View.GONE);
                countdownSeconds = 60; // 重置为60秒
                handler.removeCallbacks(this);
            } else {
                // 继续倒计时
                tv_send_code.setVisibility(View.GONE);
                ll_countdown.setVisibility(View.VISIBLE);
                tv_countdown.setText(String.valueOf(countdownSeconds));
                // 1秒后再次执行
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return 2131492959;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // No arguments are read; all account data comes from wl.a().d() when setupTexts runs or a
        // button is tapped.
        super.initView(savedInstanceState);
        initActionBar();
        initViews();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void initViews() {
        tv_old_label = (TextView) findView(2131297714);
        tv_mobile = (TextView) findView(2131297924);
        et_code = (EditText) findView(2131296634);
        tv_send_code = (TextView) findView(2131297980);
        ll_countdown = (LinearLayout) findView(2131297125);
        tv_countdown = (TextView) findView(2131297976);
        tv_new_label = (TextView) findView(2131297921);
        et_new_password = (EditText) findView(2131296616);
        btn_submit = (Button) findView(2131296423);
        FrameLayout fl_title_back = (FrameLayout) findView(2131296659);
        // setupTexts must come after the findView calls because it writes to the label, mobile and
        // password views found above.
        setupTexts();

        btn_submit.setOnClickListener(v -> {
            String newPwd = et_new_password.getText().toString().trim();
            // Checks run in this order: TimeUtils.isInvalidPassword, then an empty password, then
            // an empty code. The first failure passes its message to vo.p and stops.
            if (TimeUtils.isInvalidPassword(newPwd)) {
                vo.p(_mActivity, getResString(2131821214));
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                vo.p(_mActivity, et_new_password.getHint());
                return;
            }
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                vo.p(_mActivity, et_code.getHint());
                return;
            }
            LhhUserInfoVo.DataBean dataBean = wl.a().d();
            // With no DataBean the mobile sent is an empty string, and the request is still made.
            String mobile = dataBean != null ? dataBean.getMobile() : "";
            changePassword(mobile, code, newPwd);
        });

        tv_send_code.setOnClickListener(v -> {
            LhhUserInfoVo.DataBean dataBean = wl.a().d();
            // A null DataBean makes the tap do nothing, so no countdown starts.
            if (dataBean != null) {
                sendCode(dataBean.getUsername());
            }
        });

    }

    private void sendCode(String username) {
        if (viewModel != null) {
            // On an OK state countdownTask is posted, which hides the send button; any other state
            // passes data.getMsg() to vo.a. The e override uses showDefaultLoading.
            viewModel.loadUser(username, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    hideLoading();
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity,_mActivity.getResources().getString(2131821745));
                            handler.post(countdownTask);
                        } else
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
                    showDefaultLoading();

                }
            });
        }

    }

    private void changePassword(String phone, String code, String newPwd) {
        if (viewModel != null) {
            // On an OK state wl.a().h() is called, then AuditLoginActivity is started and the
            // hosting activity finished, so back navigation does not return here.
            viewModel.bindPhone(phone, code, newPwd, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131822007));
                            wl.a().h();
                            // 跳转到登录页面
                            Intent intent = new Intent(_mActivity, AuditLoginActivity.class);
                            startActivity(intent);
                            _mActivity.finish();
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
                    showDefaultLoading();
                }
            });
        }
    }

    public void setupTexts(){
        setTitleText(getResString(2131822005));
        // Labels
        tv_new_label.setText(getResString(2131821987));
        tv_old_label.setText(getResString(2131820593));

        // Hints
        et_new_password.setHint(getResString(2131821370));
        // LengthFilter(20) cuts input beyond 20 characters, so a 25-character paste keeps only the
        // first 20.
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        et_new_password.setFilters(filters);
        // Combining the text class with the password variation makes the field mask what is typed.
        et_new_password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Phone number from cache
        LhhUserInfoVo.DataBean dataBean = wl.a().d();
        if (dataBean != null) {
            // This uses TimeUtils.formatPhone, not hidePhone. When no DataBean exists, tv_mobile
            // is left unchanged.
            tv_mobile.setText(TimeUtils.formatPhone(dataBean.getMobile()));
        }
    }
}
