/*
 * Lets the user either bind a new phone number or verify the number already on record; the boolean
 * passed to newInstance picks the mode. In bind mode the user types a number, sendCode requests a
 * code for it, and submitBindNewPhone sends the number and code through viewModel.changePassword.
 * In the other mode the number comes from the DataBean returned by wl.a().d(), the code is
 * requested by username, and viewModel.verifyCode checks it. Both kinds of code request post the
 * shared countdownTask, which swaps the send button for a countdown row once a second until it
 * finishes or onDestroy removes it.
 */
package com.sy277.app.appstore.audit.view.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.appstore.audit.vm.login.AuditUserViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.utils.TimeUtils;

public class AuditBindPhoneFragment extends BaseFragment<AuditUserViewModel> implements View.OnClickListener {
    /**
     * false selects bind mode, where the phone field is editable and its text is used. true shows
     * the stored number masked and disabled. onClick and initViews both branch on this flag, so it
     * must be set before initViews runs.
     */
    private boolean setBindPhone;

    private LinearLayout ll_phone_container;
    private TextView tv_phone_tip;
    private EditText et_phone;
    private LinearLayout ll_code_container;
    private EditText et_code;
    private TextView tv_send_code;
    private LinearLayout ll_countdown;
    private TextView tv_countdown;
    private Button btn_submit;
    private TextView tv_kefu;

    /**
     * countdownTask decrements this before each display and puts it back to 60 when the countdown
     * ends, so a later code request gets a full run.
     */
    private int countdownSeconds = 60;

    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            // Trace from 60: the first run shows 59 and later runs count down to 0. The next run
            // takes the value to -1, restores the send button and resets the count. The countdown
            // row therefore stays up for about 60 one-second ticks.
            if (countdownSeconds < 0) {
                // 倒计时结束，恢复原始状态
                tv_send_code.setVisibility(View.VISIBLE);
                ll_countdown.setVisibility(View.GONE);
                countdownSeconds = 60; // 重置为60秒
                // Drops any other queued run of this task, so no second chain keeps counting down
                // from the freshly reset 60.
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

    /**
     * These keys must match the ones initView reads back.
     */
    public static AuditBindPhoneFragment newInstance(boolean setBindPhone, String needMobile) {
        Bundle args = new Bundle();
        args.putBoolean("isSetBindPhone", setBindPhone);
        args.putString("mob", needMobile);
        AuditBindPhoneFragment fragment = new AuditBindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void sendCode(String phone) {
        if (viewModel != null) {
            // The second argument is fixed at 1. On an OK state this passes a resource string to
            // vo.m and posts countdownTask; otherwise it passes data.getMsg() to vo.a. A null
            // response does nothing. The e override calls showLoading with empty text, and d calls
            // hideLoading.
            viewModel.sendCode(phone, 1, new ao<VerificationCodeVo>() {
                @Override
                public void c(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                            // The first tick hides tv_send_code, so the user cannot tap it again
                            // while the countdown runs.
                            handler.post(countdownTask);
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
                    showLoading("");
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492969;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before super.initView, so setBindPhone is known when the title is
        // picked and when initViews branches. With no arguments the flag stays false, which is
        // bind mode.
        if (getArguments() != null) {
            setBindPhone = getArguments().getBoolean("isSetBindPhone");
            getArguments().getString("mob");
        }
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText(getResString(setBindPhone ? 2131821034 : 2131820592));
        initViews();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /** Applies rounded backgrounds to the input rows and the submit button. */
    private void applyButtonStyles() {
        // Input container: rounded background with border
        GradientDrawable containerBg = new GradientDrawable();
        // Each size is multiplied by the inherited density value. The stroke width is truncated to
        // int, so a density of 2.75 gives a stroke of 2.
        containerBg.setCornerRadius(3f * density);
        containerBg.setColor(ContextCompat.getColor(_mActivity, 2131099831));
        containerBg.setStroke((int) (1f * density), ContextCompat.getColor(_mActivity, 2131099813));
        ll_phone_container.setBackground(containerBg);
        ll_code_container.setBackground(containerBg);

        // Submit button: rounded
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setCornerRadius(5f * density);
        btnBg.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        btn_submit.setBackground(btnBg);
    }

    private void initViews() {
        // The IDs given here to tv_send_code, btn_submit and tv_kefu are the same raw values
        // onClick switches on, so if the layout changes, both places must change together.
        LinearLayout ll_content_layout = (LinearLayout) findView(R.id.ll_content_layout);
        LinearLayout ll_phone_input = (LinearLayout) findView(2131296720);
        tv_phone_tip = (TextView) findView(2131298090);
        ll_phone_container = (LinearLayout) findView(2131297023);
        et_phone = (EditText) findView(2131296603);
        ll_code_container = (LinearLayout) findView(2131297022);
        et_code = (EditText) findView(2131296635);
        tv_send_code = (TextView) findView(2131297981);
        ll_countdown = (LinearLayout) findView(2131297126);
        tv_countdown = (TextView) findView(2131297977);
        btn_submit = (Button) findView(2131296415);
        tv_kefu = (TextView) findView(2131298089);

        applyButtonStyles();

        tv_send_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);

        if (!setBindPhone){
            // Bind new phone mode
            et_phone.setEnabled(true);
            btn_submit.setText(getResString(2131820592));
            tv_kefu.setVisibility(View.GONE);
            tv_phone_tip.setVisibility(View.GONE);
        } else {
            // Change phone mode — show the current phone number
            LhhUserInfoVo.DataBean dataBean = wl.a().d();
            // If no DataBean is returned, the field keeps its default state. This mode never reads
            // the field, so sending and submitting go by the stored record alone.
            if (dataBean != null){
                et_phone.setEnabled(false);
                // The mask applies to the display only; submitChangePhone reads the unmasked
                // mobile from the DataBean again instead of reading this field.
                et_phone.setText(TimeUtils.hidePhone(dataBean.getMobile()));
            }
            tv_kefu.setVisibility(View.VISIBLE);
            tv_phone_tip.setVisibility(View.VISIBLE);
            btn_submit.setText(getResString(2131821443));
        }
        tv_kefu.setVisibility(View.GONE);
    }

    /**
     * Only emptiness after trimming is checked, so any non-empty text, such as "12", is passed to
     * sendCode as it is.
     */
    private void checkAndSendCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            vo.a(_mActivity, _mActivity.getResources().getString(2131821717));
            return;
        }
        sendCode(phone);
    }

    /**
     * Does nothing when wl.a().d() returns null; otherwise the code is requested by the stored
     * username, not by a phone number.
     */
    private void sendCodeToCurrentUser() {
        LhhUserInfoVo.DataBean dataBean = wl.a().d();
        if (dataBean == null) return;
        requestCodeByUsername(dataBean.getUsername());
    }

    private void requestCodeByUsername(String username) {
        if (viewModel != null) {
            viewModel.loadUser(username, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                            handler.post(countdownTask);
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
                    showLoading("");
                }
            });
        }
    }

    /**
     * The phone is checked before the code, so when both are empty only the phone message resource
     * goes to vo.p.
     */
    private void submitBindNewPhone() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821717));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821746));
            return;
        }
        bindNewPhone(phone, code);
    }

    private void bindNewPhone(String phone, String code) {
        if (viewModel != null) {
            // On an OK state this sets result -1 (the value of Activity.RESULT_OK), passes the
            // validated phone to wl.a().j and pops. Any other state passes data.getMsg() to vo.a.
            viewModel.changePassword(phone, code, new ao<BindPhoneTempVo>() {
                @Override
                public void c(BindPhoneTempVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131820591));
                            setFragmentResult(-1, null);
                            wl.a().j(phone);
                            pop();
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
                    showLoading("");
                }
            });
        }
    }

    /**
     * Only the code is validated. The phone sent is the stored mobile, or an empty string when
     * wl.a().d() returns null, and the request is made either way.
     */
    private void submitChangePhone() {
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821746));
            return;
        }
        LhhUserInfoVo.DataBean dataBean = wl.a().d();
        String currentPhone = dataBean != null ? dataBean.getMobile() : "";
        submitPhoneVerify(currentPhone, code);
    }

    private void submitPhoneVerify(String phone, String code) {
        if (viewModel != null) {
            // On an OK state this sets result -1, calls wl.a().l() with no argument and pops;
            // otherwise data.getMsg() goes to vo.a.
            viewModel.verifyCode(phone, code, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131821033));
                            setFragmentResult(-1, null);
                            wl.a().l();
                            pop();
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
                    showLoading("");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297981:
                if (!setBindPhone){
                    checkAndSendCode();
                } else {
                    sendCodeToCurrentUser();
                }
                break;
            case 2131296415:
                if (!setBindPhone){
                    submitBindNewPhone();
                } else {
                    submitChangePhone();
                }
                break;
            case 2131298089:
                start(new NewKeFuCenterFragment());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued ticks so countdownTask does not touch views after the fragment is
        // destroyed; a countdown in progress is simply dropped.
        handler.removeCallbacks(countdownTask);
    }
}
