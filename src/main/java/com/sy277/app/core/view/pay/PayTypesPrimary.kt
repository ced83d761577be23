/*
 * Builds a fixed list of four PayTypeBean entries, shared through the companion instance. Each
 * invoke creates a new list, and every entry here has 6 as its third argument.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypesPrimary: () -> List<PayTypeBean>{
    companion object {
        val instance = PayTypesPrimary()
    }

    override fun invoke(): List<PayTypeBean> {
        return listOf(
            PayTypeBean(2131821475, 2131624320,6,206),
            PayTypeBean(2131821473, 2131624197,6,201),
            PayTypeBean(2131821474, 2131624034,6,202),
            PayTypeBean(2131821472, 2131624228,6,0)
        )
    }
}
