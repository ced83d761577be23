/*
 * Builds a fixed list of five PayTypeBean entries, reached through the shared companion instance.
 * Every entry has 4 as its third argument, and the last argument differs per entry.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean

internal class PayTypesQuaternary: () -> List<PayTypeBean>{
    companion object {
        val instance = PayTypesQuaternary()
    }

    override fun invoke(): List<PayTypeBean> {

        // A new list is built on every invoke, in the order written, so callers get a fresh list
        // each time.
        return listOf(
            PayTypeBean(
                2131821468,
                2131624320,
                4,
                28
            ),
            PayTypeBean(
                2131821466,
                2131624196,
                4,
                1
            ),
            PayTypeBean(
                2131821467,
                2131624319,
                4,
                2
            ),
            PayTypeBean(
                2131821469,
                2131624033,
                4,
                6
            ),
            PayTypeBean(
                2131821465,
                2131624233,
                4,
                0
            )
        )

    }
}
