/*
 * Shows a titled, scrollable list of title/content entries passed in through fragment arguments.
 * newInstance packs the title, a start position and a copy of the list into a Bundle. initView
 * sets up the title bar, then calls initContent, which reads the Bundle back, attaches a
 * LinearLayoutManager and a KefuItemAdapter to the RecyclerView, and scrolls to the requested
 * entry. Each row is a KefuItemHolder whose root gets a rounded, single-colour background built in
 * code.
 */
package com.sy277.app.core.view.kefu

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.game277.btgame.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.kefu.KefuItemBean
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel

class KefuItemFragment : BaseFragment<NewKeFuViewModel?>() {
    private var recyclerView: RecyclerView? = null
    /**
     * Index of the entry to bring to the top on open, where -1 means no scroll; it stays 0 when
     * the argument is absent.
     */
    private var position = 0
    private var itemsBeans: ArrayList<KefuItemBean.ItemsBean>? = null
    private var title = ""
    override fun getContainerId(): Int {
        return R.id.ll_content_layout
    }

    override fun getLayoutId(): Int {
        return 2131492994
    }

    /**
     * Title bar and state are set before initContent, because initContent calls setTitle with the
     * argument title and replaces whatever initActionBackBarAndTitle showed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        showSuccess()
        initActionBackBarAndTitle(getResString(2131821128), true)
        setTitleBottomLine(View.GONE)
        initContent()

    }

    private fun initContent() {
        val bundle = arguments
        title = bundle?.getString("title") ?: ""
        // Bundle.getInt yields 0 for a missing key, so a fragment built without newInstance starts
        // at the first entry.
        position = bundle?.getInt("position") ?: 0

        // Stays null when newInstance got a null list, since the key is then never written; the
        // adapter then reports zero items.
        itemsBeans = bundle?.getParcelableArrayList("itemsBeans")

        setTitle(title)

        recyclerView = getRootView()?.findViewById(R.id.rlv)
        val manager = LinearLayoutManager(_mActivity)
        recyclerView?.layoutManager = manager
        val adapter: RecyclerView.Adapter<KefuItemHolder> = KefuItemAdapter(itemsBeans)
        recyclerView?.adapter = adapter

        // For example, position 3 makes scrollToPositionWithOffset place entry 3 flush with the
        // top of the list (offset 0).
        if (position != -1) {
            adapter.notifyDataSetChanged()
            manager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Item count is the list size, or 0 when the list is null; binding skips null entries.
     */
    class KefuItemAdapter(private var items: ArrayList<KefuItemBean.ItemsBean>?) :
        RecyclerView.Adapter<KefuItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KefuItemHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_kefu_detail,null)
            return KefuItemHolder(view)
        }

        override fun onBindViewHolder(holder: KefuItemHolder, position: Int) {
            items?.get(position)?.let { holder.bind(it) }
        }

        override fun getItemCount(): Int {
            return items?.size?:0
        }
    }

    /**
     * 客服
     */
    class KefuItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val root = view.findViewById<View>(R.id.root) as View
        private val titleView = view.findViewById<View>(R.id.tv_title) as TextView
        private val contentView = view.findViewById<View>(R.id.tv_content) as TextView

        /**
         * The corner radius is 5 dp turned into pixels through the screen density, e.g. 15 px at
         * density 3.0; the colour is resolved against the application context, not the row's
         * context.
         */
        init {
            val drawable = GradientDrawable()
            drawable.cornerRadius = 5 * ScreenUtils.getScreenDensity()
            drawable.setColor(
                ContextCompat.getColor(
                    Utils.getApp(),
                    2131099728)
            )
            root.background = drawable
        }

        /**
         * A null item leaves the holder's earlier title and content unchanged.
         */
        fun bind(item: KefuItemBean.ItemsBean?) {
            item?.let {
                titleView.text = it.title1
                contentView.text = it.content
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getStateEventKey(): Any? {
        return null
    }

    private var viewCache: HashMap<*, *>? = null
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        /**
         * The list is copied into a new ArrayList because Bundle.putParcelableArrayList only takes
         * an ArrayList; a null list leaves the "itemsBeans" key unset.
         */
        fun newInstance(
            title: String,
            position: Int,
            itemsBeans: List<KefuItemBean.ItemsBean>?
        ): KefuItemFragment {
            val fragment = KefuItemFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("position",position)
            if (itemsBeans != null) {
                val list = ArrayList<KefuItemBean.ItemsBean>()
                list.addAll(itemsBeans)
                bundle.putParcelableArrayList("itemsBeans", list)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
