/*
 * Shows the current user's profile and account actions. Each refresh reads a
 * LhhUserInfoVo.DataBean from wl.a().d(). It fills the blurred avatar, nickname, account, phone
 * line and a masked real-name certification line. refreshInfo runs once at setup and again
 * whenever the bind-phone (request 2001) or certification (request 2002) child fragment returns.
 * The hasMobile flag written by loadMobile decides what the bind-phone screen receives and whether
 * password change opens. Logout asks for confirmation, then calls wl.a().h() and pops this
 * fragment.
 */
package com.sy277.app.appstore.audit.view.user;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.wl;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.glide.BlurTransformation;
import com.sy277.app.utils.TimeUtils;

public class AuditUserMainFragment extends BaseFragment<AbsViewModel> implements View.OnClickListener {

    private AppCompatImageView avatarImage;
    private TextView nicknameText;
    private TextView usernameText;
    private TextView phoneText;
    private LinearLayout phoneLayout;
    private TextView mobileText;
    private LinearLayout certLayout;
    private TextView certText;
    private ImageView arrowImage;
    private LinearLayout passwordLayout;
    private LinearLayout bindPhoneLayout;
    private Button logoutButton;
    /**
     * Written only by loadMobile, so it keeps its old value, false at first, when no user record
     * is available.
     */
    private boolean hasMobile = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        
        showSuccess();
        initTitle(getS(2131820893));
        setBackIcon(R.drawable.sh_header_back_former);
        setTitleLineVisibility(View.GONE);
        setTitleBarColor(ContextCompat.getColor(_mActivity, R.color.white));
        
        // View lookups happen here, after the base class has run its own initView.
        initViews();
    }

    private void initViews() {
        LinearLayout llContentLayout = findView(R.id.ll_content_layout);
        avatarImage = findView(R.id.rv_head_ico);
        LinearLayout userInfoLayout = findView(R.id.ll_user_layout);
        nicknameText = findView(R.id.tv_nickname);
        usernameText = findView(R.id.tv_username);
        phoneText = findView(R.id.tv_phone);
        phoneLayout = findView(R.id.ll_enter_phone);
        bindPhoneLayout = findView(R.id.ll_bind_phone_layout);
        mobileText = findView(R.id.tv_phone_hide_text);
        certLayout = findView(R.id.ll_auth);
        certText = findView(R.id.tv_auth);
        arrowImage = findView(R.id.iv_auth_go);
        passwordLayout = findView(R.id.ll_change_password_layout);
        logoutButton = findView(R.id.btn_logout);

        // Bind-phone, password and logout clicks all go to onClick, which branches on the view id;
        // the certification row gets its own listener in loadCertification.
        bindPhoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);

        GradientDrawable shapeDrawable = new GradientDrawable();
        // The radius of 20 is scaled by the screen density, so a density of 3 gives a 60 px
        // corner.
        shapeDrawable.setCornerRadius(density * 20);
        shapeDrawable.setColor(Color.parseColor("#FFFFFF"));
        logoutButton.setBackground(shapeDrawable);

        GradientDrawable phoneLayoutShapeDrawable = new GradientDrawable();
        phoneLayoutShapeDrawable.setCornerRadius(density * 20);
        phoneLayoutShapeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        phoneLayout.setBackground(phoneLayoutShapeDrawable);

        logoutButton.setOnClickListener(this);

        // Runs after every lookup above, because the loaders write straight into these fields.
        refreshInfo();
    }

    /**
     * With no user record, both the text and hasMobile keep their previous values.
     */
    private void loadMobile() {
        LhhUserInfoVo.DataBean userInfoVo = wl.a().d();
        if (userInfoVo != null) {
            String phone = userInfoVo.getMobile();
            if (!TextUtils.isEmpty(phone)) {
                mobileText.setText(phone);
                hasMobile = true;
            } else {
                mobileText.setText(getS(R.string.text_mobile));
                hasMobile = false;
            }
        }
    }

    /**
     * Each loader fetches the record on its own, so a null record skips all three without error.
     */
    private void refreshInfo() {
        loadUserInfo();
        loadMobile();
        loadCertification();
    }

    private void loadCertification() {
        LhhUserInfoVo.DataBean userInfo = wl.a().d();

        if (userInfo != null) {
            String realName = userInfo.getReal_name();
            String idCard = userInfo.getIdcard();

            // Both the name and the ID card must be non-empty to count as certified; if only one
            // is set, the row stays clickable.
            if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
                String maskedName = TimeUtils.maskName(realName);
                String maskedIdCard = TimeUtils.maskIdCard(idCard);
                
                certText.setText(maskedName + "," + maskedIdCard);
                arrowImage.setVisibility(View.GONE);
                // The listener is cleared because an earlier refresh may have set one while the
                // user was not yet certified.
                certLayout.setOnClickListener(null);
            } else {
                certText.setText(getS(R.string.text_mobile));
                arrowImage.setVisibility(View.VISIBLE);
                
                // Passes the current name and ID card, either of which may be empty, and asks for
                // result 2002 so that onFragmentResult refreshes the row.
                certLayout.setOnClickListener(v -> {
                    startForResult(AuditCertificationFragment.newInstance(realName, idCard), 2002);
                });
            }
        }
    }

    private void loadUserInfo() {
        LhhUserInfoVo.DataBean userInfo = wl.a().d();

        // A null record leaves all views as they were.
        if (userInfo == null) return;

        com.bumptech.glide.Glide.with(_mActivity)
                .asBitmap()
                .load(userInfo.getUser_icon())
                .transform(new com.sy277.app.glide.BlurTransformation(_mActivity, (int) (to.b(_mActivity) * 3.0F)))
                .into(avatarImage);

        nicknameText.setText(getS(R.string.profile_nickname_prefix) + userInfo.getUser_nickname());
        usernameText.setText(getS(R.string.profile_account_prefix) + userInfo.getUsername());
        
        String phone = userInfo.getMobile();
        // An empty or null mobile falls back to the unbound text, so the line always shows the
        // prefix and a value.
        if (TextUtils.isEmpty(phone)) {
            phone = getS(R.string.text_unbind_phone);
        }
        phoneText.setText(getS(R.string.text_phone) + phone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bind_phone_layout) {
            // The second argument is the whole displayed phone line, prefix included, not the bare
            // number.
            startForResult(AuditBindPhoneFragment.newInstance(hasMobile, phoneText.getText().toString()), 2001);
        } else if (id == R.id.ll_change_password_layout) {
            // Password change opens only after loadMobile has found a mobile; otherwise the
            // bind-phone tip is shown through vo.p.
            if (hasMobile) {
                start(new AuditModifyPasswordFragment());
            } else {
                vo.p(_mActivity, getS(R.string.text_bind_phone_tip));
            }
        } else if (id == R.id.btn_logout) {
            showLogoutDialog();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled child screen also triggers a full
        // refresh.
        if (requestCode == 2001 || requestCode == 2002) {
            refreshInfo();
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle(getS(R.string.public_hint))
                .setMessage(getS(R.string.text_exit_confirm))
                .setPositiveButton(getS(R.string.text_ensure), (dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed first, then wl.a().h() runs and this fragment is
                    // popped; the negative button only dismisses.
                    wl.a().h();
                    pop();
                })
                .setNegativeButton(getS(R.string.public_cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audit_fragment_user;
    }
}
