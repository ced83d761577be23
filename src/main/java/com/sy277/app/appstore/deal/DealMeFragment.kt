/*
 * Builds the "me" page of the deal section: a profile header plus rows that open other screens,
 * send the account-destroy request or show the policy pages. initView attaches each row's click
 * handler once per view. updateUserInfoView redraws the header from the bean returned by
 * vr.b().e() each time the page becomes visible or lazy-loads; it fills the header when that bean
 * exists and shows a fallback state when it is null. Each redraw ends in checkUnreadMessages,
 * which counts recent messages on a worker thread and sets the message dot through
 * setMessageDotVisible on the UI thread. The "MESSAGE_TIMES" value in MMKV is written by the
 * message row's click and read by that check.
 */
package com.sy277.app.appstore.deal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import com.allen.library.CircleImageView
import com.bumptech.glide.Glide
import com.bytedance.bdtracker.vr
import com.bytedance.bdtracker.ao
import com.bytedance.bdtracker.MessageDao
import com.bytedance.bdtracker.vo
import com.game277.btgame.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.R.id as AppId
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.core.view.kefu.KefuLauncher
import com.sy277.app.core.view.transaction.TransactionNoticeFragment
import com.sy277.app.core.view.transaction.record.TransactionRecordFragment
import com.sy277.app.core.view.user.UserInfoFragment
import com.sy277.app.core.vm.user.UserViewModel
import com.tencent.mmkv.MMKV
import me.yokeyword.fragmentation.SupportFragment

/**
 * 功 能：交易界面-我的界面
 */
class DealMeFragment : BaseFragment<UserViewModel>() {
    private var cacheMap: HashMap<*, *>? = null

    override fun getLayoutId(): Int = 2131493001

    override fun getContainerId(): Int = R.id.ll_content_layout

    override fun getStateEventKey(): Void? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The header is not drawn here; onSupportVisible and lazyLoad draw it through
        // updateUserInfoView, and this method only attaches listeners.
        showSuccess()
        viewModel?.refreshUserData()

        getContentView()?.apply {
            //消息
            findViewById<TableRow?>(AppId.trMessage)?.setOnClickListener {
                // Record when the messages were last opened
                MMKV.defaultMMKV().encode("MESSAGE_TIMES", System.currentTimeMillis())
                val activity = _mActivity
                // In any other host activity the click only stores the timestamp and switches
                // nothing.
                if (activity != null && activity is DealActivity) {
                    activity.selectTab(2)
                }
            }

            //客服
            findViewById<TableRow?>(AppId.trKefu)?.setOnClickListener {
                KefuLauncher.instance.openKefuWithPermissions(_mActivity, false)
            }
            //设置
            findViewById<TableRow?>(AppId.trSettings)?.setOnClickListener {
                doOpenFragment(DealSettingManagerFragment())
            }
            //用户信息
            findViewById<View?>(AppId.vUserAction)?.setOnClickListener {
                // The user info and transaction record rows go through checkLogin first; settings
                // and notice open without that check.
                doOpenFragment(UserInfoFragment(), true)
            }
            //交易须知
            findViewById<TableRow?>(AppId.trKnow)?.setOnClickListener {
                doOpenFragment(TransactionNoticeFragment())
            }
            //交易记录
            findViewById<TableRow?>(AppId.trRecord)?.setOnClickListener {
                doOpenFragment(TransactionRecordFragment(), true)
            }
            //注销账号
            findViewById<TableRow?>(AppId.trDestroy)?.setOnClickListener {
                val userInfo = vr.b()
                val dataBean = userInfo.e()
                // When e() yields null the click does nothing and no request is sent.
                if (dataBean != null) {
                    val uid = dataBean.uid
                    // A null token is sent as an empty string, and the uid is sent as its string
                    // form.
                    val token = dataBean.token ?: ""
                    viewModel?.destroyAccount(uid.toString(), token, object : ao<BaseVo?>() {
                        override fun c(baseVo: BaseVo?) {
                            // Only a non-null response whose state is OK goes on; a null or failed
                            // response changes nothing on screen and shows no message.
                            if (baseVo != null && baseVo.isStateOK) {
                                vo.n(getResString(2131822196))
                                vr.b().j()
                                // The header is redrawn right away so it shows the state after
                                // j(), without waiting for the page to become visible again.
                                updateUserInfoView()
                            }
                        }
                    })
                }
            }
            //隐私政策
            findViewById<TableRow?>(AppId.trPrivacy)?.setOnClickListener {
                BrowserActivity.startPolicy(_mActivity)
            }

            //用户服务协议
            findViewById<TableRow?>(AppId.trProtocol)?.setOnClickListener {
                BrowserActivity.startAgreement(_mActivity)
            }
        }
    }

    private fun checkUnreadMessages() {
        val userInfo = vr.b()
        // When g() is false no check runs, so the dot keeps whatever visibility it already had.
        if (userInfo.g()) {
            // The database count runs off the main thread, and every header redraw starts a new
            // thread.
            Thread {
                val unread1 = MessageDao.getInstance().getRecentCount(1)
                val last_times = MMKV.defaultMMKV().decodeLong("MESSAGE_TIMES", 0L)
                // Example: with 3 recent messages and the row last opened 30 hours ago,
                // 108,000,000 ms exceeds 86,400,000 and the dot shows; if it was opened 2 hours
                // ago the dot hides. With no stored time the default 0 makes the gap the whole
                // current time, so any unread count shows the dot.
                if (unread1 > 0 && System.currentTimeMillis() - last_times > 24 * 60 * 60 * 1000) {
                    setMessageDotVisible(true)
                } else {
                    setMessageDotVisible(false)
                }
            }.start()
        }
    }

    private fun updateUserInfoView() {
        val rootView = getContentView()
        if (rootView != null) {
            val userInfo = vr.b()
            val bean = userInfo.e()
            if (bean != null) {
                // Glide.with(this) ties the load to this fragment's lifecycle, and the same
                // drawable serves as placeholder and error image.
                Glide.with(this)
                    .asBitmap()
                    .load(bean.user_icon)
                    .error(2131624305)
                    .placeholder(2131624305)
                    .into(rootView.findViewById<CircleImageView>(AppId.ivIcon)!!)
                // A null username leaves only the resource prefix.
                rootView.findViewById<TextView?>(AppId.tvUsername)?.text =
                    getResString(2131822077) + (bean.username ?: "")
                rootView.findViewById<TextView?>(AppId.tvNickname)?.text =
                    bean.user_nickname ?: ""
                rootView.findViewById<TextView?>(AppId.tvMobile)?.text =
                    if (!TextUtils.isEmpty(bean.mobile)) {
                        getResString(2131820597) + bean.mobile
                    } else {
                        getResString(2131820598)
                    }
                rootView.findViewById<TextView?>(AppId.tvTips)?.text =
                    getResString(2131821883)
                rootView.findViewById<ImageView?>(AppId.ivRight)?.visibility =
                    View.VISIBLE // Make sure arrow is visible
                rootView.findViewById<QMUIRoundLinearLayout?>(AppId.qmuiLL4)?.visibility =
                    View.VISIBLE
            } else {
                // Without a bean every header field is reset, the mobile text is cleared, and the
                // arrow and qmuiLL4 are hidden, so no earlier user's details stay on screen.
                rootView.findViewById<CircleImageView?>(AppId.ivIcon)
                    ?.setImageResource(2131624315)
                rootView.findViewById<TextView?>(AppId.tvNickname)?.text =
                    getResString(2131821323)
                rootView.findViewById<TextView?>(AppId.tvMobile)?.text = ""
                rootView.findViewById<TextView?>(AppId.tvUsername)?.text =
                    getResString(2131820954)
                rootView.findViewById<TextView?>(AppId.tvTips)?.text =
                    getResString(2131822076)
                rootView.findViewById<ImageView?>(AppId.ivRight)?.visibility =
                    View.GONE // Hide arrow if not logged in
                rootView.findViewById<QMUIRoundLinearLayout?>(AppId.qmuiLL4)?.visibility =
                    View.GONE
            }
        }

        // Check unread messages when user info is updated
        checkUnreadMessages()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs each time the page returns to view, so the header and dot are read again rather
        // than kept from the first draw.
        updateUserInfoView()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // 懒加载时也检查用户信息和消息状态
        updateUserInfoView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cacheMap?.clear()
    }

    // Opens the fragment in a holder activity; when needLogin is set, only after the login check passes
    private fun doOpenFragment(fragment: SupportFragment, needLogin: Boolean = false) {
        if (needLogin) {
            if (checkLogin()) {
                // If _mActivity is null the click opens nothing and gives no feedback.
                _mActivity?.let { FragmentHolderActivity.startFragment(it, fragment) }
            }
        } else {
            _mActivity?.let { FragmentHolderActivity.startFragment(it, fragment) }
        }
    }

    private fun setMessageDotVisible(visible: Boolean) {
        // Called from the worker thread in checkUnreadMessages, so the view change is posted to
        // the UI thread; if _mActivity or the content view is null by then, the change is dropped.
        _mActivity?.runOnUiThread {
            if (visible) {
                // Show message dot in the deal me fragment
                getContentView()?.findViewById<View?>(AppId.vMessageDot)?.visibility = View.VISIBLE
            } else {
                // Hide message dot in the deal me fragment
                getContentView()?.findViewById<View?>(AppId.vMessageDot)?.visibility = View.GONE
            }
        }
    }
}
