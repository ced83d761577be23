/*
 * Builds four PayTypeBean entries through the companion instance. All of them share the second
 * argument and 6 as the third, and differ in the first and last.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypesSecondary: () -> List<PayTypeBean>{
    companion object {
        val instance = PayTypesSecondary()
    }

    override fun invoke(): List<PayTypeBean> {

        return listOf(
            PayTypeBean(2131821476, 2131624228,6,208),
            PayTypeBean(2131821478, 2131624228,6,213),
            PayTypeBean(2131821479, 2131624228,6,212),
            PayTypeBean(2131821477, 2131624228,6,211),

        )

    }
}
