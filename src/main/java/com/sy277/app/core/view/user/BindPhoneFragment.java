/*
 * Screen that either binds a phone number or, when isSetBindPhone is true, unbinds the number
 * already bound. The flag from the arguments picks the title, the submit label, whether the phone
 * field is editable, and which code request and submit request onClick sends. Code requests go
 * through the view model's getCode, with type 1 for a typed number and type 2 for the stored
 * number. A successful reply keeps smsToken and starts countdownTask, which ticks once a second on
 * handler and swaps the get-code link for the countdown until time runs out. A successful bind or
 * unbind shows a message, sets RESULT_OK and pops the fragment, and onDestroy removes any pending
 * tick.
 */
package com.sy277.app.core.view.user;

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

import com.bytedance.bdtracker.AuditPageKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.vm.user.BindPhoneViewModel;
import com.sy277.app.utils.TimeUtils;

public class BindPhoneFragment extends BaseFragment<BindPhoneViewModel> implements View.OnClickListener {

    /**
     * False selects the bind path in onClick and true selects the unbind path; it is read from the
     * arguments in initView.
     */
    private boolean isSetBindPhone;
    private TextView tvBindTip;
    private LinearLayout llPhone;
    private EditText etPhone;
    private LinearLayout llCode;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvCountdown;
    private LinearLayout llCountdown;
    private Button btnSubmit;
    private TextView tvContactService;
    /**
     * Holds the token from the latest successful code request; each new successful request
     * overwrites it.
     */
    private String smsToken;

    /**
     * The count is decremented before it is shown, so the first value displayed is 59 and the last
     * is 0; the next tick, about 60 s after the start, restores the link.
     */
    private int countdown = 60;
    /**
     * A Handler built with no looper argument uses the looper of the thread that constructs the
     * fragment, and countdownTask runs there and updates views.
     */
    Handler handler = new Handler();

    /**
     * Packs the mode flag and a number into the arguments that initView reads back.
     */
    public static BindPhoneFragment newInstance(boolean isSetBindPhone, String mob) {
        BindPhoneFragment fragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetBindPhone", isSetBindPhone);
        bundle.putString("mob", mob);
        fragment.setArguments(bundle);
        return fragment;
    }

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
        return 2131493049;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            isSetBindPhone = getArguments().getBoolean("isSetBindPhone");
            String mob = getArguments().getString("mob");
        }

        // The arguments are read before super.initView so isSetBindPhone is already set when
        // the title and views are set up below.
        super.initView(savedInstanceState);

        showSuccess();

        setTitleText(getResString((isSetBindPhone ? 2131821034 : 2131820592)));

        initViews();

    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                tvGetCode.setVisibility(View.VISIBLE);
                llCountdown.setVisibility(View.GONE);
                // Resetting to 60 means the next successful code request counts down from 59
                // again; since the runnable does not repost in this branch, the loop ends here.
                countdown = 60;
                handler.removeCallbacks(this);
            } else {
                tvGetCode.setVisibility(View.GONE);
                llCountdown.setVisibility(View.VISIBLE);
                tvCountdown.setText(String.valueOf(countdown));
                // The runnable reposts itself every second to keep the countdown going; the
                // get-code link stays hidden meanwhile, so it cannot be tapped again until the
                // count ends.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void initViews() {
        LinearLayout llContentLayout = findViewById(R.id.ll_content_layout);
        LinearLayout llHeadLayout = findViewById(R.id.ll_head_layout);

        tvBindTip = findViewById(R.id.tv_bind_tip);

        llPhone = findViewById(R.id.ll_phone);
        etPhone = findViewById(R.id.et_phone);

        llCode = findViewById(R.id.ll_code);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        llCountdown = findViewById(R.id.ll_countdown);
        tvCountdown = findViewById(R.id.tv_countdown);

        btnSubmit = findViewById(R.id.btn_submit);
        tvContactService = findViewById(R.id.tv_contact_service);

        applyBackgrounds();

        tvGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvContactService.setOnClickListener(this);

        // In bind mode the user types the number. In unbind mode the stored number is shown masked
        // and the field is locked, and both the code request and the unbind request read the
        // stored number, not this text.
        if (!isSetBindPhone) {
            etPhone.setEnabled(true);
            btnSubmit.setText(getResString(2131820592));
            tvContactService.setVisibility(View.GONE);

            tvBindTip.setVisibility(View.GONE);
        } else {
            // With no stored user info the field stays enabled and empty, yet the unbind-mode
            // requests still read only the stored info.
            UserInfoVo.DataBean bean = vr.b().e();
            if (bean != null) {
                etPhone.setEnabled(false);
                etPhone.setText(TimeUtils.maskPhone(bean.getMobile()));
            }
            tvContactService.setVisibility(View.VISIBLE);

            tvBindTip.setVisibility(View.VISIBLE);
            btnSubmit.setText(getResString(2131821443));
        }

    }

    /**
     * Corner radii of 3 and 5 and the 1-unit stroke are multiplied by the inherited density to get
     * pixels; one editTextBg instance backs both input rows.
     */
    private void applyBackgrounds() {
        GradientDrawable editTextBg = new GradientDrawable();
        editTextBg.setCornerRadius(density * 3);
        editTextBg.setColor(ContextCompat.getColor(_mActivity, 2131099831));
        editTextBg.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099813));

        llPhone.setBackground(editTextBg);
        llCode.setBackground(editTextBg);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(density * 5);
        bg.setColor(ContextCompat.getColor(_mActivity, 2131099870));

        btnSubmit.setBackground(bg);
    }

    private void requestNewPhoneCode() {
        String phone = etPhone.getText().toString().trim();
        // Only emptiness is checked before the request is sent.
        if (TextUtils.isEmpty(phone)) {
            vo.a(_mActivity, _mActivity.getResources().getString(2131821717));
            return;
        }

        requestCodeToNewPhone(phone);
    }

    /**
     * Sends the code to the stored number rather than to the masked field text; with no stored
     * user info it returns without any message.
     */
    private void requestCodeToCurrentPhone() {
        UserInfoVo.DataBean userInfoBean = vr.b().e();
        if (userInfoBean == null) {
            return;
        }

        String mob = userInfoBean.getMobile();
        requestCodeToBoundPhone(mob);
    }

    /**
     * 完成绑定手机
     */
    private void submitBindPhone() {
        // The phone is checked before the code, and the method stops at the first empty field with
        // a matching message.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821717));
            return;
        }

        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821746));
            return;
        }

        requestBindPhone(phone, code);
    }

    /**
     * Only the code is checked here; the number comes from the stored user info, or an empty
     * string when there is none.
     */
    private void submitUnbindPhone() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            vo.p(_mActivity, _mActivity.getResources().getString(2131821746));
            return;
        }
        UserInfoVo.DataBean userInfoBean = vr.b().e();
        String mob = userInfoBean != null ? userInfoBean.getMobile() : "";
        requestUnbindPhone(mob, code);
    }

    /**
     * onBefore shows and onAfter hides the loading indicator around the call, and a null reply
     * does nothing; the other three requests follow the same pattern.
     */
    private void requestBindPhone(String mob, String code) {
        if (null != viewModel) {
            viewModel.bindPhone(mob, code, new DataCallback<BindPhoneTempVo>() {
                @Override
                public void onSuccess(BindPhoneTempVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131820591));
                            // RESULT_OK is set before pop so it is already in place when this
                            // fragment leaves the stack.
                            setFragmentResult(RESULT_OK, null);
                            pop();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }
            });
        }
    }

    private void requestUnbindPhone(String mob, String code) {
        if (null != viewModel) {
            viewModel.unbindPhone(mob, code, new DataCallback() {
                @Override
                public void onSuccess(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131821033));
                            // Clears the stored mobile after a successful unbind so the cached
                            // user info no longer holds the old number.
                            vr.b().e().setMobile("");

                            setFragmentResult(RESULT_OK, null);
                            pop();

                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }
            });
        }
    }

    private void requestCodeToNewPhone(String mob) {
        if (null != viewModel) {
            // Type 1 is sent for a number the user typed; requestCodeToBoundPhone sends type 2 for
            // the stored one.
            viewModel.getCode(mob, 1, new DataCallback<VerificationCodeVo>() {

                @Override
                public void onSuccess(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {

                            vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                            // The countdown starts only after a successful reply, so after a
                            // failed request the get-code link stays visible for another try.
                            handler.post(countdownTask);
                            smsToken = data.getData();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }
            });
        }
    }

    /**
     * Same flow as requestCodeToNewPhone, but it sends type 2 with the stored bound number.
     */
    private void requestCodeToBoundPhone(String mob) {
        if (null != viewModel) {
            showLoading("");
            viewModel.getCode(mob, 2, new DataCallback<VerificationCodeVo>() {

                @Override
                public void onSuccess(VerificationCodeVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, _mActivity.getResources().getString(2131821745));
                            handler.post(countdownTask);
                            smsToken = data.getData();
                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    showLoading("");
                }
            });
        }
    }

    @Override
    protected void dataObserver() {
        super.dataObserver();

        // These two keyed observers only hide the loading indicator when a value arrives; the
        // outcome itself is handled in the DataCallbacks.
        registerObserver(AuditPageKeys.KEY_BIND_PHONE_TEMP, BindPhoneTempVo.class).observe(this, data -> {
            hideLoading();
        });

        registerObserver(AuditPageKeys.KEY_BIND_PHONE_RESPONSE, BaseResponseVo.class).observe(this, data -> {
            hideLoading();
        });

    }

    @Override
    public void onClick(View v) {
        // Get-code and submit each have a bind path and an unbind path chosen by isSetBindPhone;
        // the contact-service link is visible only in unbind mode.
        switch (v.getId()) {
            case R.id.tv_get_code: {
                if (!isSetBindPhone) {
                    requestNewPhoneCode();
                } else {
                    requestCodeToCurrentPhone();
                }
            }
            break;
            case R.id.btn_submit: {
                if (!isSetBindPhone) {
                    submitBindPhone();
                } else {
                    submitUnbindPhone();
                }
            }
            break;
            case R.id.tv_contact_service: {
                start(new NewKeFuCenterFragment());
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops countdownTask from running and touching views after the
        // fragment is destroyed.
        handler.removeCallbacks(countdownTask);
    }
}
