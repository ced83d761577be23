/*
 * Shows a task center screen with a sign-in streak line, a strip of five sign-in day slots and
 * labels for two task groups, plus buttons that start the integral mall and the two task
 * fragments. initView wires the buttons and then starts two independent view-model loads, each
 * answered through an ao callback whose c method fills the views when the result arrives.
 * loadSignInfo renders the streak text and the slots through updateSignItemView, which makes
 * today's unsigned slot clickable. A click runs requestSignIn, which on success stores the sign
 * time in MMKV and calls loadSignInfo again so every slot redraws in its new state.
 */
package com.sy277.app.core.view.community.task

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.TextView
import com.bytedance.bdtracker.vr
import com.bytedance.bdtracker.ao
import com.bytedance.bdtracker.vo
import com.game277.btgame.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.task.TaskCenterVo
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.vm.community.task.TaskViewModel
import com.tencent.mmkv.MMKV
import java.util.ArrayList

/**
 * Every network reply reaches a callback as a possibly null value, so each handler checks it and
 * its isStateOK flag before it touches any view.
 */
class NewTaskCenterFragment: BaseFragment<TaskViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initToolbar()
        setTitle(getStr(2131821505))
        // Both loads start only after the click listeners are set, and only when rootView is
        // non-null; if rootView is null, nothing is wired or loaded.
        rootView?.apply {
            findViewById<Button?>(R.id.btnJiFen)?.setOnClickListener { start(CommunityIntegralMallFragment()) }
            findViewById<Button?>(R.id.qmuiRB1)?.setOnClickListener { start(NewTaskRookieFragment()) }
            findViewById<Button?>(R.id.qmuiRB2)?.setOnClickListener { start(NewTaskDailyFragment()) }
            loadSignInfo()
            loadTaskStatus()
        }
    }

    override fun getStateEventKey() = null

    override fun getLayoutId(): Int {
        return 2131493028
    }

    override fun getContainerId() = R.id.ll_content_layout

    private fun loadSignInfo() {
        viewModel?.loadDailyTasks(object : ao<TaskSignInfoVo?>() {
            override fun c(vo: TaskSignInfoVo?) {
                // A null reply, a failed state or null data leaves the views as they were, and the
                // rootView check skips rendering when the fragment has no view by the time the
                // reply arrives.
                if (vo != null && vo.isStateOK) {
                    val infoVo = vo.data
                    if (null != infoVo && rootView != null) {
                        // The counts are kept as strings because their lengths decide where the
                        // two highlight spans start and end.
                        val contSignNum = "" + infoVo.continued_days
                        val totalSignNum = "" + infoVo.signed_days
                        val tvSignDayStr = getStr(2131822043) + contSignNum + getStr(
                            2131821772
                        ) + totalSignNum + getStr(2131821770)
                        // Highlight the continued-days count and the total signed-days count
                        val styledText = SpannableStringBuilder(tvSignDayStr)
                        // The first span always starts at offset 5, so it covers the
                        // continued-days number only when the first prefix string is five
                        // characters long; for example, continued_days 12 gives the span 5 to 7.
                        styledText.setSpan(
                            ForegroundColorSpan(Color.parseColor("#388CEB")),
                            5, 5 + contSignNum.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The second span ends one character before the end of the text, which
                        // assumes a one-character suffix; for example, with signed_days 30 and a
                        // text of length 20, the span is 17 to 19.
                        styledText.setSpan(
                            ForegroundColorSpan(Color.parseColor("#388CEB")),
                            tvSignDayStr.length - totalSignNum.length - 1, tvSignDayStr.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        rootView?.findViewById<TextView?>(R.id.tvSignDay)?.text = styledText
                        // A null sign_list becomes an empty list, which fails the size check
                        // below, so the slots keep whatever they showed before.
                        val signListBeanList: List<TaskSignInfoVo.SignListBean> = infoVo.sign_list?:ArrayList()
                        // The five slots show the last five entries of the sign list
                        if (signListBeanList.size > 4) {
                            // Slots are filled in list order; for example, a list of seven entries
                            // fills slots one to five from indices 2, 3, 4, 5 and 6.
                            updateSignItemView(
                                rootView?.findViewById(R.id.tv11),
                                rootView?.findViewById(R.id.tv12),
                                rootView?.findViewById(R.id.qmuiBtn13),
                                rootView?.findViewById(R.id.qmuiLL1),
                                signListBeanList[signListBeanList.size - 5]
                            )
                            updateSignItemView(
                                rootView?.findViewById(R.id.tv21),
                                rootView?.findViewById(R.id.tv22),
                                rootView?.findViewById(R.id.qmuiBtn23),
                                rootView?.findViewById(R.id.qmuiLL2),
                                signListBeanList[signListBeanList.size - 4]
                            )
                            updateSignItemView(
                                rootView?.findViewById(R.id.tv31),
                                rootView?.findViewById(R.id.tv32),
                                rootView?.findViewById(R.id.qmuiBtn33),
                                rootView?.findViewById(R.id.qmuiLL3),
                                signListBeanList[signListBeanList.size - 3]
                            )
                            updateSignItemView(
                                rootView?.findViewById(R.id.tv41),
                                rootView?.findViewById(R.id.tv42),
                                rootView?.findViewById(R.id.qmuiBtn43),
                                rootView?.findViewById(R.id.qmuiLL4),
                                signListBeanList[signListBeanList.size - 2]
                            )
                            updateSignItemView(
                                rootView?.findViewById(R.id.tv51),
                                rootView?.findViewById(R.id.tv52),
                                rootView?.findViewById(R.id.qmuiBtn53),
                                rootView?.findViewById(R.id.qmuiLL5),
                                signListBeanList[signListBeanList.size - 1]
                            )

                            // The loop scans the whole list, not just the five shown entries, and
                            // it runs only when the list has at least five entries. Each entry
                            // flagged isToday overwrites the stored values, so the last such entry
                            // wins.
                            for (signItem in signListBeanList) {
                                if (signItem.isToday) {
                                    val date = System.currentTimeMillis()
                                    val userInfo = vr.b().e()
                                    // When the user lookup returns null, the time is stored under
                                    // uid 0.
                                    val uid = if (null != userInfo) userInfo.uid else 0
                                    MMKV.defaultMMKV().encode("SIGN_LAST_DATE" + uid, date)
                                    // This flag uses one key for every uid, unlike the time key
                                    // above, and it is true only when is_sign equals 1.
                                    MMKV.defaultMMKV().encode("TODAY_SIGNED", (signItem.is_sign == 1))
                                }
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * Sets the labels of the two task buttons from newbie_task_status and daily_task_status.
     */
    private fun loadTaskStatus(){
        viewModel?.loadSignInStatus(object:ao<TaskCenterVo?>(){
            override fun c(vo: TaskCenterVo?) {
                if(vo?.isStateOK == true){
                    val data = vo.data
                    rootView?.apply {
                        // A status of exactly 1 picks the first label; any other value, null data
                        // or a null field picks the second.
                        findViewById<Button?>(R.id.qmuiRB1)?.text =
                            if(data?.newbie_task_status == 1) getStr(2131822064) else getStr(2131821454)
                        findViewById<Button?>(R.id.qmuiRB2)?.text  =
                            if(data?.daily_task_status == 1) getStr(2131822064) else getStr(2131821454)
                    }
                }
            }

        })
    }

    private fun setDrawableColor(drawable: QMUIRoundButtonDrawable, color: Int) {
        drawable.setColor(color)
    }

    /**
     * Draws one day slot from a sign entry: the day text, the integral amount, the button label,
     * the colors and, for today's unsigned slot only, the click handlers.
     */
    private fun updateSignItemView(
        tvDay: TextView?,
        tvState: TextView?,
        btnState: QMUIRoundButton?,
        qmuiLL: QMUIRoundLinearLayout?,
        signItem: TaskSignInfoVo.SignListBean?
    ) {
        // A null entry returns early and leaves the slot showing its previous content.
        if (signItem == null) {
            return
        }
        // Listeners are cleared first because the slots are redrawn after each sign-in; without
        // this, a slot that was clickable before would keep starting requestSignIn.
        qmuiLL?.setOnClickListener(null)
        btnState?.setOnClickListener(null)
        tvDay?.text = signItem.day_time
        tvState?.text = signItem.integral.toString()
        // is_sign 1, 0 and -1 each pick a label and colors. Any other value updates only the day
        // and integral texts.
        when (signItem.is_sign) {
            1 -> {
                btnState?.text = getStr(2131822051)
                setDrawableColor(qmuiLL?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))

                setDrawableColor(
                    btnState?.background as QMUIRoundButtonDrawable,Color.parseColor("#CCCCCC"))
                tvDay?.setTextColor(Color.parseColor("#000000"))
                tvState?.setTextColor(Color.parseColor("#000000"))
            }
            0 -> {
                btnState?.text = getStr(2131820741)
                // Only is_today 1 gets the highlight colors and the click handlers. Value 2 gets
                // lighter colors, and any other value keeps the colors from the previous draw.
                if (signItem.is_today == 1) {
                    setDrawableColor(qmuiLL?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#2850FF"))
                    setDrawableColor(btnState?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#288DFF"))
                    tvDay?.setTextColor(Color.parseColor("#FFFFFF"))
                    tvState?.setTextColor(Color.parseColor("#FFFFFF"))
                    qmuiLL?.setOnClickListener { requestSignIn() }
                    btnState?.setOnClickListener { requestSignIn() }
                } else if (signItem.is_today == 2) {
                    setDrawableColor(qmuiLL?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                    setDrawableColor(btnState?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#88C0FF"))
                    tvDay?.setTextColor(Color.parseColor("#000000"))
                    tvState?.setTextColor(Color.parseColor("#000000"))
                }
            }
            -1 -> {
                // This state gets grey text and a grey button, and no click handler, since the
                // listeners were already cleared above.
                btnState?.text = getStr(2131821860)
                tvDay?.setTextColor(Color.parseColor("#CCCCCC"))
                tvState?.setTextColor(Color.parseColor("#CCCCCC"))
                setDrawableColor(qmuiLL?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#F7F7F7"))
                setDrawableColor(btnState?.getBackground() as QMUIRoundButtonDrawable, Color.parseColor("#CCCCCC"))
            }
        }
    }

    /**
     * Sends the sign-in request through loadTaskHistory. On success it records the time under
     * SIGN_LAST_DATE plus the uid and sets TODAY_SIGNED to true. A failed or null reply changes
     * nothing.
     */
    private fun requestSignIn() {
        viewModel?.loadTaskHistory(object : ao<BaseVo?>() {
            override fun c(result: BaseVo?) {
                if (result != null && result.isStateOK) {
                    val date = System.currentTimeMillis()
                    val userInfo = vr.b().e()
                    val uid = if (null != userInfo) userInfo.uid else 0
                    MMKV.defaultMMKV().encode("SIGN_LAST_DATE" + uid, date)
                    MMKV.defaultMMKV().encode("TODAY_SIGNED", true)
                    // Reloading the sign info redraws the slots, so today's slot shows its signed
                    // state and loses its click handlers.
                    loadSignInfo()
                    vo.n(getStr(2131821300))
                }
            }
        })
    }

}
