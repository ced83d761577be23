/*
 * Runs a feedback form: the user picks one of four type radio buttons, writes the content and, for
 * some types, a contact, then submits through the view model. Picking a type sets feedbackType to
 * "1" through "4", restyles every button in the group, swaps the content hint, and shows either
 * the contact hint link (type 1) or the contact input (type 2). onClick validates the input before
 * calling submitFeedback, and a successful result resets the form, reloads the feedback count and
 * hides the keyboard. The count line is filled by loadFeedbackTypes, which runs at start and after
 * each successful submit.
 */
package com.sy277.app.core.view.kefu;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.kefu.FeedBackTypeListVo;
import com.sy277.app.core.vm.kefu.FeedBackViewModel;

/**
 * 问题反馈
 */
public class FeedBackFragment extends com.sy277.app.base.BaseFragment<FeedBackViewModel> implements View.OnClickListener {

    private RadioGroup typeGroup;
    private EditText contentEdit;
    private TextView contactTextView;
    private LinearLayout contactLayout;
    private EditText contactEdit;
    private TextView submitButton;
    private TextView feedbackCountText; // 反馈次数

    /**
     * Holds "1" to "4" once a type is picked. Null or empty means no type is chosen, and onClick
     * refuses to submit in that case.
     */
    private String feedbackType;

    private void initViews() {
        submitButton = getViewById(R.id.sendData);
        LinearLayout layout = getViewById(R.id.ll_content_layout);
        typeGroup = getViewById(R.id.rb_feedback_type_radio_group);
        RadioButton acceptDownloadRb = getViewById(R.id.rb_accept_download);
        RadioButton malfunctionRb = getViewById(R.id.rb_malfunction);
        RadioButton accountRb = getViewById(R.id.rb_account);
        RadioButton otherRb = getViewById(R.id.rb_other);
        contentEdit = getViewById(R.id.et_feedback_content);
        contactTextView = getViewById(R.id.tv_contact);
        contactLayout = getViewById(R.id.ll_contact_layout);
        contactEdit = getViewById(R.id.et_contact_edit);
        feedbackCountText = getViewById(R.id.tv_feedback_count_text);
        // Tapping the contact text opens the contact dialog through onClick.
        contactTextView.setOnClickListener(this);

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        // The submit background is a filled shape with a 25 dp radius, so at density 2 that is 50
        // px.
        bgDrawable.setCornerRadius(25 * density);
        submitButton.setBackgroundDrawable(bgDrawable);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);

        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Every child of the group is cast to RadioButton, so any other kind of view placed in
            // the group would throw a ClassCastException here.
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                if (rb.getId() == checkedId) setSelectedStyle(rb);
                else setUnselectedStyle(rb);
            }
            // Both contact views are hidden first, so only the matching case below can show one.
            // Types 3 and 4 leave both hidden.
            contactLayout.setVisibility(View.GONE);
            contactTextView.setVisibility(View.GONE);
            switch (checkedId) {
                case R.id.rb_accept_download:
                    contactTextView.setVisibility(View.VISIBLE);
                    feedbackType = "1";
                    contentEdit.setHint(getStr(2131820955));
                    break;
                case R.id.rb_malfunction:
                    contactLayout.setVisibility(View.VISIBLE);
                    feedbackType = "2";
                    contentEdit.setHint(getStr(2131820648));
                    break;
                case R.id.rb_account:
                    feedbackType = "3";
                    contentEdit.setHint(getStr(2131821153));
                    break;
                case R.id.rb_other:
                    feedbackType = "4";
                    contentEdit.setHint(getStr(2131821405));
                    break;
            }
        });

        // Checking the first button fires the listener above, so the form starts as type "1" with
        // its hint and contact link showing.
        typeGroup.check(R.id.rb_accept_download);
    }

    private void resetForm() {
        contentEdit.getText().clear();
        contentEdit.setHint(getStr(2131821386));
        contactEdit.getText().clear();
        // clearCheck calls the listener with an id of -1. Every button gets the unselected style
        // and no case matches, so the hint set just above survives. feedbackType is then emptied,
        // so a new type must be picked before the next submit.
        typeGroup.clearCheck();
        contactTextView.setVisibility(View.GONE);
        contactLayout.setVisibility(View.GONE);
        feedbackType = "";
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492985;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        initActionBar();
        setTitleText(getStr(2131821020));
        initViews();
        // 加载反馈情况
        loadFeedbackTypes();
    }

    /**
     * 提交反馈数据
     *
     * @param s_content     反馈内容
     * @param s_server_name 游戏服务器
     * @param s_type        反馈问题类型
     */
    public void submitFeedback(String s_content, String s_server_name, String s_type) {
        if (mViewModel != null) {
            // The contact text arrives here as s_server_name. A null result is ignored, and a
            // failed result shows its message while leaving the form filled so the user can retry.
            mViewModel.submitFeedback(
                    s_content, s_server_name, s_type,
                    new ao() {
                        @Override
                        public void c(BaseVo result) {
                            if (result != null) {
                                if (result.isStateOK()) {
                                    vo.m(_mActivity, getStr(2131821786));
                                    resetForm();
                                    // The count is reloaded after reset so that it reflects the
                                    // submission just accepted.
                                    loadFeedbackTypes();
                                    // 隐藏软件盘
                                    hideSoftInput();
                                } else {
                                    vo.a(_mActivity, result.getMsg());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取用户反馈历史记录
     */
    public void loadFeedbackTypes() {
        if(mViewModel==null)return;
        mViewModel.loadFeedbackList(new ao<FeedBackTypeListVo>() {
            @Override
            public void c(FeedBackTypeListVo result) {
                if (result != null) {
                    // A result without a data block counts as 0, so the line still appears and
                    // shows 0. A null result leaves the text unchanged.
                    int count = result.getData() != null ? result.getData().getCount() : 0;
                    showFeedbackCount(count);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 显示提示框
            case R.id.tv_contact:
                showContactDialog();
                break;
            // 提交信息
            case R.id.sendData:
                // Checks run in order: type, then content length, then contact. Each failure shows
                // a message and stops the submit.
                if (TextUtils.isEmpty(feedbackType)) {
                    vo.p(_mActivity, getStr(2131821382));
                    return;
                }
                String content = contentEdit.getText().toString().trim();
                // The length is measured after trimming, so "  too short text  " becomes 14
                // characters and is rejected.
                if (content.length() < 15) {
                    vo.p(_mActivity, getStr(2131821319));
                    return;
                }
                String contact = contactEdit.getText().toString().trim();
                // A contact is required only for type "2". Other types submit even when the
                // contact is empty.
                if ("2".equals(feedbackType) && TextUtils.isEmpty(contact)) {
                    vo.p(_mActivity, getStr(2131821348));
                    return;
                }
                // The contact text goes into the s_server_name argument of submitFeedback.
                submitFeedback(content, contact, feedbackType);
                break;
        }
    }

    /**
     * 选中样式
     *
     * @param rb RadioButton
     */
    private void setSelectedStyle(RadioButton rb) {
        if (null == rb) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, 2131099870));
        rb.setBackground(drawable);
        rb.setTextColor(ContextCompat.getColor(_mActivity, 2131099870));
    }

    /**
     * 未选中样式
     *
     * @param rb RadioButton
     */
    private void setUnselectedStyle(RadioButton rb) {
        if (null == rb) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(16 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, 2131100137));
        // A stroke width of 0 removes the outline that setSelectedStyle draws, and the text takes
        // a different color from the selected one.
        drawable.setStroke(0, ContextCompat.getColor(_mActivity, 2131099870));
        rb.setBackground(drawable);
        rb.setTextColor(ContextCompat.getColor(_mActivity, 2131099786));
    }

    /**
     * 显示反馈提示
     *
     * @param count 反馈次数
     */
    private void showFeedbackCount(final int count) {
        // The count is padded with one space on each side, so 12 becomes " 12 ", which is 4
        // characters. Both spans then cover indexes 2 to 6. This relies on the formatted string
        // placing its argument at index 2; the spans enlarge that part 1.3 times and color it.
        String temp = " " + String.valueOf(count) + " ";
        SpannableString span = new SpannableString(_mActivity.getResources().getString(2131821691, temp));
        // 设置颜色
        span.setSpan(new RelativeSizeSpan(1.3f), 2, temp.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099870)), 2, temp.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置文字提示
        feedbackCountText.setVisibility(View.VISIBLE);
        feedbackCountText.setText(span);
    }

    /**
     * 显示提示框
     */
    private void showContactDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(2131493239, null);
        jp dialog = new jp(_mActivity, view, -1, -2, Gravity.CENTER);
        // The close button is looked up inside the dialog, so the inflated layout must contain
        // btn_close. If the lookup returns null, setting the listener throws.
        View closeBtn = dialog.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(v -> {
            // The dialog is dismissed only while it is showing, so repeated taps do nothing extra.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
