/*
 * Drives the confirm dialogs and the withdrawal amount sheet for trade items shown by a
 * BaseFragment. Each confirm dialog's action button calls the fragment's TransactionViewModel, and
 * the replies lead to toasts and to the caller's TransactionCallback. The amount sheet is built
 * once and reused: its views are cached in fields, and a text watcher keeps the confirm button and
 * the net amount in step with the input. Each open rebinds the submit action to the current item.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sy277.app.App;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.R;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.view.transaction.TransactionInstructionsFragment;
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.utils.TimeUtils;

import java.math.BigDecimal;

import me.yokeyword.fragmentation.ISupportFragment;

public class TransactionDialogHelper {
    Activity activity;
    private BaseFragment fragment;
    private TransactionViewModel viewModel;

    /**
     * Construct this only while the fragment is attached, because the activity, the view model and
     * the density are read once here and every dialog reuses them. The cast fails if the
     * fragment's view model is not a TransactionViewModel.
     */
    public TransactionDialogHelper(@NonNull BaseFragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        viewModel = (TransactionViewModel) fragment.getViewModel();
        density = ScreenUtils.getDensity(activity);
    }

    /**
     * Does nothing without a fragment. startFragmentForResult follows the same rule and passes the
     * request code to the fragment.
     */
    private void startFragment(ISupportFragment targetFragment) {
        if (this.fragment != null) {
            this.fragment.start(targetFragment);
        }
    }

    private void startFragmentForResult(ISupportFragment targetFragment, int requestCode) {
        if (this.fragment != null) {
            this.fragment.startForResult(targetFragment, requestCode);
        }
    }

    public void openInstructions() {
        startFragment(new TransactionInstructionsFragment());
    }

    public void openSellFragment(String item_id, int requestCode) {
        final ISupportFragment f = TransactionSellFragment.newInstance(item_id);
        startFragmentForResult(f, requestCode);
    }

    /**
     * On an OK reply it shows a success toast, then calls onSuccess. A failed state shows the
     * server message. A null reply does nothing, and without a view model no request is sent.
     */
    private void doCancelOrder(final String item_id, final TransactionCallback callback) {
        if (viewModel != null) {
            viewModel.cancelOrder(item_id, new ao<BaseVo>() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            vo.m(activity, App.getStringById(R.string.T00478));
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            vo.a(activity, baseVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Here the gray negative button performs the cancel and the positive button only closes the
     * dialog. The dialog is registered with the fragment through addDialog.
     */
    public void confirmCancel(final String item_id, final TransactionCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(App.getStringById(R.string.T00434));
        alertDialog.setMessage(App.getStringById(R.string.T00481));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStringById(R.string.T00482), (dialog, which) -> {
            dialog.dismiss();
            doCancelOrder(item_id, callback);
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStringById(R.string.T00158), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // Colors are set after show because AlertDialog creates its buttons only then.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        fragment.addDialog(alertDialog);
    }

    /**
     * Same buttons and the same cancel action as confirmCancel. Only the title and the message
     * differ, and the message joins two strings.
     */
    public void confirmRefund(final String item_id, final TransactionCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(App.getStringById(R.string.T00437));
        alertDialog.setMessage(App.getStringById(2131821935) + App.getStringById(R.string.T00483));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStringById(R.string.T00482), (dialog, which) -> {
            dialog.dismiss();
            doCancelOrder(item_id, callback);
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStringById(R.string.T00158), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        fragment.addDialog(alertDialog);
    }

    /**
     * Unlike the cancel dialogs, the positive button acts here, and this dialog is not passed to
     * addDialog. The reply goes to a DelistResultCallback that holds this helper and the caller's
     * callback.
     */
    public void confirmDelist(final String item_id, final TransactionCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(App.getStringById(R.string.T00434));
        alertDialog.setMessage(App.getStringById(R.string.T00259));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStringById(R.string.T00174), (dialog, which) -> {
            dialog.dismiss();
            if (viewModel != null) {
                viewModel.delist(item_id, new DelistResultCallback(this, callback));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStringById(R.string.T00140), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Identical to confirmDelist, except that it sends the view model's withdraw request.
     */
    public void confirmWithdraw(final String item_id, final TransactionCallback callback) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(App.getStringById(R.string.T00434));
        alertDialog.setMessage(App.getStringById(R.string.T00259));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, App.getStringById(R.string.T00174), (dialog, which) -> {
            dialog.dismiss();
            if (viewModel != null) {
                viewModel.withdraw(item_id, new DelistResultCallback(this, callback));
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, App.getStringById(R.string.T00140), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    /**
     * Read in the constructor. Corner radii are multiples of it, so 32 at a density of 3 gives 96.
     */
    private float density;

    /**
     * Built on the first showInputDialog call and reused afterwards. The view fields below stay
     * null until then.
     */
    private jp inputDialog;

    private EditText amountInput;
    private TextView feeText;
    private Button cancelButton;
    private Button confirmButton;
    private EditText accountInput;

    /**
     * Makes a new rounded background on each call and enables the button only when valid. It needs
     * confirmButton bound, so it runs only after the sheet is built.
     */
    private void updateConfirmButton(boolean valid) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(32 * density);
        if (valid) {
            gd.setColor(ContextCompat.getColor(activity, R.color.common_bg));
        } else {
            gd.setColor(ContextCompat.getColor(activity, R.color.s3));
        }
        confirmButton.setBackground(gd);
        confirmButton.setEnabled(valid);
    }

    /**
     * The first call inflates the sheet at the bottom of the screen and wires listeners that live
     * as long as the sheet. Every call then presets the amount, rebinds submit, shows the sheet
     * and raises the keyboard.
     */
    private void showInputDialog(String title, String item_id, String amount, TransactionCallback callback) {
        if (inputDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            inputDialog = new jp(activity, inflater.inflate(R.layout.dialog_amount_input, null),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            //初始化界面控件
            amountInput = inputDialog.findViewById(R.id.et_input);
            feeText = inputDialog.findViewById(R.id.fee2);
            cancelButton = inputDialog.findViewById(R.id.btnCancel);
            confirmButton = inputDialog.findViewById(R.id.btnSubmit);
            accountInput = inputDialog.findViewById(R.id.accountInput);

            cancelButton.setOnClickListener(v -> {
                if (inputDialog != null && inputDialog.isShowing())
                    inputDialog.dismiss();
            });

            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setCornerRadius(32 * density);
            gd.setColor(ContextCompat.getColor(activity, R.color.s3));
            cancelButton.setBackground(gd);

            gd = new GradientDrawable();//创建drawable
            gd.setCornerRadius(5 * density);
            gd.setColor(ContextCompat.getColor(activity, R.color.s5));
            amountInput.setBackground(gd);

            updateConfirmButton(false);

            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text enables confirm, even text that is not a number. The real
                    // checks run on submit.
                    String amountStr = amountInput.getText().toString().trim();
                    if (amountStr.length() == 0) {
                        updateConfirmButton(false);
                    } else {
                        updateConfirmButton(true);
                    }

                    if (TextUtils.isEmpty(amountStr)) {
                        feeText.setText(String.valueOf("0.00"));
                    } else {
                        // Unparsable, NaN or infinite input counts as 0, so the display falls back
                        // instead of throwing.
                        float amount;
                        try {
                            amount = Float.parseFloat(amountStr);
                        } catch (NumberFormatException e) {
                            amount = 0;
                        }
                        if (Float.isNaN(amount) || Float.isInfinite(amount)) {
                            amount = 0;
                        }
                        // The net amount is shown, not the fee. 200 gives a fee of 10 and shows
                        // 190. 50 gives 2.5, raised to 5, and shows 45. 3 gives a fee of 5, and
                        // the negative net is clamped to 0.
                        float fee = amount * 0.05F;
                        //手续费最低为5元
                        if (fee < 5) {
                            fee = 5;
                        }
                        float realMoney = amount - fee;
                        if (realMoney < 0) {
                            realMoney = 0;
                        }
                        feeText.setText(String.valueOf(TimeUtils.round(realMoney, 2, BigDecimal.ROUND_DOWN)));
                    }
                }
            });

            amountInput.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    amountInput.selectAll();
                }
            });

            // Clearing the text also fires the watcher, which disables confirm and resets the
            // shown value to 0.00. A reopened sheet therefore starts empty unless an amount is
            // passed.
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    amountInput.getText().clear();
                }
            });
        }

        // A given amount ends up fully selected, so typing replaces it.
        if (amount != null) {
            amountInput.setText(amount);
            amountInput.setSelection(amount.length());
            amountInput.selectAll();
        }

        // Set on every call because the reused sheet must capture this call's item_id and
        // callback.
        confirmButton.setOnClickListener(v -> {
            String account = accountInput.getText().toString().trim();
            // An empty account blocks submission and shows the field's hint as the message.
            if (TextUtils.isEmpty(account)) {
                vo.p(activity, accountInput.getHint());
                return;
            }

            String submitAmountStr = amountInput.getText().toString().trim();
            //提现金额
            int submitAmount;
            // Only whole numbers pass: 10.5 or a non-number parses as 0. Anything below 6 is
            // refused, so 6 is the smallest amount sent.
            try {
                submitAmount = Integer.parseInt(submitAmountStr);
            } catch (NumberFormatException e) {
                submitAmount = 0;
            }
            if (submitAmount < 6) {
                vo.p(activity, App.getStringById(R.string.T00219));
                return;
            }
            submitWithdraw(item_id, submitAmount, account, callback);
        });

        inputDialog.show();
        amountInput.selectAll();
        // Focus and the soft keyboard are requested 200 ms after the sheet is shown, not at once.
        amountInput.postDelayed(() -> {
            amountInput.setFocusable(true);
            KeyboardUtils.showSoftInput(amountInput);
        }, 200);
    }

    /**
     * The account text is sent as the alipay argument. On OK it shows a toast, calls onSuccess,
     * then dismisses the sheet, which clears the amount. A failed reply shows the server message
     * and keeps the sheet open for another try.
     */
    private void submitWithdraw(String item_id, int amount, String alipay, final TransactionCallback callback) {
        if (viewModel != null)
            viewModel.submitWithdraw(item_id, amount, alipay, new ao<BaseVo>() {
                @Override
                public void c(BaseVo baseVo) {
                    if (baseVo != null) {
                        if (baseVo.isStateOK()) {
                            vo.m(activity, App.getStringById(R.string.T01128));
                            if (callback != null)
                                callback.onSuccess();
                            if (inputDialog != null && inputDialog.isShowing())
                                inputDialog.dismiss();
                        } else {
                            vo.a(activity, baseVo.getMsg());
                        }
                    }
                }
            });
    }

    /**
     * Public entry point that forwards unchanged to showInputDialog.
     */
    public void showAmountDialog(String title, String item_id, String amount, TransactionCallback callback) {
        showInputDialog(title, item_id, amount, callback);
    }
}
