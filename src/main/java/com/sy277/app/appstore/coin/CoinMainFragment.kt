/*
 * Shows a five-day coin sign-in strip and lets the user claim today's coins. onResume branches on
 * vr.b().g(). When it is true and vr.b().e() is non-null, loadSignInfo asks the view model for
 * sign info and paints the last five sign_list entries through applySignItemStyle. Otherwise
 * showDefaultSignState paints zero counts and five placeholder days. A row for today that is not
 * yet signed gets click listeners that call claimCoins. claimCoins calls signIn, shows a coin
 * dialog with the todayIntegral remembered by the last load, and then reloads the strip.
 */
package com.sy277.app.appstore.coin

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bytedance.bdtracker.DataCallback
import com.bytedance.bdtracker.vr
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo
import com.tencent.mmkv.MMKV

/**
 * mViewModel, getRootView, getResString, _mActivity and showContent all come from BaseFragment.
 */
class CoinMainFragment : BaseFragment<CoinViewModel>() {
    override fun getStateEventKey(): Nothing? = null

    override fun getLayoutId(): Int = R.layout.qxb_coin_main_layout

    override fun getContainerId(): Int = com.game277.btgame.R.id.ll_content_layout
    /**
     * Integral of the sign_list entry whose isToday was true in the latest load. It stays 0 until
     * a load finds such an entry, and it is the amount claimCoins shows in the dialog.
     */
    private var todayIntegral: Int = 0
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Nothing is drawn unless the response is non-null, isStateOK is true, its data is non-null
     * and the root view still exists. A failed or late response therefore leaves the rows as they
     * were.
     */
    private fun loadSignInfo() {
        mViewModel?.loadSignInfo(object : DataCallback<TaskSignInfoVo>() {
            override fun onResult(data: TaskSignInfoVo?) {
                data?.takeIf { it.isStateOK }?.data?.let {
                    val rootView: View = getRootView() ?: return@let
                    // 更新签到天数文本
                    val signedDays = "${it.continued_days}"
                    // continued_days fills the first number in the summary and signed_days fills
                    // the second.
                    val totalDays = "${it.signed_days}"
                    // 设置带 span 的文本（summary）
                    val fullText = "${getResString(R.string.signed_days)}$signedDays${getResString(R.string.siged_to)}$totalDays${getResString(R.string.days)}"
                    val summary = SpannableStringBuilder(fullText)
                    // The first highlight starts at fixed index 5, so it covers the first number
                    // only when the signed_days string resource is exactly five characters long.
                    // With such a prefix and continued_days 12, indices 5 and 6 are colored.
                    summary.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF6C00")),
                        5, 5 + signedDays.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The second highlight ends one character before the end, so it covers the
                    // second number only when the days resource is one character long. For a
                    // 20-character text with signed_days "30", start is 20 - 2 - 1 = 17 and end is
                    // 19, coloring indices 17 and 18.
                    summary.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF6C00")),
                        fullText.length - totalDays.length - 1,
                        fullText.length - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Below, the five rows take signList[size - 5] through signList[size - 1], the
                    // newest five entries in list order; with 7 entries they show indices 2 to 6.
                    // All rows are skipped when fewer than five entries exist. The later loop
                    // walks it.sign_list, which cannot be null there, because a null list became
                    // an empty one and failed the size check.
                    rootView.findViewById<TextView>(R.id.tvSignDay)?.let{
                        it.text = summary
                    }
                    // 获取签到列表（确保 sign_list 非空）
                    val signList = it.sign_list ?: mutableListOf()
                    // 列表长度必须大于 4，才能访问最后 5 项（index 从 size-5 到 size-1）
                    if (signList.size > 4) {
                        // row1 -> last5Item
                        applySignItemStyle(
                            rootView.findViewById(R.id.tv11),
                            rootView.findViewById(R.id.tv12),
                            rootView.findViewById(R.id.qmuiBtn13),
                            rootView.findViewById(R.id.qmuiLL1),
                            signList[signList.size - 5]
                        )
                        // row2 -> last4Item
                        applySignItemStyle(
                            rootView.findViewById(R.id.tv21),
                            rootView.findViewById(R.id.tv22),
                            rootView.findViewById(R.id.qmuiBtn23),
                            rootView.findViewById(R.id.qmuiLL2),
                            signList[signList.size - 4]
                        )
                        // row3 -> last3Item
                        applySignItemStyle(
                            rootView.findViewById(R.id.tv31),
                            rootView.findViewById(R.id.tv32),
                            rootView.findViewById(R.id.qmuiBtn33),
                            rootView.findViewById(R.id.qmuiLL3),
                            signList[signList.size - 3]
                        )
                        // row4 -> last2Item
                        applySignItemStyle(
                            rootView.findViewById(R.id.tv41),
                            rootView.findViewById(R.id.tv42),
                            rootView.findViewById(R.id.qmuiBtn43),
                            rootView.findViewById(R.id.qmuiLL4),
                            signList[signList.size - 2]
                        )
                        // row5 -> lastItem
                        applySignItemStyle(
                            rootView.findViewById(R.id.tv51),
                            rootView.findViewById(R.id.tv52),
                            rootView.findViewById(R.id.qmuiBtn53),
                            rootView.findViewById(R.id.qmuiLL5),
                            signList[signList.size - 1]
                        )
                        // 遍历更新 todayIntegral、today_signed
                        for (item in it.sign_list) {
                            // Every entry is checked, not just the five shown. If several have
                            // isToday set, the last one wins for todayIntegral and for both stored
                            // values.
                            if (item.isToday) {
                                // claimCoins shows this value rather than anything read from the
                                // signIn response.
                                todayIntegral = item.integral
                                //缓存今天签到状态
                                val currentTimeMillis = System.currentTimeMillis()
                                // The key joins SIGN_LAST_DATE with the uid from vr.b().e(), or 0
                                // when that is null, so each uid gets its own timestamp. The value
                                // is the local time of this load.
                                MMKV.defaultMMKV().encode(
                                    "SIGN_LAST_DATE" + (vr.b().e()?.uid ?: 0),
                                    currentTimeMillis
                                )
                                // TODAY_SIGNED is true only when is_sign is 1; both -1 and 0 store
                                // false. It is rewritten on every load that finds today's entry.
                                MMKV.defaultMMKV()
                                    .encode("TODAY_SIGNED", item.is_sign == 1)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setDrawableColor(drawable: QMUIRoundButtonDrawable, color: Int) {
        drawable.setColor(color)
    }
    /**
     * Used by the branch of onResume that loads nothing. It builds the same summary with both
     * numbers "0", so the same fixed span offsets apply. Views are looked up through view instead
     * of getRootView.
     */
    private fun showDefaultSignState() {
        val signedDays = "0"
        val totalDays = "0"
        val fullText = "${getResString(R.string.signed_days)}$signedDays${getResString(R.string.siged_to)}$totalDays${getResString(R.string.days)}"
        val summary = SpannableStringBuilder(fullText)
        summary.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6C00")),
            5,
            5 + signedDays.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        summary.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF6C00")),
            fullText.length - totalDays.length - 1,
            fullText.length - 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view?.findViewById<TextView>(R.id.tvSignDay)?.let{
            it.text = summary
        }
        // 构造 1-5 天的空默认数据
        applySignItemStyle(
            view?.findViewById(R.id.tv11),
            view?.findViewById(R.id.tv12),
            view?.findViewById(R.id.qmuiBtn13),
            view?.findViewById(R.id.qmuiLL1),
            TaskSignInfoVo.SignListBean.create(1)
        )
        applySignItemStyle(
            view?.findViewById(R.id.tv21),
            view?.findViewById(R.id.tv22),
            view?.findViewById(R.id.qmuiBtn23),
            view?.findViewById(R.id.qmuiLL2),
            TaskSignInfoVo.SignListBean.create(2)
        )
        applySignItemStyle(
            view?.findViewById(R.id.tv31),
            view?.findViewById(R.id.tv32),
            view?.findViewById(R.id.qmuiBtn33),
            view?.findViewById(R.id.qmuiLL3),
            TaskSignInfoVo.SignListBean.create(3)
        )
        applySignItemStyle(
            view?.findViewById(R.id.tv41),
            view?.findViewById(R.id.tv42),
            view?.findViewById(R.id.qmuiBtn43),
            view?.findViewById(R.id.qmuiLL4),
            TaskSignInfoVo.SignListBean.create(4)
        )
        applySignItemStyle(
            view?.findViewById(R.id.tv51),
            view?.findViewById(R.id.tv52),
            view?.findViewById(R.id.qmuiBtn53),
            view?.findViewById(R.id.qmuiLL5),
            TaskSignInfoVo.SignListBean.create(5)
        )
    }

    /**
     * Paints one row from one item. Listeners on ll and btn are cleared first, so a row that was
     * clickable on an earlier paint loses its handler once the item is no longer today's unsigned
     * day. Day and integral text are always set. Colors and button text change only for is_sign
     * values -1, 0 and 1; any other value keeps whatever the row showed before.
     */
    private fun applySignItemStyle(
        dayTextView: TextView?,
        integralTextView: TextView?,
        btn: QMUIRoundButton?,
        ll: QMUIRoundLinearLayout?,
        item: TaskSignInfoVo.SignListBean?
    ) {
        // A null item leaves the row untouched, listeners included, because the return comes
        // before they are cleared.
        item?: return
        ll?.setOnClickListener(null)
        btn?.setOnClickListener(null)
        dayTextView?.text = item.day_time
        integralTextView?.text = item.integral.toString()

        when (item.is_sign) {
            -1 -> {
                // A made-up day uses the same grey backgrounds and day and integral colors as a
                // signed day. It differs only in the button label and the button text color.
                btn?.text = getResString(R.string.has_made_up)
                dayTextView?.setTextColor(Color.parseColor("#666666"))
                btn?.setTextColor(Color.parseColor("#666666"))
                integralTextView?.setTextColor(Color.parseColor("#000000"))
                setDrawableColor(
                    ll?.background as QMUIRoundButtonDrawable,
                    Color.parseColor("#DDDDDD")
                )
                setDrawableColor(
                    btn?.background as QMUIRoundButtonDrawable,
                    Color.parseColor("#F4F4F4")
                )
            }
            0 -> {
                btn?.text = getResString(R.string.signing)
                // For an unsigned day, is_today 1 gets the highlight colors and becomes clickable.
                // is_today 2 gets the same colors without listeners. Any other value only sets the
                // button text to the signing label.
                if(item.is_today == 1){
                    setDrawableColor(
                        ll?.background as QMUIRoundButtonDrawable,
                        Color.parseColor("#FF6A00")
                    )
                    setDrawableColor(
                        btn?.background as QMUIRoundButtonDrawable,
                        Color.parseColor("#FFB908")
                    )
                    dayTextView?.setTextColor(Color.parseColor("#FFFFFF"))
                    integralTextView?.setTextColor(Color.parseColor("#FFFFFF"))
                    btn?.setTextColor(Color.parseColor("#FFFFFF"))
                    // Both the whole row and its button call claimCoins, so a tap on either starts
                    // the sign-in.
                    ll?.setOnClickListener(object : android.view.View.OnClickListener {
                        override fun onClick(v: android.view.View) {
                            claimCoins()   // 调用方法
                        }
                    })

                    btn?.setOnClickListener(object : android.view.View.OnClickListener {
                        override fun onClick(v: android.view.View) {
                            claimCoins()   // 调用方法
                        }
                    })
                }else if(item.is_today == 2){
                    setDrawableColor(
                        ll?.background as QMUIRoundButtonDrawable,
                        Color.parseColor("#FF6A00")
                    )
                    setDrawableColor(
                        btn?.background as QMUIRoundButtonDrawable,
                        Color.parseColor("#FFB908")
                    )
                    dayTextView?.setTextColor(Color.parseColor("#FFFFFF"))
                    integralTextView?.setTextColor(Color.parseColor("#FFFFFF"))
                    btn?.setTextColor(Color.parseColor("#FFFFFF"))
                }
            }
            1 -> {
                btn?.text = getResString(R.string.sign_successfully)
                setDrawableColor(
                    ll?.background as QMUIRoundButtonDrawable,
                    Color.parseColor("#DDDDDD")
                )
                setDrawableColor(
                    btn?.background as QMUIRoundButtonDrawable,
                    Color.parseColor("#F4F4F4")
                )
                dayTextView?.setTextColor(Color.parseColor("#666666"))
                integralTextView?.setTextColor(Color.parseColor("#000000"))
                btn?.setTextColor(Color.parseColor("#000000"))
            }
        }
    }

    /**
     * 关键：把 Activity 当作 context 传进去（用 _mActivity）
     */
    private fun showCoinDialog(integral: Int) {
        // The dialog is built with the Activity as its context, as the note above says; the
        // setCancelable(false) and setCanceledOnTouchOutside(false) flags are passed unchanged.
        val dialogBuilder = QMUIDialog.CustomDialogBuilder(_mActivity)
        dialogBuilder.setLayout(R.layout.dialog_coin_layout)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
        val dialog: QMUIDialog = dialogBuilder.create(R.style.Dialog)
        dialog.show()

        // 获取视图
        val dialogView: View? = dialog.findViewById(R.id.tvnumber)
        dialogView?.let { it as TextView }?.text = integral.toString() + "金币"
        val dialogClose = dialog.findViewById<TextView>(R.id.ivDialogClose)
        // The close view only dismisses the dialog. The strip reload is started by claimCoins
        // right after the dialog is shown, not on dismiss.
        dialogClose?.setOnClickListener(DismissClickListener(integral, dialog))
    }
    private fun claimCoins() {
        // 调用签到接口，成功后弹出金币对话框
        mViewModel?.signIn(object : DataCallback<BaseVo>() {
            override fun onResult(data: BaseVo?) {
                if (data != null && data.isStateOK) {
                    // The dialog comes before loadSignInfo, so it shows todayIntegral from the
                    // previous load. The reload then repaints the rows, and today's listeners are
                    // not re-added once the server reports is_sign other than 0. A null or failed
                    // response does nothing.
                    showCoinDialog(todayIntegral)
                    loadSignInfo()

                }
            }
        })
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Only switches the base fragment to its content state; sign data is loaded in onResume.
        showContent()
    }
    override fun onResume() {
        // This runs on every resume, so returning to the screen refetches sign info and rewrites
        // both stored values.
        super.onResume()
        // 已登录时加载签到信息，否则显示默认签到状态
        if (vr.b().g()) {
            // When vr.b().g() is true but vr.b().e() is null, nothing is loaded or reset, and the
            // rows keep their earlier state.
            vr.b().e()?.let { user ->
                loadSignInfo()

                view?.findViewById<TextView>(R.id.tvUsername)?.let{
                    it.text = "${user.user_nickname},您好"
                }
            }
        }else {
            showDefaultSignState()
        }
    }
    /**
     * Holds the dialog so that a tap on the close view can dismiss it.
     */
    private class DismissClickListener(integral: Int, private val dialog: QMUIDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }
}
