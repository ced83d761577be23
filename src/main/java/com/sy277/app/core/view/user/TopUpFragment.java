/*
 * Runs a top-up screen. The user picks a preset amount in a 3-column grid or types one, chooses
 * Alipay (payType 3) or WeChat (payType 5), and presses pay. The click validates the amount,
 * checks login and asks the view model for pay info. startPayment then starts the payment and
 * reports the order through bm.a. selectedAmount is state shared by the grid, the text field and
 * the click handler. Alipay results return through a PayCallback and WeChat results through
 * onEvent; on success both reset the input and reload the user info.
 */
package com.sy277.app.core.view.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.AliPayHelper;
import com.bytedance.bdtracker.vr;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.bm;
import com.bytedance.bdtracker.WxPayConfig;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.mp;
import com.bytedance.bdtracker.rt;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.PayCallback;
import com.game277.btgame.R;
import com.sy277.app.adapter.CoinChooseAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.vm.user.TopUpViewModel;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopUpFragment extends BaseFragment<TopUpViewModel> implements View.OnClickListener {
    private TextView usernameText;
    private TextView balanceText;
    private RecyclerView coinList;
    private LinearLayout amountContainer;
    private EditText amountInput;
    private RadioGroup payTypeGroup;
    private RadioButton wechatRadio;
    private Button payButton;
    private View optionalDivider;

    // 3 = Alipay, 5 = WeChat
    private int payType;
    private CoinChooseAdapter coinAdapter;
    /**
     * Holds the amount string taken from the grid. An empty string means no grid amount is
     * selected, and a non-empty typed amount replaces it when pay is pressed.
     */
    private String selectedAmount;

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131493033;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Refreshes the name and balance labels after the user logs in again.
     */
    @Override
    protected void onUserReLogin() {
        super.onUserReLogin();
        showUserInfo();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar();
        setTitleText(getStr(2131820734));
        setupListeners();
        loadUserInfo();
    }

    /**
     * Order matters here. initViews must find the views first, and the grid must exist before the
     * focus listener can clear it. The radio listener must be attached before the check call, so
     * that call sets payType.
     */
    private void setupListeners() {
        initViews();
        setupCoinGrid();

        // A checked id not listed here leaves payType unchanged.
        payTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_wxat_select:
                    payType = 5;
                    break;
                case R.id.rb_alipay_select:
                    payType = 3;
                    break;
            }
        });

        // The WeChat option and its divider are shown only when WxPayConfig.isWxPayEnabled() is
        // true.
        if (WxPayConfig.isWxPayEnabled()) {
            wechatRadio.setVisibility(View.VISIBLE);
            optionalDivider.setVisibility(View.VISIBLE);
        } else {
            wechatRadio.setVisibility(View.GONE);
            optionalDivider.setVisibility(View.GONE);
        }

        // Checking Alipay fires the listener above, so payType starts at 3 rather than the field
        // default of 0.
        payTypeGroup.check(R.id.rb_alipay_select);
    }

    private void setupCoinGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        coinList.setLayoutManager(gridLayoutManager);
        String[] amounts = getActivity().getResources().getStringArray(2130903040);
        coinAdapter = new CoinChooseAdapter(getActivity(), Arrays.asList(amounts));
        coinList.setAdapter(coinAdapter);
        // Picking a grid item clears and unfocuses the typed amount, so only the grid value is
        // used.
        coinAdapter.setOnItemClickListener((view, position, item) -> {
            amountInput.getText().clear();
            amountInput.clearFocus();
            // Keeps the text before the first "@". An entry "50@abc" yields "50", and an entry
            // with no "@" is used whole.
            selectedAmount = amounts[position].split("@")[0];
        });
        // The default amount is set as a literal rather than read from amounts[3], so the
        // preselected position and "100" must be changed together.
        coinAdapter.setSelectedPosition(3);
        selectedAmount = "100";
    }

    private void initViews() {
        usernameText = findViewById(2131297714);
        balanceText = findViewById(R.id.tv_keyongpoints);
        coinList = findViewById(R.id.bchange_list);
        amountContainer = findViewById(R.id.ll_paymoney);
        amountInput = findViewById(R.id.et_input_points);
        payTypeGroup = findViewById(R.id.rg_change_pay);
        wechatRadio = findViewById(R.id.rb_wxat_select);
        RadioButton alipayRadio = findViewById(R.id.rb_alipay_select);
        payButton = findViewById(R.id.bt_recharge);
        optionalDivider = findViewById(R.id.v_recharge_split);

        showUserInfo();

        // Focusing the field drops the grid selection and empties selectedAmount. The null check
        // is needed because initViews runs before setupCoinGrid creates the adapter.
        amountInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (coinAdapter != null) {
                    selectedAmount = "";
                    coinAdapter.clearSelection();
                }
            }
            updateInputBorder(hasFocus);
        });
        updateInputBorder(false);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    selectedAmount = "";
                }
            }
        });

        payButton.setOnClickListener(this);
    }

    /**
     * Worked cases: grid "100" with an empty field parses to 100 and proceeds. A typed "0" is
     * rejected by the first check and "5" by the under-10 check. A typed "abc" throws in
     * parseFloat, is caught and printed, and shows no message.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_recharge) {
            String changeInputPoints = amountInput.getText().toString().trim();
            if (TextUtils.isEmpty(selectedAmount) && TextUtils.isEmpty(changeInputPoints)) {
                String tip = getStr(2131821341);
                vo.p(_mActivity, tip);
                return;
            }
            // A non-empty typed amount overrides the grid choice.
            if (!TextUtils.isEmpty(changeInputPoints))
                selectedAmount = changeInputPoints;

            try {
                float pay_money_f = Float.parseFloat(selectedAmount);
                if (pay_money_f <= 0F) {
                    vo.p(_mActivity, getStr(2131821363));
                    return;
                }
                if (pay_money_f < 10F) {
                    vo.p(_mActivity, getStr(2131820737));
                    return;
                }
                if (checkLogin())
                    requestPayInfo(String.valueOf(payType), pay_money_f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the text also fires the watcher, which empties selectedAmount, so no amount stays
     * selected after a payment.
     */
    private void resetInput() {
        if (amountInput != null) {
            amountInput.getText().clear();
            amountInput.clearFocus();
        }
        loadUserInfo();
    }



    private void loadUserInfo() {
        if (viewModel != null) {
            viewModel.loadTopUpInfo();
        }
    }

    /**
     * Builds a new background on each call: 5dp corner radius and a 1dp stroke whose color depends
     * on focus.
     */
    private void updateInputBorder(boolean hasFocus) {
        if (amountContainer != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(density * 5f);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
            if (hasFocus) {
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099870));
            } else {
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099820));
            }
            amountContainer.setBackground(gradientDrawable);
        }
    }

    /**
     * Leaves the labels as they are when vr.b().e() returns no user.
     */
    public void showUserInfo() {
        UserInfoVo.DataBean userInfo = vr.b().e();
        if (userInfo == null) return;
        usernameText.setText(userInfo.getUsername());
        balanceText.setText(String.valueOf(userInfo.getPingtaibi()));
    }

    /**
     * The amount is sent as String.valueOf(float), so 100 becomes "100.0". A null result or null
     * data starts no payment.
     */
    private void requestPayInfo(String type, final float pay_money_float) {
        if (viewModel != null) {
            viewModel.getPayInfo(type, String.valueOf(pay_money_float), new DataCallback<PayInfoVo>() {
                @Override
                public void onSuccess(PayInfoVo data) {
                    if (data == null) return;
                    if (!data.isStateOK()) {
                        vo.a(_mActivity, data.getMsg());
                    } else {
                        if (data.getData() != null)
                            startPayment(data.getData(), pay_money_float);
                    }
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
     * Uses the current payType field. For Alipay, the response version picks pay2 for "v1" or
     * payV22 for "v2", and any other version launches nothing; bm.a is still called in every case.
     */
    private void startPayment(PayInfoVo.DataBean data_bean, float pay_money_float) {
        String pay_money_name = null;
        if (payType == 3) {
            pay_money_name = "alipay";
            PayCallback payCallback = new PayCallback() {
                @Override
                public void onSuccess() {
                    vo.m(_mActivity, getStr(2131822241));
                    TopUpFragment.this.resetInput();
                }

                @Override
                public void onFailure(String msg) {
                    vo.e(_mActivity, getStr(2131822243));
                }

                @Override
                public void onCancel() {
                    vo.e(_mActivity, getStr(2131822242));
                    TopUpFragment.this.resetInput();
                }
            };
            if ("v1".equalsIgnoreCase(data_bean.getVersion())) {
                AliPayHelper.getInstance().pay2(_mActivity, data_bean.getPay_str(), payCallback);
            } else if ("v2".equalsIgnoreCase(data_bean.getVersion())) {
                AliPayHelper.getInstance().payV22(_mActivity, data_bean.getPay_str(), payCallback);
            }
        } else if (payType == 5) {
            pay_money_name = "wechat";
            rt instance = rt.b();
            // WeChat gives no callback here; its result arrives as an lp event handled in
            // onEvent.
            instance.i(_mActivity, data_bean);
        }
        // The cast truncates, so 10.9 is reported as 10. The name is null when payType is neither
        // 3 nor 5. The try keeps a reporting failure from affecting the payment flow.
        try {
            bm.a(data_bean.getOut_trade_no(),(int)pay_money_float,  pay_money_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Only events whose b() equals
     * BaseWxPayReceiver.wxPayEventCode are handled, and the status is compared without regard to
     * case. Only success resets the input; an unrecognized status shows nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(lp event) {
        super.onEvent(event);
        int type = event.b();
        if (type == BaseWxPayReceiver.wxPayEventCode) {
            Object obj = event.a();
            // The cast assumes events with the WeChat pay code always carry an mp (WeChat pay result).
            mp payResultEvent = (mp) obj;
            String status = payResultEvent.d();
            if ("SUCCESS".equalsIgnoreCase(status)) {
                vo.m(_mActivity, getStr(2131822241));
                TopUpFragment.this.resetInput();
            } else if ("FAIL".equalsIgnoreCase(status)) {
                vo.e(_mActivity, getStr(2131822243));
            } else if ("CANCEL".equalsIgnoreCase(status)) {
                vo.e(_mActivity, getStr(2131822242));
            }

        }
    }
}
