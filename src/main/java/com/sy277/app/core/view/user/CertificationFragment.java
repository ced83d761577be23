/*
 * Real-name verification screen that collects a name and an ID card number and sends them through
 * the view model's userCertification. The arguments set the starting state. newInstance prefills
 * and locks the known values, and when both are non-empty the form is read-only, with the tips,
 * notice and submit button hidden. newInstanceWithTips only sets the tip text. On success a
 * message is shown and the fragment closes with RESULT_OK. When the reply asks for a popup and the
 * stored IS_STORE_APP flag is false, it closes only from the AmountDialog callback.
 */
package com.sy277.app.core.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserCertVo;
import com.sy277.app.core.dialog.AmountDialog;
import com.sy277.app.core.vm.user.CertificationViewModel;
import com.tencent.mmkv.MMKV;

public class CertificationFragment extends BaseFragment<CertificationViewModel> implements View.OnClickListener {


    private TextView tvTips;
    private EditText etName;
    private EditText etIdCard;
    private Button btnSubmit;

    /**
     * Stays null when the fragment has no arguments, so tvTips then shows no text.
     */
    private String tipText;
    private String realName;
    private String idCardNumber;

    private TextView tvNotice;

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
        return 2131492973;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            realName = getArguments().getString("name");
            idCardNumber = getArguments().getString("id_card_number");

            // The default tip depends on the stored IS_STORE_APP flag, which is false when absent;
            // a non-null tips argument overrides it, while a missing or null one falls back to the
            // default.
            if (MMKV.defaultMMKV().decodeBool("IS_STORE_APP", false))
                tipText = getArguments().getString("tips", _mActivity.getResources().getString(2131821695));
            else
                tipText = getArguments().getString("tips", _mActivity.getResources().getString(2131821693));
        }

        // Arguments are parsed before super.initView so tipText and the prefilled values exist
        // when initViews runs.
        super.initView(savedInstanceState);

        setTitleText(getResString(2131821605));

        showSuccess();

        initViews();
    }

    private void initViews() {
        tvTips = findViewById(R.id.tv_tips);

        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        btnSubmit = findViewById(R.id.btn_submit);

        tvNotice = findViewById(R.id.tv_notice);

        tvTips.setText(tipText);

        btnSubmit.setOnClickListener(this);

        //如果真实姓名和身份证号非空
        if (!TextUtils.isEmpty(realName)) {
            // The cursor is moved to the end before the field is locked.
            etName.setText(realName);
            etName.setSelection(realName.length());
            etName.setEnabled(false);
        }

        if (!TextUtils.isEmpty(idCardNumber)) {
            etIdCard.setText(idCardNumber);
            etIdCard.setSelection(idCardNumber.length());
            etIdCard.setEnabled(false);
        }

        // The screen is display-only only when both values are known; with just one known, that
        // field is locked and the other can still be filled in and submitted.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNumber)) {
            tvTips.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        }

    }

    /**
     * Sets no name or ID number, so both fields start empty and editable.
     */
    public static CertificationFragment newInstanceWithTips(String tipText) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tips", tipText);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CertificationFragment newInstance(String name, String idCardNumber) {
        CertificationFragment fragment = new CertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id_card_number", idCardNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: {
                // This local shadows the field of the same name; each empty input shows that
                // EditText's hint as the message, with the name checked before the ID.
                String realName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    vo.p(_mActivity, etName.getHint());
                    return;
                }

                String idCard = etIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    vo.p(_mActivity, etIdCard.getHint());
                    return;
                }

                requestCertification(realName, idCard);
            }
            break;
        }
    }

    private void requestCertification(String realName, String idCard) {
        if (null != viewModel) {
            viewModel.userCertification(realName, idCard, new DataCallback<UserCertVo>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onBefore() {
                    super.onBefore();
                    // A custom loading text is shown while the request runs.
                    showLoading(getResString(2131822222));
                }

                @Override
                public void onSuccess(UserCertVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131821606));

                            // A dialog with the returned amount appears only when open_pop is 1
                            // and IS_STORE_APP is false, and the fragment then closes from the
                            // dialog's callback; every other successful path closes at once.
                            if (data.getData().getOpen_pop() == 1) {
                                if (!MMKV.defaultMMKV().decodeBool("IS_STORE_APP", false))
                                    new AmountDialog(_mActivity, data.getData().getAmount(), dialog -> {
                                        setFragmentResult(RESULT_OK, null);
                                        pop();
                                    }).show();
                                else {
                                    setFragmentResult(RESULT_OK, null);
                                    pop();
                                }
                            } else {
                                setFragmentResult(RESULT_OK, null);
                                pop();
                            }

                        } else {
                            vo.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }
}
