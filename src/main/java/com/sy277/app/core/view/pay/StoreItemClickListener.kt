/*
 * Handles a tap on a preset store item. It saves the tapped index and redraws the store list. It
 * empties the custom field, hides its cursor and keyboard, and restores its normal background. It
 * then leaves custom-amount mode and sends the item's amount to the fragment when the item is a
 * StoreBean.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.StoreBean

internal class StoreItemClickListener(
    private val dialogView: View,
    private val fragment: RechargeFragment,
    bean: PayTypeBean,
    dialog: Dialog
) : com.chad.library.adapter.base.listener.OnItemClickListener {
    override fun onItemClick(
        adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter.data[position]
        RechargeFragment.setSavedStoreIndex(position)
        fragment.mStoreAdapter.notifyDataSetChanged()
        // The field is emptied while rechargeBusy may still be true, so CustomAmountWatcher may
        // first send 0. The updateAmount call at the end then runs last and leaves the store
        // amount in place.
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.setText("")
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.isCursorVisible = false
        KeyboardUtils.hideSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum)!!)
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!
            .setBackgroundResource(2131230822)
        fragment.rechargeBusy = false
        // Non-StoreBean items still update the saved index and reset the field, but leave the
        // amount unchanged.
        if (item is StoreBean) {
            fragment.updateAmount(item.amount)
        }
    }
}
