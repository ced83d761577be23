/*
 * Runs a purchase screen for one listed item: it reads the item's details from the fragment
 * arguments, fills the header, then asks the view model for the allowed payment types and maps
 * them, in order, onto up to four fixed option rows. Tapping a row sets selectedPayCode, and the
 * pay button sends that code to the view model, whose reply is passed to a branch per type (a
 * payment helper call, a WeChat call, or a browser page that opens a URL saved in MMKV). Results
 * come back through the helper's callbacks, a WeChat event or an H5PayMessage event, and every
 * outcome ends in either openSuccessPage or an order check. Both paths set resultPending, which
 * makes pop() report RESULT_OK to whatever opened this screen.
 */
package com.sy277.app.core.view.transaction.buy;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.AliPayHelper;
import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.lp;
import com.bytedance.bdtracker.PayCallback;
import com.bytedance.bdtracker.bm;
import com.bytedance.bdtracker.vo;
import com.bytedance.bdtracker.rt;
import com.bytedance.bdtracker.mp;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.h5pay.H5PayMessage;
import com.sy277.app.core.data.model.transaction.PayBeanVo;
import com.sy277.app.core.data.model.transaction.TradePayDataVo;
import com.sy277.app.core.pay.BaseWxPayReceiver;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.glide.GlideLoader;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionBuyFragment extends BaseFragment<TransactionViewModel> implements View.OnClickListener {
    private ImageView goodImage;
    private TextView goodTitleView;
    private TextView gameNameView;
    private TextView goodPriceView;
    private LinearLayout payOption1Layout;
    private TextView payAmount1;
    private TextView payAmount2;
    private TextView payAmount3;
    private TextView payAmount4;
    private LinearLayout payOption2Layout;
    private LinearLayout payOption3Layout;
    private LinearLayout payOption4Layout;
    private Button buyButton;
    private String gid;
    private String goodPic;
    private String goodTitle;
    private String gameName;
    private String goodPrice;
    private String gameId;
    private String gameType;
    private TextView payName1;
    private TextView payName2;
    private TextView payName3;
    private TextView payName4;
    private ImageView payIcon1;
    private ImageView payIcon2;
    private ImageView payIcon3;
    private ImageView payIcon4;
    private ImageView checkIcon1;
    private ImageView checkIcon2;
    private ImageView checkIcon3;
    private ImageView checkIcon4;
    private TextView agreementView;
    private jp agreementDialog;
    private ImageView dialogImage;
    private CheckBox dialogCheckBox;
    private Button dialogAgreeButton;
    private String outTradeNo;
    private TradePayDataVo.DataVo payData;
    private View payDivider1;
    private View payDivider2;
    private View payDivider3;
    /**
     * Set on any finished attempt, success or not, so that pop() reports RESULT_OK upward; it is
     * never cleared once set.
     */
    private boolean resultPending = false;
    /**
     * Payment type codes held by the four option rows; 0 means the row got no type from pay_sort,
     * and choosing such a row makes the pay button refuse.
     */
    private int payCode1 = 0;
    private int payCode2 = 0;
    private int payCode3 = 0;
    private int payCode4 = 0;
    /**
     * Code sent to requestPay; 0 blocks payment. It is first set by showPayMethods to the first
     * type in pay_sort and then by row taps.
     */
    private int selectedPayCode = 0;

    /**
     * Must run after initViews has looked up the views. The amounts get a plain "-price" here;
     * showPayMethods later overwrites the rows it fills with currency text. The final onClick
     * marks row 1 as chosen, but payCode1 is still 0 at this point, so selectedPayCode only
     * becomes usable once showPayMethods runs.
     */
    private void bindGoodInfo() {
        GlideLoader.loadRoundedPlaceholder(_mActivity, goodPic, goodImage, R.drawable.shape_img_placeholder_gray);
        gameNameView.setText(gameName);
        goodTitleView.setText(goodTitle);
        goodPriceView.setText(goodPrice);
        payAmount1.setText("-" + goodPrice);
        payAmount2.setText("-" + goodPrice);
        payAmount3.setText("-" + goodPrice);
        payAmount4.setText("-" + goodPrice);
        onClick(payOption1Layout);
    }

    /**
     * Radius and stroke scale with the density factor. For example, density 3.0 gives a 48 px
     * radius and a stroke of (int)(3.0 × 0.5) = 1 px; at density 1.0 the cast gives a 0 px stroke.
     */
    private void applyStrokeBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(16 * density);
        double widthPixel = density;
        Double.isNaN(widthPixel);
        gd.setStroke((int) (widthPixel * 0.5), ContextCompat.getColor(_mActivity, R.color.white50));
        gameNameView.setBackground(gd);
    }

    /**
     * All four rows and the pay button share onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        payOption1Layout.setOnClickListener(this);
        payOption2Layout.setOnClickListener(this);
        payOption3Layout.setOnClickListener(this);
        payOption4Layout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * Called only after loadPayData has stored a good reply. The position in pay_sort picks the
     * slot: index 0 fills row 1 and also becomes the default selection, and indexes 1 to 3 also
     * reveal the divider above their row. Entries past the fourth are skipped because no case
     * matches. An empty list leaves selectedPayCode at 0.
     */
    private void showPayMethods() {
        if (payData != null) {
            ArrayList<Integer> pay_sort = payData.pay_sort;
            // Never true: the fallback to payment type 4 is switched off
            if (pay_sort.size() < 2 & false) {
                pay_sort.add(4);
            }
            int index = 0;
            for (Integer payType : pay_sort) {
                switch (index) {
                    case 0:
                        payOption1Layout.setVisibility(View.VISIBLE);
                        setPayOption(payIcon1, payAmount1, payName1, payType);
                        payCode1 = payType;
                        selectedPayCode = payType;
                        break;
                    case 1:
                        payOption2Layout.setVisibility(View.VISIBLE);
                        payDivider1.setVisibility(View.VISIBLE);
                        setPayOption(payIcon2, payAmount2, payName2, payType);
                        payCode2 = payType;
                        break;
                    case 2:
                        payOption3Layout.setVisibility(View.VISIBLE);
                        payDivider2.setVisibility(View.VISIBLE);
                        setPayOption(payIcon3, payAmount3, payName3, payType);
                        payCode3 = payType;
                        break;
                    case 3:
                        payOption4Layout.setVisibility(View.VISIBLE);
                        payDivider3.setVisibility(View.VISIBLE);
                        setPayOption(payIcon4, payAmount4, payName4, payType);
                        payCode4 = payType;
                        break;
                }
                ++index;
            }
        }
    }

    /**
     * Fills one row from its type code: 2, 3 and 8 show the price in CNY with their own icon and
     * label, and 4 shows a TWD amount. Any other code leaves the row's views as they were.
     */
    private void setPayOption(ImageView icon, TextView amountText, TextView nameText, Integer payType) {
        switch (payType) {
            case 2:
                icon.setImageResource(R.drawable.icon_yzf);
                amountText.setText("-" + goodPrice + " CNY");
                nameText.setText(getAppText(R.string.alipay_formatted_title_left));
                break;
            case 3:
                icon.setImageResource(R.drawable.icon_wx);
                amountText.setText("-" + goodPrice + " CNY");
                nameText.setText(getAppText(R.string.wx_payment_official));
                break;
            case 4:
                icon.setImageResource(R.drawable.icon_sl);
                // With no rate table, the TWD line shows the raw CNY price. With one, the price is
                // converted and rounded up to a whole number: price "10" and CNY_TWD 4.35 give
                // 43.5, then ceil gives "-44 TWD". goodPrice must parse as a number, or
                // Double.valueOf throws NumberFormatException.
                String priceTwd = goodPrice;
                if (payData != null) {
                    TradePayDataVo.RateVo rate = payData.getRate_arr();
                    if (rate != null) {
                        Double goodPriceDouble = Double.valueOf(goodPrice);
                        priceTwd = String.valueOf((int) Math.ceil(goodPriceDouble * rate.CNY_TWD));
                    }
                }
                amountText.setText("-" + priceTwd + " TWD");
                nameText.setText(getAppText(R.string.line_pay_formatted_title_left));
                break;
            case 8:
                icon.setImageResource(R.drawable.icon_wx);
                amountText.setText("-" + goodPrice + " CNY");
                nameText.setText(getAppText(R.string.universal_pay_formatted_left));
                break;
        }
    }

    /**
     * The dialog is built once and reused, and each call shows it. Cancel and outside-touch are
     * turned off, so the only way out is the agree button, which starts grey and disabled.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new jp(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.dialog_select_agreement, null),
                    -1, -2, Gravity.CENTER);
            agreementDialog.setCancelable(false);
            agreementDialog.setCanceledOnTouchOutside(false);
            dialogAgreeButton = agreementDialog.findViewById(R.id.btn_agre);
            dialogImage = agreementDialog.findViewById(R.id.iv_dialog_image);
            dialogCheckBox = agreementDialog.findViewById(R.id.cb_check);
            dialogCheckBox.setText(getAppString(R.string.read_and_accept_agreements_numbered));
            dialogImage.setImageResource(R.drawable.icon_privacy1);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(30 * density);
            gradientDrawable.setColor(Color.parseColor("#C1C1C1"));
            dialogAgreeButton.setBackground(gradientDrawable);
            dialogAgreeButton.setEnabled(false);

            // Only closes the dialog. Nothing records the agreement, so agreeing changes no
            // payment state.
            dialogAgreeButton.setOnClickListener(v -> {
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
            });

            // Each change builds a new drawable. Checked gives a left-to-right two-color gradient
            // and enables the button; unchecked goes back to the flat grey and disables it. Either
            // change also sets the button text.
            dialogCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                GradientDrawable d = new GradientDrawable();
                d.setCornerRadius(30 * density);
                if (isChecked) {
                    d.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    d.setColors(new int[]{Color.parseColor("#22A8FD"), Color.parseColor("#5963FC")});
                } else {
                    d.setColor(Color.parseColor("#C1C1C1"));
                }
                dialogAgreeButton.setBackground(d);
                dialogAgreeButton.setText(getAppString(R.string.agree_and_close));
                dialogAgreeButton.setEnabled(isChecked);
            });
        }
        agreementDialog.show();
    }

    /**
     * Sends the item id and type code to the view model. Only onSuccess is overridden, so
     * handlePayResponse sees just the replies that reach it and no error path is handled here.
     * Nothing happens if viewModel is null.
     */
    private void requestPay(int payType) {
        if (viewModel != null) {
            viewModel.loadTransactions(gid, payType, new DataCallback<PayBeanVo>() {
                @Override
                public void onSuccess(PayBeanVo data) {
                    handlePayResponse(payType, data);
                }
            });
        }
    }

    /**
     * The view ids must exist in fragment_transaction_buy. The stroke, the listeners and the HTML
     * hint text all need the looked-up views, so they come last, and the agreement dialog opens as
     * soon as the screen is built.
     */
    private void initViews() {
        goodImage = (ImageView) findViewById(R.id.iv_cover);
        goodTitleView = (TextView) findViewById(R.id.tv_order_info);
        gameNameView = (TextView) findViewById(R.id.tv_gamename);
        goodPriceView = (TextView) findViewById(R.id.tv_money_num);
        payOption1Layout = (LinearLayout) findViewById(R.id.ll_pay_option1);
        payOption2Layout = (LinearLayout) findViewById(R.id.ll_pay_option2);
        payOption3Layout = (LinearLayout) findViewById(R.id.ll_pay_option3);
        payOption4Layout = (LinearLayout) findViewById(R.id.ll_pay_option4);
        payAmount1 = (TextView) findViewById(R.id.tv_pay_amount1);
        payAmount2 = (TextView) findViewById(R.id.tv_pay_amount2);
        payAmount3 = (TextView) findViewById(R.id.tv_pay_amount3);
        payAmount4 = (TextView) findViewById(R.id.tv_pay_amount4);
        payName1 = (TextView) findViewById(R.id.tv_pay_name1);
        payName2 = (TextView) findViewById(R.id.tv_pay_name2);
        payName3 = (TextView) findViewById(R.id.tv_pay_name3);
        payName4 = (TextView) findViewById(R.id.tv_pay_name4);
        payIcon1 = (ImageView) findViewById(R.id.iv_pay_icon1);
        payIcon2 = (ImageView) findViewById(R.id.iv_pay_icon2);
        payIcon3 = (ImageView) findViewById(R.id.iv_pay_icon3);
        payIcon4 = (ImageView) findViewById(R.id.iv_pay_icon4);
        checkIcon1 = (ImageView) findViewById(R.id.iv_check1);
        checkIcon2 = (ImageView) findViewById(R.id.iv_check2);
        checkIcon3 = (ImageView) findViewById(R.id.iv_check3);
        checkIcon4 = (ImageView) findViewById(R.id.iv_check4);
        agreementView = (TextView) findViewById(R.id.tv_protocol);
        buyButton = (Button) findViewById(R.id.btn_pay);
        payDivider1 = findViewById(R.id.view_pay_line1);
        payDivider2 = findViewById(R.id.view_pay_line2);
        payDivider3 = findViewById(R.id.view_pay_line3);

        applyStrokeBackground();
        bindClickListeners();
        agreementView.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.protocol_agreement_hint)));
        showAgreementDialog();
    }

    /**
     * Marks a result as pending before handing the trade number to the view model. The number can
     * be null when no Alipay order has been stored yet.
     */
    private void queryOrder(String tradeNo) {
        resultPending = true;
        if (viewModel != null) {
            viewModel.deleteTransaction(tradeNo);
        }
    }

    /**
     * Only type 2 stores outTradeNo, so later order checks use the Alipay number or whatever an
     * earlier attempt left. Types 4 and 8 share one branch: they save the pay URL and a store flag
     * in the default MMKV store, where BrowserFragment is expected to read them, and their result
     * comes back through onH5PayResult.
     */
    private void handlePayResponse(int payType, PayBeanVo data) {
        String payTypeStr = null;
        if (data.isStateOK() && data.getData() != null) {
            PayBeanVo.DataBean paymentData = data.getData();
            switch (payType) {
                case 2:
                    outTradeNo = paymentData.getOut_trade_no();
                    payTypeStr = "alipay";
                    // Failure and cancel both go to onPayFailed and on to an order check. Success
                    // goes straight to the success page without a check.
                    AliPayHelper.getInstance().pay2(_mActivity, paymentData.getPay_str(), new PayCallback() {
                        @Override
                        public void onFailure(String message) {
                            vo.a(_mActivity, getAppString(R.string.toast_pay_failure));
                            onPayFailed();
                        }

                        @Override
                        public void onSuccess() {
                            vo.m(_mActivity, getAppString(R.string.toast_pay_success));
                            onPaySucceeded();
                        }

                        @Override
                        public void onCancel() {
                            vo.a(_mActivity, getAppString(R.string.toast_pay_canceled));
                            onPayFailed();
                        }
                    });
                    break;
                case 3:
                    payTypeStr = "wechat";
                    rt.b().i(_mActivity, data.getData());
                    break;
                case 4:
                    MMKV.defaultMMKV().encode("BROWSER_URL", paymentData.getPay_url());
                    MMKV.defaultMMKV().encode("BROWSER_STORE", true);
                    start(new BrowserFragment());
                    break;
                case 8:
                    MMKV.defaultMMKV().encode("BROWSER_URL", paymentData.getPay_url());
                    MMKV.defaultMMKV().encode("BROWSER_STORE", true);
                    start(new BrowserFragment());
                    break;

            }
            // Runs for every type once the reply is good. payTypeStr stays null for types 4 and 8,
            // and it is also null for any code outside the switch.
            bm.a(data.getData().getOut_trade_no(), 0, payTypeStr);
        } else {
            // A reply that is not OK or has no data passes the server message to vo.e, and no pay
            // flow starts.
            vo.e(_mActivity, data.getMsg());
        }
    }

    /**
     * Same as newInstanceWithBuyAgain with buyAgain set to 0.
     */
    public static TransactionBuyFragment newInstance(String gid, String goodPic,
                                                     String goodTitle, String gameName,
                                                     String goodPrice, String gameId,
                                                     String gameType) {
        return newInstanceWithBuyAgain(gid, goodPic, goodTitle, gameName, goodPrice, gameId, gameType, 0);
    }

    public static TransactionBuyFragment newInstanceWithBuyAgain(String gid, String goodPic,
                                                                 String goodTitle, String gameName,
                                                                 String goodPrice, String gameId,
                                                                 String gameType, int buyAgain) {
        // The Bundle keys here must match the ones read in onLazyInitView, or the fields stay
        // null.
        TransactionBuyFragment fragment = new TransactionBuyFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putString("good_pic", goodPic);
        args.putString("good_title", goodTitle);
        args.putString("gamename", gameName);
        args.putString("good_price", goodPrice);
        args.putString("gameid", gameId);
        args.putString("game_type", gameType);
        args.putInt("buyAgain", buyAgain);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Failure and cancel both end in an order check rather than an error page.
     */
    private void onPayFailed() {
        checkPayStatus();
    }

    private void onPaySucceeded() {
        openSuccessPage();
    }

    private void checkPayStatus() {
        queryOrder(outTradeNo);
    }

    /**
     * Sets RESULT_OK on this fragment before opening the success page. Request code 1929 is the
     * one onFragmentResult looks for to close this screen after the success page returns OK.
     */
    private void openSuccessPage() {
        resultPending = true;
        setFragmentResult(RESULT_OK, null);
        startForResult(TransactionSuccessFragment.newInstance(gameId, gameType), 1929);
    }

    /**
     * Arguments are read first, since bindGoodInfo and later calls use them. initViews must run
     * before bindGoodInfo, which writes into the views. The payment types load last and
     * asynchronously, so row 1 can look chosen before any code is set.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            gid = getArguments().getString("gid");
            goodPic = getArguments().getString("good_pic");
            goodTitle = getArguments().getString("good_title");
            gameName = getArguments().getString("gamename");
            goodPrice = getArguments().getString("good_price");
            gameId = getArguments().getString("gameid");
            gameType = getArguments().getString("game_type");
            getArguments().getInt("buyAgain");
        }
        super.onLazyInitView(savedInstanceState);
        setToolbarTitle(getAppString(R.string.pay_centered));
        initToolbar();
        initViews();
        bindGoodInfo();
        loadPayData();
    }

    @Override
    public void onClick(View view) {
        // The four row cases differ only in which index is chosen: the chosen row shows its amount
        // and the icon_check1 image, and the other three hide their amount and show icon_check2.
        switch (view.getId()) {
            case R.id.btn_pay:
                // 0 means no type is available yet, either because the pay-data reply has not
                // arrived or because the tapped row got no entry from pay_sort.
                if (selectedPayCode == 0) {
                    vo.p(_mActivity, getAppString(R.string.please_select_payment_method_first));
                    return;
                }
                requestPay(selectedPayCode);
                break;
            case R.id.ll_pay_option1:
                payAmount1.setVisibility(View.VISIBLE);
                payAmount2.setVisibility(View.GONE);
                payAmount3.setVisibility(View.GONE);
                payAmount4.setVisibility(View.GONE);
                checkIcon1.setImageResource(R.drawable.icon_check1);
                checkIcon2.setImageResource(R.drawable.icon_check2);
                checkIcon3.setImageResource(R.drawable.icon_check2);
                checkIcon4.setImageResource(R.drawable.icon_check2);
                selectedPayCode = payCode1;
                break;
            case R.id.ll_pay_option2:
                payAmount2.setVisibility(View.VISIBLE);
                payAmount1.setVisibility(View.GONE);
                payAmount3.setVisibility(View.GONE);
                payAmount4.setVisibility(View.GONE);
                checkIcon2.setImageResource(R.drawable.icon_check1);
                checkIcon1.setImageResource(R.drawable.icon_check2);
                checkIcon3.setImageResource(R.drawable.icon_check2);
                checkIcon4.setImageResource(R.drawable.icon_check2);
                selectedPayCode = payCode2;
                break;
            case R.id.ll_pay_option3:
                payAmount3.setVisibility(View.VISIBLE);
                payAmount2.setVisibility(View.GONE);
                payAmount1.setVisibility(View.GONE);
                payAmount4.setVisibility(View.GONE);
                checkIcon3.setImageResource(R.drawable.icon_check1);
                checkIcon2.setImageResource(R.drawable.icon_check2);
                checkIcon1.setImageResource(R.drawable.icon_check2);
                checkIcon4.setImageResource(R.drawable.icon_check2);
                selectedPayCode = payCode3;
                break;
            case R.id.ll_pay_option4:
                payAmount4.setVisibility(View.VISIBLE);
                payAmount2.setVisibility(View.GONE);
                payAmount1.setVisibility(View.GONE);
                payAmount3.setVisibility(View.GONE);
                checkIcon4.setImageResource(R.drawable.icon_check1);
                checkIcon2.setImageResource(R.drawable.icon_check2);
                checkIcon1.setImageResource(R.drawable.icon_check2);
                checkIcon3.setImageResource(R.drawable.icon_check2);
                selectedPayCode = payCode4;
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread. Only events whose code matches BaseWxPayReceiver.wxPayEventCode are
     * handled, and every event is still passed to the base class first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(lp event) {
        super.onEvent(event);
        if (event.b() == BaseWxPayReceiver.wxPayEventCode) {
            // This cast assumes every WeChat pay event carries an mp (WeChat pay result).
            mp wxStatus = (mp) event.a();
            // Status strings are compared ignoring case. SUCCESS opens the success page, FAIL and
            // CANCEL run an order check, and any other status is ignored.
            if ("SUCCESS".equalsIgnoreCase(wxStatus.d())) {
                vo.m(_mActivity, getAppString(R.string.toast_pay_success));
                openSuccessPage();
            } else if ("FAIL".equalsIgnoreCase(wxStatus.d())) {
                vo.a(_mActivity, getAppString(R.string.toast_pay_failure));
                checkPayStatus();
            } else if ("CANCEL".equalsIgnoreCase(wxStatus.d())) {
                vo.a(_mActivity, getAppString(R.string.toast_pay_canceled));
                checkPayStatus();
            }
        }
    }

    /**
     * Closes this screen only when the success page started with code 1929 returns RESULT_OK;
     * pop() then passes the result further up.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 1929 && resultCode == RESULT_OK) {
            pop();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread, unlike onEvent. A
     * null message, or one that is not a success, runs an order check.
     */
    @Subscribe
    public void onH5PayResult(H5PayMessage message) {
        if (message != null && message.isPaySuccess()) {
            openSuccessPage();
        } else {
            checkPayStatus();
        }
    }

    /**
     * With a result pending, the OK goes to the activity when this fragment is the first on the
     * stack, and otherwise to the fragment below it. The screen closes either way.
     */
    @Override
    public void pop() {
        if (resultPending) {
            if (getPreFragment() == null) {
                _mActivity.setResult(RESULT_OK);
            } else {
                setFragmentResult(RESULT_OK, null);
            }
        }
        super.pop();
    }

    /**
     * Reached from onLazyInitView. A null reply, a reply that is not OK or one with no data leaves
     * payData null and the rows unfilled, so selectedPayCode stays 0 and the pay button keeps
     * refusing.
     */
    public void loadPayData() {
        if (viewModel != null) {
            viewModel.queryTransactionSummary(new DataCallback<TradePayDataVo>() {
                @Override
                public void onSuccess(TradePayDataVo data) {
                    if (data == null || !data.isStateOK()) return;
                    TradePayDataVo.DataVo resultData = data.data;
                    if (resultData == null) return;
                    // Stored before showPayMethods because setPayOption reads payData for the TWD
                    // rate.
                    payData = resultData;
                    showPayMethods();
                }
            });
        }
    }

    /**
     * Layout id that BaseFragment uses as this screen's content container.
     */
    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    /**
     * Layout with all the ids that initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_buy;
    }

    /**
     * Returns null, so this screen supplies no state event key.
     */
    @Override
    public Object getStateEventKey() {
        return null;
    }
}
