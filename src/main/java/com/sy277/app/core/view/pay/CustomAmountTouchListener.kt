/*
 * Switches the recharge dialog into custom-amount mode when the custom field is touched. It shows
 * the cursor and keyboard, swaps the field background, sets the fragment's rechargeBusy flag and
 * clears the saved store index before redrawing the store list. If the field is blank after
 * trimming, the amount is reset to 0.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class CustomAmountTouchListener(private val dialogView: View, private val fragment: RechargeFragment, bean: PayTypeBean, dialog: Dialog):
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val etCustomNum = dialogView.findViewById<EditText>(R.id.etCustomNum)!!
        etCustomNum.isCursorVisible = true
        KeyboardUtils.showSoftInput(dialogView.findViewById<EditText>(R.id.etCustomNum)!!)
        dialogView.findViewById<EditText>(R.id.etCustomNum)!!.setBackgroundResource(2131230823)
        // CustomAmountWatcher returns early while this flag is false, so typing only updates the
        // amount once this listener has run.
        fragment.rechargeBusy = true
        RechargeFragment.setSavedStoreIndex(-1)
        fragment.mStoreAdapter.notifyDataSetChanged()

        val text1 = dialogView.findViewById<EditText>(R.id.etCustomNum)!!.text.toString()
        // The loop skips characters <= ' ' from the front, then from the back; e.g. "  50 " gives
        // startIndex 2 and endIndex 3, so "50". An all-blank string pushes startIndex past
        // endIndex, giving an empty result.
        val trimmed = run {
            var startIndex = 0
            var endIndex = text1.length - 1
            var startFound = false
            while (startIndex <= endIndex) {
                val index = if (startFound) endIndex else startIndex
                val match = text1[index] <= ' '
                if (!startFound) {
                    if (!match) startFound = true else startIndex++
                } else {
                    if (!match) break else endIndex--
                }
            }
            text1.subSequence(startIndex, endIndex + 1) as CharSequence
        }
        if (trimmed.toString().isEmpty()) {
            fragment.updateAmount(0)
        }

        // Returning true consumes the touch, so the EditText's own onTouchEvent does not run, and
        // the cursor and keyboard come only from the lines above.
        return true
    }
}
