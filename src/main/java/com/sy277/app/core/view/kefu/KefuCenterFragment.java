/*
 * Builds a customer-support screen: it binds the layout's views, then asks the KefuViewModel for
 * three things and fills the screen as each reply arrives. Contact data goes to showKefuInfo,
 * which stores it in kefuInfo and wires the QQ, group, phone and email buttons. VIP data shows or
 * hides the VIP row, and the history reply fills a three-column grid. Tapping a grid item stores
 * its kid in selectedKid and opens a choice dialog. One option sends with flag 1 and empty text;
 * the other opens a text input that sends with flag -1. Both paths reach sendMessage, which
 * reloads the grid after an OK reply.
 */
package com.sy277.app.core.view.kefu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ao;
import com.bytedance.bdtracker.cp;
import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.gp;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.vr;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;
import com.sy277.app.core.view.kefu.adapter.KefuPersonAdapter;
import com.sy277.app.core.vm.kefu.KefuViewModel;
import com.sy277.app.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Uses inherited members such as _mActivity, density, mViewModel, findView and the loading
 * helpers. Views are bound in initView before any load starts, so the response handlers can use
 * the fields directly.
 */
public class KefuCenterFragment extends BaseFragment<KefuViewModel> {
    private TextView qqNumText;
    private Button qqButton;
    private LinearLayout qqGroupLayout;
    private TextView qqGroupText;
    private Button qqGroupKeyButton;
    private TextView kefuPhoneText;
    private Button phoneButton;
    private TextView emailText;
    private Button emailCopyButton;
    private TextView wechatView;
    private TextView noticeText;
    private RecyclerView personRecycler;
    private LinearLayout vipLayout;
    private Button vipButton;
    private TextView hintText;
    private LinearLayout phoneLayout;

    /**
     * Created in initRecycler; refreshPersonList refills it and the choice dialog's dismiss
     * listener clears its selection.
     */
    KefuPersonAdapter personAdapter;
    /**
     * Set on a grid tap and read by sendMessage when either dialog option fires, so a send always
     * targets the most recently tapped person.
     */
    private String selectedKid;

    /**
     * Last contact data passed to showKefuInfo; the phone and QQ dialog handlers read it when
     * tapped and do nothing while it is still null.
     */
    KefuInfoDataVo.DataBean kefuInfo;

    private void showKefuInfo(KefuInfoDataVo.DataBean dataBean) {
        if (dataBean == null) return;
        kefuInfo = dataBean;
        if (dataBean.getJy_kf() != null) {
            String sq_qq_num = dataBean.getJy_kf().getQq_num();
            // A null QQ number becomes an empty string, so the hint spans then start at 0 and the
            // text is just the hint.
            final String qq_num = sq_qq_num != null ? sq_qq_num : "";

            final String tenHint = getResString(2131821406);
            final SpannableString sp_qq = new SpannableString(qq_num + tenHint);
            // The hint is styled from the end of the number to the end of the text: a 5-character
            // number with a 4-character hint gives spans over offsets 5 to 9.
            final int qqHintStart = qq_num.length();
            final int qqHintEnd = qqHintStart + tenHint.length();
            sp_qq.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, 2131099772)), qqHintStart, qqHintEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // AbsoluteSizeSpan takes pixels here, so the size is scaled by density; a density of
            // 3.0 gives 30 px.
            sp_qq.setSpan(new AbsoluteSizeSpan((int) (10 * density)), qqHintStart, qqHintEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            qqNumText.setText(sp_qq);

            // The group row is shown only when a group value is present and is hidden otherwise.
            if (!TextUtils.isEmpty(dataBean.getJy_kf().getQq_qun())) {
                qqGroupLayout.setVisibility(View.VISIBLE);
                qqGroupText.setText(dataBean.getJy_kf().getQq_qun());
            } else {
                qqGroupLayout.setVisibility(View.GONE);
            }

        }

        // The phone row follows the same rule, so an empty phone hides the whole row rather than
        // showing a blank.
        if (!TextUtils.isEmpty(dataBean.getKefu_phone())) {
            phoneLayout.setVisibility(View.VISIBLE);
            kefuPhoneText.setText(dataBean.getKefu_phone());
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        emailText.setText(dataBean.getTs_email());

        // Listeners are replaced on every call. The QQ and phone buttons open dialogs that read
        // kefuInfo at tap time, while the group and email lambdas use the dataBean passed to this
        // call.
        qqButton.setOnClickListener(v -> {
            showQqDialog();
        });
        qqGroupKeyButton.setOnClickListener(v -> {
            if (dataBean.getJy_kf() == null) return;
            joinQqGroup(dataBean.getJy_kf().getQq_qun_key());
        });

        phoneButton.setOnClickListener(v -> {
            showPhoneDialog();
        });
        emailCopyButton.setOnClickListener(v -> {
            // The copied notice appears only when copyToClipboard reports success.
            if (TimeUtils.copyToClipboard(_mActivity, dataBean.getTs_email())) {
                vo.m(_mActivity, getResString(2131820857));
            }
        });
    }

    /**
     * Opens a bottom text-input dialog whose button sends the typed text for the selected person
     * with flag -1.
     */
    private void showInputDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(2131493252, null);
        jp amountInputDialog = new jp(_mActivity, view, -1, -2, Gravity.BOTTOM);

        TextView title = amountInputDialog.findViewById(R.id.tv_title);
        TextView goPay = amountInputDialog.findViewById(R.id.bt_go_pay);
        EditText editText = amountInputDialog.findViewById(R.id.et_content);

        title.setText(getResString(2131821196));
        goPay.setText(getResString(2131821438));
        editText.setHint(getResString(2131821331));

        // Clearing the text and hiding the keyboard on dismiss means each new input dialog starts
        // empty, however it was closed.
        amountInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editText.getText().clear();
                hideSoftInput();
            }
        });

        // Input is trimmed first, so "  hi  " is sent as "hi". Blank input or more than 100
        // characters shows a message and keeps the dialog open; exactly 100 characters passes.
        goPay.setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                vo.p(_mActivity, getResString(2131821345));
                return;
            }
            if (content.length() > 100) {
                vo.p(_mActivity, getResString(2131822273));
                return;
            }
            // The dialog closes right after the request is issued, without waiting for the reply.
            sendMessage(selectedKid,-1, content);
            amountInputDialog.dismiss();
        });
        // Rounded button background with a 20 dp-style radius scaled by density.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        goPay.setBackground(gradientDrawable);
        showSoftInput(editText);
        amountInputDialog.show();
    }

    /**
     * Opens the bottom choice dialog shown after a grid tap. The first option sends at once; the
     * second opens the input dialog on top without closing this one.
     */
    private void showChooseDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(2131493256, null);
        jp amountInputDialog = new jp(_mActivity, view, -1, -2, Gravity.BOTTOM);

        LinearLayout option = amountInputDialog.findViewById(R.id.ll_option1);
        LinearLayout feedback = amountInputDialog.findViewById(R.id.ll_option2);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20 * density);
        gradientDrawable.setColor(ContextCompat.getColor(_mActivity, 2131099870));
        option.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(20 * density);
        gradientDrawable1.setColor(ContextCompat.getColor(_mActivity, 2131099793));
        feedback.setBackground(gradientDrawable1);

        // Every dismissal, through either option or by closing, clears the adapter's selection, so
        // the highlighted item never outlives the dialog.
        amountInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (personAdapter != null) {
                    personAdapter.clearSelection();
                }
            }
        });

        // The first option sends with flag 1 and empty text, then dismisses.
        option.setOnClickListener(v -> {
            sendMessage(selectedKid,1, "");
            amountInputDialog.dismiss();
        });
        feedback.setOnClickListener(v -> {
            showInputDialog();
        });
        amountInputDialog.show();
    }

    /**
     * Centered confirmation dialog that places a call to the phone number in kefuInfo.
     */
    private void showPhoneDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(2131493260, null);
        jp amountInputDialog = new jp(_mActivity, view, ep.a(_mActivity) - gp.a(_mActivity, 24f), -2, Gravity.CENTER);

        TextView cancel = amountInputDialog.findViewById(R.id.btn_Cancel);
        TextView confirm = amountInputDialog.findViewById(R.id.btn_confirm);

        cancel.setOnClickListener(v -> {
            if (amountInputDialog != null && amountInputDialog.isShowing()) {
                amountInputDialog.dismiss();
            }
        });
        // Confirm dismisses first, so the dialog closes even when the call cannot proceed.
        confirm.setOnClickListener(v -> {
            if (amountInputDialog != null && amountInputDialog.isShowing())
                amountInputDialog.dismiss();

            if (kefuInfo == null) return;
            // cp.a is called with the phone only when both cp.c and cp.b are true. The same
            // message shows when either check fails or the call throws.
            if (cp.c(_mActivity) && cp.b(_mActivity)) {
                try {
                    cp.a(_mActivity, kefuInfo.getKefu_phone());
                } catch (Exception e) {
                    e.printStackTrace();
                    vo.p(_mActivity, getResString(2131820749));
                }
            } else {
                vo.p(_mActivity, getResString(2131820749));
            }
        });
        amountInputDialog.show();
    }

    /**
     * Centered QQ dialog whose confirm either opens a link or copies the QQ number, depending on
     * is_yinxiao.
     */
    private void showQqDialog() {
        View view = LayoutInflater.from(_mActivity).inflate(2131493261, null);
        jp amountInputDialog = new jp(_mActivity, view, ep.a(_mActivity) - gp.a(_mActivity, 24f), -2, Gravity.CENTER);

        TextView cancel = amountInputDialog.findViewById(R.id.btn_Cancel);
        TextView confirm = amountInputDialog.findViewById(2131297777);

        cancel.setOnClickListener(v -> {
            if (amountInputDialog != null && amountInputDialog.isShowing()) {
                amountInputDialog.dismiss();
            }
        });
        confirm.setOnClickListener(v -> {
            if (amountInputDialog != null && amountInputDialog.isShowing())
                amountInputDialog.dismiss();

            if (kefuInfo == null || kefuInfo.getJy_kf() == null) return;

            // An is_yinxiao value of 1 opens yinxiao_url in a viewer. Any other value copies
            // qq_num and shows a notice only if the copy succeeded.
            if (kefuInfo.getJy_kf().getIs_yinxiao() == 1) {
                openUrl(kefuInfo.getJy_kf().getYinxiao_url());
            } else {
                if (TimeUtils.copyToClipboard(_mActivity, kefuInfo.getJy_kf().getQq_num())) {
                    vo.m(_mActivity, getResString(2131821395));
                }
            }
        });
        amountInputDialog.show();
    }

    /**
     * The action string equals Intent.ACTION_VIEW, so the system picks an app able to show the
     * parsed URI.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Binds views, sets up the wechat copy handler, then builds the grid before loadData. The grid
     * must come first because refreshPersonList fills personAdapter.
     */
    private void initView() {
        final LinearLayout ll_content_layout = findView(2131297154);
        final LinearLayout qq_layout = findView(R.id.qq_layout);
        final LinearLayout qq_group_layout = findView(R.id.qq_group_layout);
        qqNumText = findView(R.id.qq_num_text);
        qqButton = findView(R.id.qq_button);
        qqGroupLayout = findView(R.id.kefu_qq_group_layout);
        qqGroupText = findView(R.id.kefu_qq_text);
        qqGroupKeyButton = findView(R.id.qq_group_key_button);
        phoneLayout = findView(R.id.phone_layout);
        kefuPhoneText = findView(R.id.kefu_phone_text);
        phoneButton = findView(R.id.phone_button);
        final LinearLayout email_layout = findView(R.id.email_layout);
        emailText = findView(R.id.email_text);
        emailCopyButton = findView(R.id.copy_button);
        final LinearLayout wechat_layout = findView(R.id.wechat_layout);
        noticeText = findView(R.id.tv_notice);
        personRecycler = findView(R.id.recy_kefu_person);
        vipLayout = findView(R.id.qq_vip_layout);
        vipButton = findView(R.id.qq_vip_button);
        hintText = findView(R.id.vip_hint_text);
        // Html.fromHtml renders markup in the string resource instead of showing it as raw text.
        hintText.setText(Html.fromHtml(_mActivity.getResources().getString(2131821715)));
        wechatView = findView(R.id.kefu_wechat_textView);

        // The tap copies a fixed string resource. Only after a successful copy, the view is
        // disabled to block repeat taps.
        wechatView.setOnClickListener(v -> {
            if (TimeUtils.copyToClipboard(_mActivity, getResString(2131822135))) {
                vo.m(_mActivity, getResString(2131821125));
                wechatView.setEnabled(false);
                // After 4000 ms the view is enabled again, and a message appears if the named
                // package is not installed.
                wechatView.postDelayed(() -> {
                    wechatView.setEnabled(true);
                    if (!TimeUtils.isAppInstalled(_mActivity, "com.tencent.mm")) {
                        vo.p(_mActivity, getResString(2131821281));
                    }
                }, 4000);
            }
        });


        initRecycler();

        loadData();
    }

    /**
     * Sends a message for kid with flag isM and text msg. The reply decides which notice appears,
     * and an OK reply reloads the grid.
     */
    private void sendMessage(String kid,int isM,String msg) {
        if (mViewModel != null) {
            mViewModel.sendKefuMessage(kid,isM,msg, new ao<EvaluationVo>() {
                @Override
                public void c(EvaluationVo responseVo) {
                    if (responseVo != null) {
                        if (responseVo.isStateOK()) {
                            // An OK reply with type 1 or -1 picks one of two notices; any other
                            // type shows none but still reloads the list.
                            if (responseVo.getType() == 1) {
                                vo.e(_mActivity, getResString(2131820881));
                            } else if (responseVo.getType() == -1) {
                                vo.e(_mActivity, getResString(2131821913));
                            }
                            refreshPersonList();
                        } else {
                            vo.a(_mActivity, responseVo.getMsg());
                        }
                    }
                }

                // d ends the loading state that e starts, so the indicator brackets the request.
                @Override
                public void d() {
                    super.d();
                    loadingComplete();
                }

                @Override
                public void e() {
                    super.e();
                    loading();
                }
            });
        }
    }

    /**
     * Reloads the history grid, but only when vr.b().g() returns true; otherwise the grid keeps
     * its current items.
     */
    private void refreshPersonList(){
        if (mViewModel != null && vr.b().g()) {
            mViewModel.loadKefuHistory(new ao<KefuPersionListVo>() {
                @Override
                public void c(KefuPersionListVo responseVo) {
                    if (responseVo != null) {
                        if (responseVo.isStateOK()) {
                            // The adapter is cleared before adding, so a reply with null data
                            // leaves the grid empty rather than stale.
                            personAdapter.clear();
                            if (responseVo.getData() != null) {
                                personAdapter.addAll(responseVo.getData());
                            }
                            personAdapter.notifyDataSetChanged();
                        } else {
                            vo.a(_mActivity, responseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests contact data. c renders only an OK reply with non-null data, while showSuccess is
     * called from d.
     */
    private void loadKefuInfo() {
        if (mViewModel != null) {
            mViewModel.getKefuInfo(new ao<KefuInfoDataVo>() {
                @Override
                public void c(KefuInfoDataVo responseVo) {
                    if (responseVo != null && responseVo.isStateOK() && responseVo.getData() != null) {
                        showKefuInfo(responseVo.getData());
                    }
                }

                @Override
                public void d() {
                    super.d();
                    showSuccess();
                }
            });
        }
    }

    /**
     * Requests VIP data and sets the VIP row and its button from each OK reply with data.
     */
    private void loadVipKefuInfo() {
        if (mViewModel != null) {
            mViewModel.getVipKefuInfo(new ao<VipKefuInfoDataVo>() {
                @Override
                public void c(VipKefuInfoDataVo responseVo) {
                    if (responseVo != null && responseVo.isStateOK() && responseVo.getData() != null) {
                        VipKefuInfoDataVo.DataBean data = responseVo.getData();
                        if (data.isShowVipKefu()) {
                            vipLayout.setVisibility(View.VISIBLE);

                            // The button copies vip_qq only when level is 2; at any other level a
                            // tap does nothing.
                            vipButton.setOnClickListener(v -> {
                                if (data.getLevel() == 2) {
                                    if (TimeUtils.copyToClipboard(_mActivity, data.getVip_qq())) {
                                        vo.m(_mActivity, getResString(2131822034));
                                    }
                                }
                            });
                        } else {
                            vipLayout.setVisibility(View.GONE);
                            // Removing the listener when hidden keeps a handler from an earlier
                            // reply from staying attached.
                            vipButton.setOnClickListener(null);
                        }
                    }
                }

            });
        }
    }

    /**
     * Three-column grid backed by an adapter that starts empty and is filled by refreshPersonList.
     */
    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        personRecycler.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid scrolls with its parent instead of on its own.
        personRecycler.setNestedScrollingEnabled(false);
        ArrayList<KefuPersionListVo.DataBean> list = new ArrayList<>();
        personAdapter = new KefuPersonAdapter(_mActivity, list);
        personRecycler.setAdapter(personAdapter);
        // While the notice text is visible, a tap only repeats that notice. Otherwise a tap on a
        // DataBean item records its kid and opens the choice dialog.
        personAdapter.setOnItemClickListener((itemView, position, data) -> {
            if (noticeText.getVisibility() == View.VISIBLE) {
                vo.p(_mActivity, noticeText.getText());
            } else {
                if (data == null) return;
                if (data instanceof KefuPersionListVo.DataBean) {
                    personAdapter.notifyDataSetChanged();
                    selectedKid = ((KefuPersionListVo.DataBean) data).getKid();
                    showChooseDialog();
                }
            }
        });
    }

    /**
     * Appends key to a URL-encoded query and hands the URI to whatever app handles that scheme.
     */
    private void joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // When no app can handle the URI, startActivity throws and a message is shown instead.
        try {
            _mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            vo.p(_mActivity, getResString(2131821853));
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Sets up the title bar before the private initView binds views and starts loading.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleVisibility(0);
        setTitleText(getResString(2131821494));
        setTitleTextColor(ContextCompat.getColor(_mActivity, 2131100137));
        setBackIcon(2131623947);
        setTitleLineVisibility(View.GONE);
        initView();
    }

    /**
     * Starts three independent requests whose replies can arrive in any order; each handler
     * updates only its own part of the screen.
     */
    public void loadData() {
        loadKefuInfo();
        loadVipKefuInfo();
        refreshPersonList();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return 2131492991;
    }

}
