package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class ClearClickListener(private val dialogView: View, private val fragment: RechargeFragment, bean: PayTypeBean, dialog: Dialog):
    View.OnClickListener {
    /**
     * Hides the keyboard of the custom field first, then starts the recharge through the fragment.
     */
    override fun onClick(v: View?) {
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum)!!)
        fragment.startRecharge()
    }
}
