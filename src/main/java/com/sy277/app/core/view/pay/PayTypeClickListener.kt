/*
 * Handles a tap in the currency list. It stores the tapped index, redraws the currency list and
 * empties and deactivates the custom field. It also leaves custom-amount mode. A String item
 * becomes the currency code, is shown in both currency labels and is applied through
 * applySelectedCurrency.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypeClickListener(private val dialogView: View, private val fragment: RechargeFragment, bean: PayTypeBean, dialog: Dialog):
    com.chad.library.adapter.base.listener.OnItemClickListener {
    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position]
        RechargeFragment.setMolSelectedIndex(position)
        fragment.mCurrencyAdapter.notifyDataSetChanged()
        // This runs while rechargeBusy may still be true, so CustomAmountWatcher can reset the
        // amount to 0 before the flag is cleared below.
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.setText("")
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.isCursorVisible = false
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum)!!)
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.setBackgroundResource(2131230822)
        fragment.rechargeBusy = false
        // Items that are not Strings still move the selection and reset the field, but change no
        // currency.
        if (item is String) {
            fragment.currencyCode = item
            fragment.currencyText?.text = fragment.currencyCode
            fragment.rightCurrencyText?.text = fragment.currencyCode
            fragment.applySelectedCurrency()
        }
    }
}
