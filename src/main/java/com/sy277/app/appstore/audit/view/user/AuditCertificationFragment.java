/*
 * Shows a real-name and ID-card form whose fields are prefilled and locked from the newInstance
 * arguments, and submits it through viewModel.updateProfile. When both values arrive non-empty,
 * the tip and the submit button are hidden, which leaves a read-only view. After a successful
 * submit, the values are passed to wl.a().k, result -1 is set and the fragment pops.
 */
package com.sy277.app.appstore.audit.view.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.vm.login.AuditUserViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;

public class AuditCertificationFragment extends BaseFragment<AuditUserViewModel> implements View.OnClickListener {

    private TextView tv_tip;
    private EditText et_name;
    private EditText et_id_card;
    private Button btn_submit;
    private String realName;
    private String idCardNumber;

    /**
     * Each value is handled on its own: a non-empty one locks only its own field. Passing only a
     * name therefore leaves the ID field and the submit button usable.
     */
    public static AuditCertificationFragment newInstance(String name, String idCardNumber) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("id_card_number", idCardNumber);
        AuditCertificationFragment fragment = new AuditCertificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131492953;
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These are read before super.initView so initViews can apply them. With no arguments both
        // stay null and the form starts empty and editable.
        if (getArguments() != null) {
            realName = getArguments().getString("name");
            idCardNumber = getArguments().getString("id_card_number");
        }
        super.initView(savedInstanceState);
        setTitleText(getResString(2131821605));
        initActionBar();
        initViews();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    private void initViews() {
        tv_tip = (TextView) findView(2131298032);
        et_name = (EditText) findView(2131296586);
        et_id_card = (EditText) findView(2131296584);
        btn_submit = (Button) findView(2131296421);
        btn_submit.setOnClickListener(this);
        if (!TextUtils.isEmpty(realName)) {
            et_name.setText(realName);
            // Puts the cursor after the prefilled text, for example at index 4 for a
            // four-character name.
            et_name.setSelection(realName.length());
            et_name.setEnabled(false);
        }
        if (!TextUtils.isEmpty(idCardNumber)) {
            et_id_card.setText(idCardNumber);
            et_id_card.setSelection(idCardNumber.length());
            et_id_card.setEnabled(false);
        }
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCardNumber)) {
            tv_tip.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The name is checked before the ID card. An empty field passes its own hint to vo.p, so
        // the hint text doubles as the error text.
        if (view.getId() == 2131296421) {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                vo.p(_mActivity, et_name.getHint());
                return;
            }
            String idCard = et_id_card.getText().toString().trim();
            if (TextUtils.isEmpty(idCard)) {
                vo.p(_mActivity, et_id_card.getHint());
                return;
            }
            submitCertification(name, idCard);
        }
    }

    /**
     * 提交实名认证
     */
    private void submitCertification(String name, String idCard) {
        if (viewModel != null) {
            // On an OK state the trimmed name and ID go to wl.a().k before pop. The e override
            // passes a resource string to showLoading instead of empty text.
            viewModel.updateProfile(name, idCard, new ao<BaseVo>() {
                @Override
                public void c(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            vo.m(_mActivity, getResString(2131821606));
                            setFragmentResult(-1, null);
                            wl.a().k(name, idCard);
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
                    showLoading(getResString(2131822223));
                }
            });
        }
    }
}
