/*
 * Turns edits in the custom-amount field into amount updates on RechargeFragment, but only while
 * rechargeBusy is true. CustomAmountTouchListener sets that flag. The store and currency click
 * listeners clear it after emptying the field. Each edit moves the caret to the end and trims the
 * text. A lone "0" is wiped, a number is passed to updateAmount, and blank text hides the cursor
 * and sends 0.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.sy277.app.R
import com.sy277.app.core.data.model.pay.PayTypeBean

internal class CustomAmountWatcher(private val dialogView: View, private val fragment: RechargeFragment, bean: PayTypeBean, dialog: Dialog): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // While busy is false, programmatic setText calls and typing before the field was touched
        // change no amount.
        if (!fragment.rechargeBusy) return
        val etCustomNum = dialogView.findViewById<EditText>(R.id.etCustomNum)!!
        val text = etCustomNum.text
        if (text != null) {
            Selection.setSelection(text, text.length)
        }
        val text1 = s.toString()
        // strip leading and trailing characters <= ' ', like CharSequence.trim()
        val start = run {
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
        }.toString()

        // Clearing the text calls this watcher again with empty text, which hides the cursor and
        // sends 0. "05" does not match here and parses to 5 below.
        if ("0" == start) {
            val editText = dialogView.findViewById<EditText>(R.id.etCustomNum)!!
            editText.setText("")
            return
        }

        if (start.isNotEmpty()) {
            if (!fragment.rechargeBusy) {
                fragment.rechargeBusy = true
            }
            // Text that is not a whole number, or does not fit in an Int, becomes 0; e.g. "12a" or
            // "99999999999" both send 0.
            val bd = start.toIntOrNull()?:0
            fragment.updateAmount(bd)
        } else {
            val editText = dialogView.findViewById<EditText>(R.id.etCustomNum)!!
            editText.isCursorVisible = false
            if (fragment.rechargeBusy) {
                fragment.updateAmount(0)
            }
        }
    }
}
