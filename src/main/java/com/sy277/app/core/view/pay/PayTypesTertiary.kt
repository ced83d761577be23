/*
 * Builds three PayTypeBean entries, all with 7 as the third argument, through the shared companion
 * instance.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypesTertiary: () -> List<PayTypeBean>{
    companion object {
        val instance = PayTypesTertiary()
    }

    override fun invoke(): List<PayTypeBean> {
        return listOf(
            PayTypeBean(2131821484, 2131624229,7,-1),
            PayTypeBean(2131821485, 2131624231,7,301),
            PayTypeBean(2131821486, 2131624230,7,302),
        )
    }
}
