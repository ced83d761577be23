/*
 * Runs a recharge screen. initView builds the pay-type grid and requests store data, and
 * applyStoreData then fills the grid, the per-currency amount tiers, the exchange rates and the
 * optional fast-pay row. A tap goes through onPayTypeSelected, either straight to the amount sheet
 * (showRechargeDialog) or first to a card-list sheet (showCardDialog). The amount sheet picks a
 * currency with applyCurrencyForType and shows tiers from getStoresFor. startRecharge checks the
 * selection, amount, login and a 3-second gap, then submits through the view model and routes each
 * callback to a browser intent, BrowserFragment, handlePayInfo or certification. Dialog
 * references, amount, currency and rate are shared mutable fields, and the companion keeps tier
 * and MOL indexes and the wx/ali pay-type strings across instances.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import androidx.core.content.ContextCompat
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bytedance.bdtracker.ao
import com.bytedance.bdtracker.fo
import com.bytedance.bdtracker.ko
import com.bytedance.bdtracker.lp
import com.bytedance.bdtracker.mp
import com.bytedance.bdtracker.rt
import com.bytedance.bdtracker.vo
import com.bytedance.bdtracker.vr
import com.bytedance.bdtracker.yn
import com.bytedance.bdtracker.zl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.game277.btgame.R
import com.mvvm.event.LiveBus
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.App
import com.sy277.app.R.id as appId
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayRecommendArr
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.pay.RateBean
import com.sy277.app.core.data.model.pay.StoreBean
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.pay.BaseWxPayReceiver
import com.sy277.app.core.view.browser.BrowserFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.core.vm.pay.RechargeViewModel
import com.sy277.app.utils.PackageUtils
import com.tencent.mmkv.MMKV

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值首页：支付方式列表、金额档位弹窗与下单流程。
 */
class RechargeFragment : BaseFragment<RechargeViewModel>() {

    /**
     * 获取推荐的快捷支付方式。
     */
    fun getFastPayType(): PayTypeBean? = fastPayType

    /**
     * Companion fields are static, so their values outlive any one fragment instance; the getters
     * and setters below let other classes read or change them without holding an instance.
     */
    companion object {
        /**
         * 新建实例
         */
        fun newInstance(): RechargeFragment = RechargeFragment()

        /**
         * initView reads the needTitle flag back and builds a title bar with a back icon when it
         * is true; the no-argument overload leaves arguments null, so initView treats it as false.
         */
        fun newInstance(needTitle: Boolean): RechargeFragment = RechargeFragment().apply {
            arguments = android.os.Bundle().apply { putBoolean("needTitle", needTitle) }
        }

        /**
         * 获取 MOL 支付货币选中索引。
         */
        fun getSelectedCurrencyPosition(): Int = molSelectedIndex

        /**
         * 设置 MOL 支付货币选中索引。
         */
        fun setMolSelectedIndex(index: Int) {
            // showRechargeDialog resets this to 0 each time it builds the currency grid, so every
            // opening starts on the first currency option.
            molSelectedIndex = index
        }

        /**
         * 获取选中的充值档位索引。
         */
        fun getSelectedStorePosition(): Int = savedStoreIndex

        /**
         * 保存选中的充值档位索引。
         */
        fun setSavedStoreIndex(index: Int) {
            // showRechargeDialog and applySelectedCurrency copy selectedStoreIndex into this
            // before they rebuild the tier list, so getSelectedStorePosition reports the server's
            // default tier.
            savedStoreIndex = index
        }

        /**
         * fetchStoreData also overwrites this from wx_pay_type, and startRecharge passes it
         * unchanged to submitRecharge.
         */
        fun setWxPayType(wx: String) {
            wxPayType = wx
        }

        /**
         * fetchStoreData also overwrites this from ali_pay_type, and startRecharge passes it next
         * to the wx value.
         */
        fun setAliPayType(ali: String) {
            aliPayType = ali
        }

        private var savedStoreIndex = 0
        private var molSelectedIndex = 0
        /**
         * Both strings stay "app" until a store response or a setter changes them.
         */
        private var wxPayType = "app"
        private var aliPayType = "app"
    }

    /**
     * Built lazily once per instance. getPayTypesByCategory returns this list for any category
     * other than 2, 3 or 4, including the 1 that onPayTypeSelected passes for payType 4.
     * toPayTypeBean builds beans with the same first four values for codes 1, 2, 6 and 28.
     */
    private val mainPayTypes: List<PayTypeBean> by lazy {
        listOf(
            PayTypeBean(2131821466, 2131624196, 4, 1, false, false, false),
            PayTypeBean(2131821467, 2131624319, 4, 2, false, false, false),
            PayTypeBean(2131821469, 2131624033, 4, 6, false, false, false),
            PayTypeBean(2131821468, 2131624320, 4, 28, false, false, false)
        )
    }
    /**
     * Returned for category 2, which onPayTypeSelected uses for payType 6. toPayTypeBean maps
     * codes 201 to 213 back to beans with the same first four values.
     */
    private val gashPayTypes: List<PayTypeBean> by lazy {
        listOf(
            PayTypeBean(2131821473, 2131624197, 6, 201, false, false, false),
            PayTypeBean(2131821474, 2131624034, 6, 202, false, false, false),
            PayTypeBean(2131821475, 2131624320, 6, 206, false, false, false),
            PayTypeBean(2131821476, 2131624228, 6, 208, false, false, false),
            PayTypeBean(2131821477, 2131624228, 6, 211, false, false, false),
            PayTypeBean(2131821479, 2131624228, 6, 212, false, false, false),
            PayTypeBean(2131821478, 2131624228, 6, 213, false, false, false)
        )
    }
    /**
     * Returned for category 3, which is payType 7. In showRechargeDialog the -1 entry is the only
     * one that shows the currency grid, and the 301 entry skips the amount sheet and calls
     * startRecharge directly.
     */
    private val razerPayTypes: List<PayTypeBean> by lazy {
        listOf(
            PayTypeBean(2131821483, 2131624232, 7, -1, false, false, false),
            PayTypeBean(2131821485, 2131624231, 7, 301, false, false, false),
            PayTypeBean(2131821486, 2131624230, 7, 302, false, false, false)
        )
    }
    /**
     * Returned for category 4, which onPayTypeSelected uses when a tile's payType is 301.
     */
    private val myCardPayTypes: List<PayTypeBean> by lazy {
        listOf(
            PayTypeBean(2131821486, 2131624230, 8, 60, false, false, false)
        )
    }

    /**
     * Assigned in initView only when the root view exists. applyStoreData calls setList on it, so
     * initView must assign it before any store response is applied.
     */
    lateinit var mAllAdapter: BaseQuickAdapter<PayTypeBean, BaseViewHolder>

    /**
     * Amount in units of the current currency, written only by updateAmount. startRecharge refuses
     * zero or negative values except for code 301.
     */
    private var selectedAmount: Int = 0
    /**
     * Time in milliseconds of the last accepted submit, used for startRecharge's 3000 ms throttle.
     */
    private var lastPayClickTime = 0L
    private var paypalShow: Int = 0
    /**
     * Set by applyStoreData from the first recommendation. While it is null, or its payType is 0,
     * showFastPay keeps the fast-pay row hidden.
     */
    private var fastPayType: PayTypeBean? = null

    /**
     * Multipliers from each currency to coins, all 0 until applyRates runs. A 0 rate makes
     * updateAmount show "0.00" coins for any amount.
     */
    private var twdToCny: Float = 0F
    private var usdToCny: Float = 0F
    private var myrToCny: Float = 0F
    private var hkdToCny: Float = 0F
    private var sgdToCny: Float = 0F
    private var vndToCny: Float = 0F
    private var thbToCny: Float = 0F
    private var idrToCny: Float = 0F

    /**
     * Set in pop(). loadInitialData and the LiveBus observer check it, so nothing refreshes a
     * fragment that is leaving.
     */
    private var popped = false

    /**
     * storeDialog holds the card-list sheet and payDialog the amount sheet. When the amount sheet
     * is dismissed it shows storeDialog again, so closing an amount sheet opened from a card list
     * returns to that list.
     */
    private var storeDialog: Dialog? = null
    private var payDialog: Dialog? = null
    /**
     * A new adapter is built each time the sheet opens. mCurrencyAdapter exists only after a
     * payType 7, code -1 sheet has opened, and applySelectedCurrency needs mStoreAdapter, so it
     * may run only after showRechargeDialog.
     */
    internal lateinit var mCurrencyAdapter: CurrencyTypeAdapter
    internal lateinit var mStoreAdapter: StoreAdapter
    /**
     * Views inside the open amount sheet. The sheet's dismiss listener nulls them, so after it
     * closes updateAmount and the filter changes in applySelectedCurrency skip these views.
     */
    private var customAmountInput: EditText? = null
    private var amountText: TextView? = null
    private var rightAmountText: TextView? = null
    internal var currencyText: TextView? = null
    internal var rightCurrencyText: TextView? = null
    private var coinText: TextView? = null
    private var rechargeButton: QMUIRoundButton? = null
    /**
     * Rate that updateAmount applies. applyCurrencyForType sets it when a sheet opens, and
     * applySelectedCurrency changes it when the currency changes.
     */
    private var exchangeRate: Float = 0f
    private var cacheMap: HashMap<*, *>? = null
    private var storeDataLoaded: Boolean = false
    internal var rechargeBusy = false
    /**
     * Zero-based default tier: the server's one-based default_amount_index minus 1, so a missing
     * value gives 1 - 1 = 0.
     */
    private var selectedStoreIndex = 0
    /**
     * Set once refreshUserInfo has sent the user to login. After that, store responses and SDK
     * launches are dropped and the login redirect is not repeated.
     */
    private var loginPrompted = false
    private var storeData: StoreDataBean? = null
    /**
     * Pay type of the current sheet; startRecharge reads its payType and payTypeCodeId.
     */
    private var selectedPayType: PayTypeBean? = null
    /**
     * Amount tiers per currency, cleared and refilled by applyStoreData. getStoresFor uses
     * creditStores only for code 302, and its StoreBeans carry "MYR".
     */
    private val cnyStores = mutableListOf<StoreBean>()
    private val creditStores = mutableListOf<StoreBean>()
    private val twdStores = mutableListOf<StoreBean>()
    private val usdStores = mutableListOf<StoreBean>()
    private val myrStores = mutableListOf<StoreBean>()
    private val idrStores = mutableListOf<StoreBean>()
    private val sgdStores = mutableListOf<StoreBean>()
    private val hkdStores = mutableListOf<StoreBean>()
    private val thbStores = mutableListOf<StoreBean>()
    private val vndStores = mutableListOf<StoreBean>()
    /**
     * Grid contents built from paySort, in paySort order; a 6 adds two tiles.
     */
    private val allPayTypes = mutableListOf<PayTypeBean>()
    /**
     * Currency shown in the sheet and sent with the order. startRecharge calls currencyCode!!, so
     * it must never be null when a submit happens.
     */
    internal var currencyCode: String? = "TWD"

    /**
     * 打开充值金额弹窗（自定义金额、档位列表、MOL 币种选择）。
     */
    private fun showRechargeDialog(bean: PayTypeBean) {
        // Stored before the shortcut below so that startRecharge has a selection even when no
        // sheet is built.
        selectedPayType = bean
        // Code 301 opens no sheet. selectedAmount keeps its previous value, and startRecharge does
        // not require a positive amount for 301.
        if (bean.payTypeCodeId == 301) {
            startRecharge()
            return
        }
        // Sets currencyCode and exchangeRate before the views are bound, so the labels and
        // getStoresFor below already use this pay type's currency.
        applyCurrencyForType(bean)
        val contentView =
            View.inflate(_mActivity, 2131492947, null)
        val dialog = Dialog(_mActivity, 2131886087)
        // Back presses and outside taps don't close the sheet; the back image, a successful order
        // and dismissDialogs do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Drops every view reference into this sheet, then shows storeDialog again if one is still
        // held.
        dialog.setOnDismissListener {
            payDialog = null
            customAmountInput = null
            rechargeButton = null
            amountText = null
            rightAmountText = null
            currencyText = null
            rightCurrencyText = null
            coinText = null
            storeDialog?.show()
        }
        contentView?.run {
            customAmountInput = findViewById(appId.etCustomNum)
            currencyText = findViewById(appId.tvCurrency)
            rightCurrencyText = findViewById(appId.tvRight2)
            coinText = findViewById(appId.tvDaibi)
            amountText = findViewById(appId.tvAmount)
            rightAmountText = findViewById(appId.tvRight1)
            currencyText?.text = currencyCode
            rightCurrencyText?.text = currencyCode
            findViewById<EditText>(appId.etCustomNum)!!
                .addTextChangedListener(
                    CustomAmountWatcher(
                        this, this@RechargeFragment, bean, dialog
                    )
                )
            findViewById<EditText>(appId.etCustomNum)!!
                .setOnTouchListener(
                    CustomAmountTouchListener(
                        this, this@RechargeFragment, bean, dialog
                    )
                )
            findViewById<TextView>(appId.tvStoreDlgTitle1)?.setText(bean.name)
            findViewById<QMUIRoundButton>(
                appId.qmuiBtnRecharge
            )?.setOnClickListener(ClearClickListener(this, this@RechargeFragment, bean, dialog))
            findViewById<ImageView>(appId.ivStoreDlgBack)?.setOnClickListener { dialog.dismiss() }
            // Only payType 7 with code -1 shows the currency grid; both other branches hide it and
            // its title.
            if (bean.payType == 7) {
                if (bean.payTypeCodeId == -1) {
                    findViewById<TextView>(appId.tvMolT1)!!.visibility = View.VISIBLE
                    findViewById<RecyclerView>(appId.rlvMol)!!.visibility = View.VISIBLE
                    // Index 0 of getCurrencyOptions is "MYR", the same currency
                    // applyCurrencyForType gives payType 7.
                    molSelectedIndex = 0
                    findViewById<RecyclerView>(appId.rlvMol)!!.layoutManager =
                        GridLayoutManager(_mActivity, 4)
                    mCurrencyAdapter = CurrencyTypeAdapter(
                        2131492945, getCurrencyOptions(), this@RechargeFragment
                    )
                    findViewById<RecyclerView>(appId.rlvMol)!!.adapter = mCurrencyAdapter
                    mCurrencyAdapter.setOnItemClickListener(
                        PayTypeClickListener(this, this@RechargeFragment, bean, dialog)
                    )
                } else {
                    findViewById<TextView>(appId.tvMolT1)!!.visibility = View.GONE
                    findViewById<RecyclerView>(appId.rlvMol)!!.visibility = View.GONE
                }
            } else {
                findViewById<TextView>(appId.tvMolT1)!!.visibility = View.GONE
                findViewById<RecyclerView>(appId.rlvMol)!!.visibility = View.GONE
            }
            // Makes getSelectedStorePosition return the server default while this sheet's tier
            // list is built.
            savedStoreIndex = selectedStoreIndex
            findViewById<RecyclerView>(appId.storeAmountDlgRlv)!!.layoutManager =
                GridLayoutManager(_mActivity, 4)
            // The adapter gets a copy, so it does not hold the list that applyStoreData later
            // clears.
            val list = ArrayList<StoreBean>()
            list.addAll(getStoresFor(bean))
            mStoreAdapter = StoreAdapter(2131493141, list, this@RechargeFragment)
            findViewById<RecyclerView>(appId.storeAmountDlgRlv)!!.adapter = mStoreAdapter
            mStoreAdapter.setOnItemClickListener(
                StoreItemClickListener(this, this@RechargeFragment, bean, dialog)
            )
            // Shows the default tier's amount. If the index is outside the list, for example when
            // the list is empty, getItemOrNull gives null and the amount becomes 0, which
            // startRecharge rejects.
            updateAmount((mStoreAdapter.getItemOrNull(selectedStoreIndex) as? StoreBean)?.amount ?: 0)
        }
        dialog.setContentView(contentView)
        // Places the sheet at the bottom with no vertical offset or side margin.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                y = 0
                horizontalMargin = 0F
                // Stretches the bottom sheet to the width reported by ScreenUtils.getScreenWidth().
                width = ScreenUtils.getScreenWidth()
            }
            // Showing and recording the sheet both happen inside the window block, so with a null
            // window the sheet is neither shown nor kept in payDialog.
            dialog.show()
            payDialog = dialog
        }
    }

    /**
     * 显示卡类支付方式选择弹窗，按支付大类填充支付方式列表。
     */
    private fun showCardDialog(category: Int) {
        // Lists one category's pay types. A tap dismisses this sheet but keeps the reference, then
        // opens the amount sheet, whose dismiss listener shows this list again.
        val contentView =
            View.inflate(_mActivity, 2131492949, null)
        val dialog = Dialog(_mActivity, 2131886087)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        contentView?.run {
            findViewById<TextView>(
                appId.tvStoreDlgTitle
            )?.text = getCardTitle(category)
            findViewById<TextView>(
                appId.tvStoreDlgCancel
            )?.setOnClickListener { dialog.dismiss(); storeDialog = null }
            findViewById<RecyclerView>(appId.storeDlgRlv)!!.layoutManager =
                LinearLayoutManager(_mActivity)
            val adapter =
                PayTypeAdapter(2131492946, getPayTypesByCategory(category), this@RechargeFragment)
            findViewById<RecyclerView>(appId.storeDlgRlv)!!.adapter = adapter
            adapter.setOnItemClickListener { itemAdapter, _, position ->
                if (itemAdapter.data[position] is PayTypeBean) {
                    val bean = itemAdapter.data[position] as PayTypeBean
                    storeDialog?.dismiss()
                    showRechargeDialog(bean)
                }
            }
        }
        dialog.setContentView(contentView)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                y = 0
                horizontalMargin = 0F
                width = ScreenUtils.getScreenWidth()
            }
            dialog.show()
            // Recorded after show() so the amount sheet's dismiss listener and dismissDialogs can
            // reach it.
            storeDialog = dialog
        }
    }

    /**
     * 按当前币种切换金额档位列表与汇率，并刷新金额显示。
     */
    internal fun applySelectedCurrency() {
        // The custom amount allows 5 digits by default; the IDR and VND branches raise the limit
        // to 7.
        customAmountInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        savedStoreIndex = selectedStoreIndex
        val amount: Int
        val rate: Float
        // Each branch reads its tier list at selectedStoreIndex, so that list needs more than
        // selectedStoreIndex entries or the call throws IndexOutOfBoundsException; with
        // default_amount_index 3, every currency needs at least 3 tiers. Any code not listed falls
        // back to the MYR tiers and rate.
        when (currencyCode!!.toUpperCase()) {
            "HKD" -> {
                amount = hkdStores[selectedStoreIndex].amount
                mStoreAdapter.setList(hkdStores)
                rate = hkdToCny
            }

            "IDR" -> {
                customAmountInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                amount = idrStores[selectedStoreIndex].amount
                mStoreAdapter.setList(idrStores)
                rate = idrToCny
            }

            "MYR" -> {
                amount = myrStores[selectedStoreIndex].amount
                mStoreAdapter.setList(myrStores)
                rate = myrToCny
            }

            "SGD" -> {
                amount = sgdStores[selectedStoreIndex].amount
                mStoreAdapter.setList(sgdStores)
                rate = sgdToCny
            }

            "THB" -> {
                amount = thbStores[selectedStoreIndex].amount
                mStoreAdapter.setList(thbStores)
                rate = thbToCny
            }

            "TWD" -> {
                amount = twdStores[selectedStoreIndex].amount
                mStoreAdapter.setList(twdStores)
                rate = twdToCny
            }

            "USD" -> {
                amount = usdStores[selectedStoreIndex].amount
                mStoreAdapter.setList(usdStores)
                rate = usdToCny
            }

            "VND" -> {
                customAmountInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
                amount = vndStores[selectedStoreIndex].amount
                mStoreAdapter.setList(vndStores)
                rate = vndToCny
            }

            else -> {
                amount = myrStores[selectedStoreIndex].amount
                mStoreAdapter.setList(myrStores)
                rate = myrToCny
            }
        }
        // The rate is stored before updateAmount runs, so the coin label uses the new currency.
        exchangeRate = rate
        updateAmount(amount)
    }

    /**
     * 返回可选货币集合。
     */
    private fun getCurrencyOptions(): List<String> {
        // Eight codes, each with its own branch in applySelectedCurrency.
        return listOf("MYR", "SGD", "USD", "THB", "TWD", "HKD", "VND", "IDR")
    }

    /**
     * 根据支付大类返回对应的卡类充值方式列表。
     */
    private fun getPayTypesByCategory(category: Int): List<PayTypeBean> {
        // Example: category 3 returns the three razerPayTypes entries, and category 1 falls
        // through to mainPayTypes.
        return when (category) {
            2 -> gashPayTypes
            3 -> razerPayTypes
            4 -> myCardPayTypes
            else -> mainPayTypes
        }
    }

    /**
     * 根据支付大类返回弹窗标题。
     */
    private fun getCardTitle(category: Int): String {
        // Matches getPayTypesByCategory: 2 and 3 give literal titles, 4 a string resource, and
        // anything else, category 1 included, the literal "MyCard".
        return when (category) {
            2 -> "GASH"
            3 -> "Razer Gold"
            4 -> getString(R.string.gash_dianxinzhifu)
            else -> "MyCard"
        }
    }

    /**
     * 拉取金额档位数据。
     */
    private fun loadStoreData() {
        // Used only from initView.
        fetchStoreData()
    }

    /**
     * 金额格式化。
     */
    private fun formatAmount(amount: Double, useHighPrecision: Boolean = false): String {
        // Groups digits with separators and pads decimals, so 1234.5 becomes "1,234.50", or
        // "1,234.50000" with high precision. DecimalFormat built from a pattern alone uses the
        // default locale's symbols and half-even rounding.
        val pattern = if (useHighPrecision) "#,##0.00000" else "#,##0.00"
        val df = DecimalFormat(pattern)
        return df.format(amount)
    }

    /**
     * 把推荐支付方式映射为对应图标与文案的 PayTypeBean。
     */
    private fun toPayTypeBean(arr: PayRecommendArr): PayTypeBean {
        // Known codes produce a bean whose first four values equal the matching fixed-list entry,
        // with isRecommend from isSuccessPay == 1 as the sixth argument. Other codes fall back to
        // one bean per paytype with code 0. Example: code 201 matches the first gash entry, while
        // code 999 with paytype 5 gives a payType 5, code 0 bean.
        val paytypeCodeId = arr.paytypeCodeId ?: 0
        val isRecommend = (arr.isSuccessPay ?: 0) == 1
        return when (paytypeCodeId) {
            1 -> PayTypeBean(2131821466, 2131624196, 4, paytypeCodeId, false, isRecommend, false)
            2 -> PayTypeBean(2131821467, 2131624319, 4, paytypeCodeId, false, isRecommend, false)
            6 -> PayTypeBean(2131821469, 2131624033, 4, paytypeCodeId, false, isRecommend, false)
            28 -> PayTypeBean(2131821468, 2131624320, 4, paytypeCodeId, false, isRecommend, false)
            60 -> PayTypeBean(2131821486, 2131624230, 8, paytypeCodeId, false, isRecommend, false)
            206 -> PayTypeBean(2131821475, 2131624320, 6, paytypeCodeId, false, isRecommend, false)
            208 -> PayTypeBean(2131821476, 2131624228, 6, paytypeCodeId, false, isRecommend, false)
            201 -> PayTypeBean(2131821473, 2131624197, 6, paytypeCodeId, false, isRecommend, false)
            202 -> PayTypeBean(2131821474, 2131624034, 6, paytypeCodeId, false, isRecommend, false)
            301 -> PayTypeBean(2131821485, 2131624231, 7, paytypeCodeId, false, isRecommend, false)
            302 -> PayTypeBean(2131821486, 2131624230, 7, paytypeCodeId, false, isRecommend, false)
            211 -> PayTypeBean(2131821477, 2131624228, 6, paytypeCodeId, false, isRecommend, false)
            212 -> PayTypeBean(2131821479, 2131624228, 6, paytypeCodeId, false, isRecommend, false)
            213 -> PayTypeBean(2131821478, 2131624228, 6, paytypeCodeId, false, isRecommend, false)

            else -> {
                // A null paytype counts as 1, which reaches the else branch and yields payType 2.
                when (arr.paytype ?: 1) {
                    3 -> PayTypeBean(2131821480, 2131624235, 3, 0, false, isRecommend, false)
                    4 -> PayTypeBean(2131821465, 2131624233, 4, 0, false, isRecommend, false)
                    5 -> PayTypeBean(2131821470, 2131624234, 5, 0, false, isRecommend, false)
                    6 -> PayTypeBean(2131821472, 2131624228, 6, 0, false, isRecommend, false)
                    7 -> PayTypeBean(2131821483, 2131624232, 7, 0, true, isRecommend, false)
                    8 -> PayTypeBean(2131821489, 2131624235, 8, 0, false, isRecommend, false)
                    else -> PayTypeBean(2131821487, 2131624269, 2, 0, false, isRecommend, false)
                }
            }
        }
    }

    /**
     * 根据币种和支付类型选择对应的金额档位列表。
     */
    private fun getStoresFor(bean: PayTypeBean): List<StoreBean> {
        // Code 302 always uses creditStores. Otherwise the list follows currencyCode, and unknown
        // codes fall back to TWD.
        return if (bean.payTypeCodeId == 302) creditStores else {
            when (currencyCode) {
                "CNY" -> cnyStores
                "TWD" -> twdStores
                "MYR" -> myrStores
                "SGD" -> sgdStores
                "USD" -> usdStores
                "HKD" -> hkdStores
                "IDR" -> idrStores
                "THB" -> thbStores
                "VND" -> vndStores
                else -> twdStores
            }
        }
    }

    /**
     * 从服务端加载档位、汇率与支付配置。
     */
    private fun fetchStoreData() {
        // The request is skipped entirely when vr.b().g() returns false.
        val userInfoModel = vr.b()
        if (!userInfoModel.g()) {
            return
        }

        // In callback c, a success stores and applies the data. An ID-check state opens
        // CertificationFragment with a message, and any other result, null included, passes
        // result?.msg to vo.d.
        mViewModel?.fetchStoreItems(object : ao<StoreDataVo>() {
            override fun c(result: StoreDataVo?) {
                when {
                    result != null && result.isStateOK -> {
                        // After the login redirect a late response is dropped, before it reaches
                        // views or the companion strings.
                        if (loginPrompted) return
                        storeData = result.data
                        paypalShow = storeData?.paypalShow ?: 0
                        wxPayType = storeData?.wx_pay_type ?: "app"
                        aliPayType = storeData?.ali_pay_type ?: "app"
                        // applyStoreData needs mAllAdapter to be initialised; storeDataLoaded is
                        // set only after it returns.
                        applyStoreData()
                        storeDataLoaded = true
                    }

                    result != null && result.isStateIDCheck -> {
                        val s = _mActivity.resources.getString(2131821694)
                        startFragment(CertificationFragment.newInstanceWithTips(s))
                    }
                    else -> vo.d(result?.msg)
                }
            }
        })
    }

    /**
     * 更新各币种汇率。
     */
    private fun applyRates(rate: RateBean?) {
        // A null rateArr keeps every earlier rate. A single null rate becomes 0, which shows 0
        // coins for that currency.
        rate?.let {
            twdToCny = it.TWDCNY ?: 0F
            usdToCny = it.USDCNY ?: 0F
            myrToCny = it.MYRCNY ?: 0F
            sgdToCny = it.SGDCNY ?: 0F
            vndToCny = it.VNDCNY ?: 0F
            thbToCny = it.THBCNY ?: 0F
            idrToCny = it.IDRCNY ?: 0F
            hkdToCny = it.HKDCNY ?: 0F
        }
    }

    /**
     * 刷新用户昵称、头像与余额，若未登录则引导登录。
     */
    private fun refreshUserInfo() {
        // A non-null user from vr.b().e() fills the nickname, the balance (default "0") and the
        // avatar. A null or empty user_icon shows the placeholder resource instead.
        val userInfoModel = vr.b()
        val userInfo = userInfoModel.e()
        if (userInfo != null) {
            val v = getRootView()
            if (v != null) {
                v.findViewById<TextView>(appId.tvNickName)?.text = userInfo.username ?: ""
                v.findViewById<TextView>(appId.tvBalance)?.text = userInfo.pingtaibi ?: "0"
                val avatar = userInfo.user_icon
                if (avatar.isNullOrEmpty()) {
                    v.findViewById<QMUIRadiusImageView>(appId.qmuiUserIcon)
                        ?.setImageResource(2131624305)
                } else {
                    val gi = Glide.with(_mActivity).asBitmap().load(userInfo.user_icon)
                        .placeholder(2131624305)
                    v.findViewById<QMUIRadiusImageView>(appId.qmuiUserIcon)?.let { gi.into(it) }
                }
            }
        } else if (!loginPrompted) {
            pop()
            loginPrompted = true
            start(LoginFragment())
        }
    }

    /**
     * 点击支付通道后的分发逻辑。
     */
    fun onPayTypeSelected(bean: PayTypeBean) {
        // Categories 2, 3, 5 and 8 open the amount sheet directly. 4, 6, 7 and 301 open a card
        // list first, with 4 mapping to category 1. Any other value does nothing.
        when (bean.payType) {
            2 -> showRechargeDialog(bean)
            3 -> showRechargeDialog(bean)
            4 -> showCardDialog(1)
            5 -> showRechargeDialog(bean)
            6 -> showCardDialog(2)
            7 -> showCardDialog(3)
            8 -> showRechargeDialog(bean)
            301 -> showCardDialog(4)
            else -> Unit
        }
    }

    private fun onPayResultRefresh() {
        refreshPayData()
    }

    private fun loadInitialData() {
        // Returns at once if the fragment has already popped.
        if (popped) return
        fetchStoreData()
        refreshUserInfo()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadInitialData()
    }

    /**
     * 更新所选金额及折算后的数额。
     */
    internal fun updateAmount(amount: Int) {
        // Example: amount 150 at rate 0.22 gives 33.0 coins, shown as "33.00". Labels are updated
        // only while the sheet's views are attached.
        selectedAmount = amount
        val coins = amount * exchangeRate
        amountText?.text = amount.toString()
        rightAmountText?.text = amount.toString()
        coinText?.text = formatAmount(coins.toDouble())
    }

    /**
     * 点击确认充值后的流程：安装检查 -> 校验金额 -> 登录与频率检查 -> 调用充值接口。
     */
    internal fun startRecharge() {
        // The checks run in order: a selection must exist, type 3 needs
        // PackageUtils.isWeChatInstalled, the amount must be positive unless the code is 301, the
        // user must be logged in, and 3000 ms must have passed since the last accepted submit.
        val type = selectedPayType?.payType ?: return
        val payCode = selectedPayType?.payTypeCodeId ?: 0
        if (type == 3 && !PackageUtils.isWeChatInstalled(_mActivity)) {
            vo.i(2131821802)
            return
        }
        // An amount of 0 comes from an empty tier list or an unset value, and returns without a
        // message.
        if (payCode != 301 && selectedAmount <= 0) return
        if (selectedPayType == null) {
            vo.i(2131820712)
            return
        }
        if (!isLoggedIn()) return
        val now = System.currentTimeMillis()
        // Example: an accepted tap at 8000 ms followed by a tap at 10000 ms is only 2000 ms later
        // and is rejected. Only accepted taps move lastPayClickTime, so repeated rejected taps
        // don't extend the wait.
        if (now - lastPayClickTime < 3000) {
            vo.i(2131821798)
            return
        }
        lastPayClickTime = now
        hideKeyboard()
        val model = mViewModel
        if (model != null) {
            // Callbacks: a receives an H5 url for an external view, f pay info for handlePayInfo,
            // h a url for BrowserFragment, g an error string, and d hides the loading state.
            model.submitRecharge(wxPayType, aliPayType,
                type,
                payCode,
                selectedAmount.toString(),
                currencyCode!!,
                object : fo {
                    override fun a(result: PayH5UrlVo?) {
                        if (result != null && result.isStateOK) {
                            val url = result.data?.pay_url ?: ""
                            if (!TextUtils.isEmpty(url)) {
                                // The schemeUrl and packageName parameters are appended with "&"
                                // exactly as written, and the literal package name is used when
                                // packageName is null.
                                val realUrl =
                                    "$url&schemeUrl=sdk277sy&packageName=" +
                                        (App.mInstance.packageName ?: "com.game277.btgame")
                                val uri = Uri.parse(realUrl)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from the Application context, not from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                App.mInstance.startActivity(intent)
                            }
                        }
                    }

                    override fun d() {
                        super.d()
                        hideLoading()
                    }

                    override fun f(result: PayInfoVo?) {
                        when {
                            result != null && result.isStateOK -> {
                                // An OK result with no data shows a message and leaves both sheets
                                // open. Only a populated result closes them and reaches
                                // handlePayInfo, which relies on data being non-null.
                                if (result.data == null) {
                                    vo.h(getStr(2131822245))
                                } else {
                                    dismissDialogs()
                                    handlePayInfo(type, result)
                                }
                            }

                            result != null && result.isStateIDCheck -> {
                                val s = _mActivity.resources.getString(2131821694)
                                startFragment(CertificationFragment.newInstanceWithTips(s))
                            }

                            else -> vo.h(result?.msg ?: getStr(2131821874))
                        }
                    }

                    override fun g(error: String?) {
                        // The literal error "empty_idcard" is handled like the ID-check state: the
                        // sheets close and certification opens.
                        if (error == "empty_idcard") {
                            dismissDialogs()
                            val s = _mActivity.resources.getString(2131821694)
                            startFragment(CertificationFragment.newInstanceWithTips(s))
                        } else {
                            vo.h(error)
                        }
                    }

                    override fun h(result: PayUrlVo?) {
                        if (result == null) return
                        if (result.isStateOK && result.data != null) {
                            dismissDialogs()
                            val url = result.data?.pay_url
                            // The url, with "" when null, and a true flag go into the default MMKV
                            // store under BROWSER_URL and BROWSER_STORE before BrowserFragment
                            // starts with no arguments.
                            val mmkv = MMKV.defaultMMKV()
                            mmkv.encode("BROWSER_URL", url ?: "")
                            MMKV.defaultMMKV().encode("BROWSER_STORE", true)
                            start(BrowserFragment())
                        } else if (result.isStateIDCheck) {
                            val s = _mActivity.resources.getString(2131821694)
                            startFragment(CertificationFragment.newInstanceWithTips(s))
                        } else {
                            vo.h(result.msg ?: getStr(2131821876))
                        }
                    }
                },
            )
        } else {
            vo.i(2131821801)
        }
    }

    /**
     * 处理下单返回，根据支付方式拉起对应的支付SDK。
     */
    private fun handlePayInfo(payId: Int, payInfo: PayInfoVo) {
        // cb is built first, but nothing launches once loginPrompted is set. onCancel and d both
        // refresh user data after their message, while b only shows its message.
        if (payInfo.isStateOK) {
            val cb = object : yn {
                override fun onCancel() {
                    vo.e(_mActivity, getStr(2131822242))
                    onPayResultRefresh()
                }

                override fun d() {
                    vo.m(_mActivity, getStr(2131822241))
                    onPayResultRefresh()
                }

                override fun b(resultStatus: String) {
                    vo.e(_mActivity, getStr(2131822243))
                }
            }
            if (loginPrompted) return
            when (payId) {
                2 -> {
                    // For payId 2, the version string, compared case-insensitively, chooses
                    // between ko.d().f and ko.d().g; any version other than v1 or v2 launches
                    // nothing. payId 3 passes the whole data object to rt.b().i.
                    if ("v1".equals(payInfo.data!!.version, ignoreCase = true)) {
                        ko.d().f(_mActivity, payInfo.data!!.pay_str, cb)
                    } else if ("v2".equals(payInfo.data!!.version, ignoreCase = true)) {
                        ko.d().g(_mActivity, payInfo.data!!.pay_str, cb)
                    }
                }

                3 -> rt.b().i(_mActivity, payInfo.data)
                else -> Unit
            }
        } else {
            vo.d(payInfo.msg)
        }
    }

    private fun refreshPayData() {
        // Runs on resume and after a successful or cancelled payment.
        mViewModel?.refreshUserData()
    }

    /**
     * 显示推荐的快捷支付入口。
     */
    private fun showFastPay() {
        // The row is hidden when there is no recommendation or its payType is 0. Hiding also
        // installs an empty click listener, so a stale fast type cannot be opened.
        val v = getRootView() ?: return
        if (fastPayType == null) {
            v.findViewById<TextView>(appId.tvFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)?.setOnClickListener { }
            return
        }
        if (fastPayType!!.payType == 0) {
            v.findViewById<TextView>(appId.tvFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)?.setOnClickListener { }
            return
        }
        v.findViewById<TextView>(appId.tvFast)?.visibility = View.VISIBLE
        v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)?.visibility = View.VISIBLE
        v.findViewById<ImageView>(appId.ivFastIcon)?.setImageResource(fastPayType!!.icon)
        v.findViewById<TextView>(appId.tvFastText)?.setText(fastPayType!!.name)
        v.findViewById<QMUIRoundLinearLayout>(appId.qmuiRllFast)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // getFastPayType() is read at click time, so a later applyStoreData changes
                    // what this tap opens. A code-0 payType 7 bean opens the category-3 card list
                    // instead of an amount sheet.
                    if (getFastPayType()?.payTypeCodeId == 0 && getFastPayType()?.payType == 7) {
                        showCardDialog(3)
                    } else {
                        getFastPayType()?.let { showRechargeDialog(it) }
                    }
                }
            })
    }

    /**
     * 关闭当前所有弹窗并清空引用。
     */
    private fun dismissDialogs() {
        // The amount sheet is dismissed first. Both references are then nulled, so later calls
        // skip them.
        payDialog?.dismiss()
        storeDialog?.dismiss()
        storeDialog = null
        payDialog = null
    }

    private fun cancelPendingRequests() {
        // Issues the same refreshUserData call as refreshPayData.
        mViewModel?.refreshUserData()
    }

    override fun getContainerId(): Int = R.id.ll_content_layout
    override fun getLayoutId(): Int = 2131493016

    /**
     * 事件总线回调，处理微信支付结果。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventCenter: lp<*>) {
        super.onEvent(eventCenter)
        // Only the wx pay event code is handled. The result string is compared case-insensitively
        // with SUCCESS, FAIL and CANCEL, any other string does nothing, and only SUCCESS refreshes
        // user data.
        when (eventCenter.b()) {
            BaseWxPayReceiver.wxPayEventCode -> {
                val payResult = eventCenter.a() as mp
                if ("SUCCESS".equals(payResult.d(), ignoreCase = true)) {
                    vo.m(_mActivity, getStr(2131822241))
                    onPayResultRefresh()
                } else if ("FAIL".equals(payResult.d(), ignoreCase = true)) {
                    vo.e(_mActivity, getStr(2131822243))
                } else if ("CANCEL".equals(payResult.d(), ignoreCase = true)) {
                    vo.e(_mActivity, getStr(2131822242))
                }
            }
        }
    }

    /**
     * Rebuilds every list that comes from the server, then the fast-pay entry. allPayTypes is
     * cleared even when storeData is null, but the adapter is only updated inside the block.
     */
    private fun applyStoreData() {
        allPayTypes.clear()

        storeData?.let { data ->
            selectedStoreIndex = (data.default_amount_index ?: 1) - 1
            applyRates(data.rateArr)
            data.couponIntro
            val paySort = data.paySort
            // The grid follows paySort order, and values with no branch are skipped.
            paySort?.forEach { type ->
                val t = type.toInt()
                when (t) {
                    301 -> allPayTypes.add(
                        PayTypeBean(
                            R.string.gash_dianxinzhifu, 2131624228, t, 0, true
                        )
                    )

                    2 -> allPayTypes.add(
                        PayTypeBean(
                            2131821488, 2131624269, t, 0
                        )
                    )

                    3 -> allPayTypes.add(
                        PayTypeBean(
                            2131821480, 2131624235, t, 0
                        )
                    )

                    4 -> allPayTypes.add(
                        PayTypeBean(
                            2131821464, 2131624233, t, 0, true
                        )
                    )

                    5 -> allPayTypes.add(
                        PayTypeBean(
                            2131821470, 2131624234, t, 0
                        )
                    )

                    // A 6 adds two tiles; the second carries category 301, so tapping it opens
                    // card category 4.
                    6 -> {
                        allPayTypes.add(
                            PayTypeBean(
                                2131821471, 2131624228, t, 0, true
                            )
                        )
                        allPayTypes.add(
                            PayTypeBean(
                                R.string.gash_dianxinzhifu, 2131624228, 301, 0, true
                            )
                        )
                    }

                    7 -> allPayTypes.add(
                        PayTypeBean(
                            2131821483, 2131624232, t, 0, true
                        )
                    )

                    8 -> allPayTypes.add(
                        PayTypeBean(
                            2131821489, 2131624235, t, 0
                        )
                    )
                }
            }
            mAllAdapter.setList(allPayTypes)
            mAllAdapter.notifyDataSetChanged()
            // Each tier list is cleared and refilled from its server array, and a missing array
            // leaves it empty. Every StoreBean gets its currency code and an empty third value,
            // and credit tiers are tagged "MYR".
            cnyStores.clear()
            (data.cny ?: arrayListOf()).forEach { cnyStores.add(StoreBean("CNY", it, "")) }
            twdStores.clear()
            (data.twd ?: arrayListOf()).forEach { twdStores.add(StoreBean("TWD", it, "")) }
            creditStores.clear()
            (data.credit ?: arrayListOf()).forEach { creditStores.add(StoreBean("MYR", it, "")) }
            usdStores.clear()
            (data.usd ?: arrayListOf()).forEach { usdStores.add(StoreBean("USD", it, "")) }
            myrStores.clear()
            (data.myr ?: arrayListOf()).forEach { myrStores.add(StoreBean("MYR", it, "")) }
            sgdStores.clear()
            (data.sgd ?: arrayListOf()).forEach { sgdStores.add(StoreBean("SGD", it, "")) }
            hkdStores.clear()
            (data.hkd ?: arrayListOf()).forEach { hkdStores.add(StoreBean("HKD", it, "")) }
            idrStores.clear()
            (data.idr ?: arrayListOf()).forEach { idrStores.add(StoreBean("IDR", it, "")) }
            thbStores.clear()
            (data.thb ?: arrayListOf()).forEach { thbStores.add(StoreBean("THB", it, "")) }
            vndStores.clear()
            (data.vnd ?: arrayListOf()).forEach { vndStores.add(StoreBean("VND", it, "")) }
            // Only the first recommendation counts. When the condition fails, fastPayType and the
            // fast-pay row keep their earlier state.
            val recommend = data.payRecommendArr
            if (recommend != null && recommend.size > 0) {
                if (recommend[0].isSuccessPay == 1 && (recommend[0].paytype ?: 0) != 0) {
                    fastPayType = toPayTypeBean(recommend[0])
                    showFastPay()
                }
            }
        }
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        hideLoading()
        // Missing arguments or a missing key mean no title bar.
        val needTitle = arguments?.getBoolean("needTitle", false) ?: false
        if (needTitle) {
            setTitleBackIcon(2131623947)
            setTitleBarColor(ContextCompat.getColor(_mActivity, 2131100137))
            initTitleBar(
                getStr(2131820735), true
            )
            getRootView()?.findViewById<View>(appId.include_header)
                ?.setBackgroundColor(resources.getColor(2131099949))
            getRootView()?.findViewById<TextView>(R.id.tv_title)
                ?.setTextColor(resources.getColor(2131100137))
        }

        val view = getRootView()
        if (view != null) {
            view.findViewById<QMUIRoundLinearLayout>(appId.qmuillBtn)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        start(CurrencyMainFragment())
                    }
                })

            // Two-column grid that starts empty; applyStoreData fills it.
            view.findViewById<RecyclerView>(appId.rlvAll)?.layoutManager =
                GridLayoutManager(_mActivity, 2, GridLayoutManager.VERTICAL, false)
            mAllAdapter = StoreTypeAdapter(
                2131493142, ArrayList<PayTypeBean>(), this
            )
            view.findViewById<RecyclerView>(appId.rlvAll)?.adapter = mAllAdapter
        }

        // Observes zl.o with this fragment as lifecycle owner. Non-null data refreshes the header
        // unless the fragment has popped.
        LiveBus.getInstance().subscribe<UserInfoVo.DataBean?>(zl.o).observe(this, object : Observer<UserInfoVo.DataBean?> {
            override fun onChanged(data: UserInfoVo.DataBean?) {
                if (data != null && !popped) {
                    refreshUserInfo()
                }
            }
        })
        // The store request goes out after mAllAdapter is assigned, which applyStoreData needs.
        loadStoreData()
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Makes the same refresh call as onResume.
        cancelPendingRequests()
    }

    override fun onResume() {
        super.onResume()
        refreshPayData()
    }

    /**
     * 每次回到可见时关闭弹窗并刷新用户信息。
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each return to visibility closes both sheets, which discards any half-entered amount,
        // then re-reads the user, which can trigger the login redirect.
        dismissDialogs()
        refreshUserInfo()
        cancelPendingRequests()
    }

    /**
     * 标记页面已退出后返回上一页。
     */
    override fun pop() {
        // popped is set before super.pop(), so the observer and loadInitialData already see it
        // during the transition.
        popped = true
        super.pop()
    }

    /**
     * 视图销毁时清空缓存。
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCaches()
    }

    fun clearCaches() {
        cacheMap?.clear()
    }

    /**
     * 按支付类型设置默认币种与汇率。
     */
    private fun applyCurrencyForType(bean: PayTypeBean) {
        // 2, 3 and 8 use CNY at rate 1, so 100 shows "100.00". 4 and 6 use TWD, 5 uses USD and 7
        // uses MYR with the stored rates, and any other value keeps the previous currency and
        // rate.
        when (bean.payType) {
            2, 3, 8 -> {
                currencyCode = "CNY"
                exchangeRate = 1.0F
            }

            4, 6 -> {
                currencyCode = "TWD"
                exchangeRate = twdToCny
            }

            5 -> {
                currencyCode = "USD"
                exchangeRate = usdToCny
            }

            7 -> {
                currencyCode = "MYR"
                exchangeRate = myrToCny
            }

            else -> Unit
        }
    }
}
