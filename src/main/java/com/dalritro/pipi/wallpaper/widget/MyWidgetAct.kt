/*
 * Shows a paged, vertical list of widgets that a presenter loads for a type and subtype taken from
 * the launching intent. The calls run in order: initBeforeView reads the intent and attaches this
 * screen as the presenter's view, initView connects the RecyclerView to the lazy adapter,
 * setBackListener installs the refresh, load-more, result and back handlers, and initAfterView
 * asks for the current page. The presenter answers through showWidgets, which replaces the list on
 * page 1 and appends on later pages, and it moves the page on only when a full page arrives. A
 * scroll listener reports visible cards to EventTracker, and pull-to-refresh clears its exposure
 * state.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.activity_my_widget.*
import unnamed.ActivityInitHelper
import unnamed.CacheSpacingDecoration
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.MyWidgetPresenter
import unnamed.MyWidgetView
import unnamed.StringDecoder

class MyWidgetAct : BaseActivity(), MyWidgetView {

    /**
     * Page numbers start at 1, and this holds the next page to request; showWidgets raises it
     * after a full page and resetPage sets it back to 1.
     */
    var page = 1
    /**
     * A response with fewer items than this counts as the last page.
     */
    var pageSize = 20

    private var tracker = MyWidgetPresenter()

    /**
     * Stays -1 when the intent has no id; parseIntent copies it into adapter.position.
     */
    var widgetId = -1

    //默认是2，子类型默认2
    var type = 2
    /**
     * Both this and type fall back to 2 when the intent is null or lacks the extra.
     */
    var subType = 2

    // ========== 卡片曝光监听器 ==========
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        // Positions outside the current data are ignored, so a callback that arrives after the
        // list was cleared never reads past its end. The widget size is sent as columns*rows, for
        // example 2*2.
        override fun onItemExposed(position: Int, item: Int) {
            if (position >= 0 && position < adapter.data.size) {
                val bean = adapter.data[position]
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        situationPathCode = StringDecoder.decode(""),
                        situationPathFrom = StringDecoder.decode(""),
                        originId = StringDecoder.decode(""),
                        originName = StringDecoder.decode(""),
                        widgetSize = "${bean.colNum}*${bean.rowNum}",  // 尺寸
                        widgetId = bean.code ?: "",
                    )
                )
            }
        }

        // Any position inside the data can be exposed, and the position itself is the item; with 5
        // items, position 5 gives (false, null).
        override fun evaluateExposure(position: Int): Pair<Boolean, Int?> {
            return if (position in 0 until adapter.data.size) {
                Pair(true, position)
            } else {
                Pair(false, null)
            }
        }

        override fun getExposureThreshold(): Int = adapter.data.size

    }

    /**
     * Lazy, so the exposure listener and parseIntent can use it before initView attaches it to
     * rcvList.
     */
    val adapter: com.dalritro.pipi.wallpaper.widget.WidgetListAdapter by lazy {
        com.dalritro.pipi.wallpaper.widget.WidgetListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private fun hideRefreshing() {
        if (srlMyWidget != null) {
            srlMyWidget.finishRefresh()
        }
    }

    fun onPageChanged(position: Int) {

    }

    private fun getScreenName(): String {
        return StringDecoder.decode("")
    }

    override fun initBeforeView() {
        super.initBeforeView()
        ActivityInitHelper.init(this)
        parseIntent(intent)
        // Attached after parseIntent, so type and subType are already set before any load request.
        tracker.attachView(this)
    }

    /**
     * The old list is cleared before the new extras are read, and the reload starts from page 1,
     * so results for the previous type are not mixed in.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setList(arrayListOf())
        parseIntent(intent)
        resetPage()
    }

    private fun parseIntent(intent: Intent?) {
        // A null intent and a missing extra both give the defaults.
        widgetId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        type = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        subType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2

        Tag.logTag(StringDecoder.decode("") + type + StringDecoder.decode("") + subType +
                StringDecoder.decode("") + widgetId)

        adapter.position = widgetId

        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildParams(
                situationPathCode = StringDecoder.decode(""),//活动来源
                situationPathFrom = StringDecoder.decode(""),//入口来源
                originId = StringDecoder.decode(""),  // 活动ID
                originName = StringDecoder.decode("")  // 活动名称
            )
        )

        itemExposureOnScrollListener.scheduleRefresh(rcvList)
    }



    override fun initView() {
        super.initView()

        adapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, getScreenName())
        titleLine.visibility = View.GONE
        tvTitle.text = StringDecoder.decode("")
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    /**
     * Example with pageSize 20: page 1 returns 20 items, so the list is replaced, loadMoreComplete
     * runs and page becomes 2. Page 2 then returns 7 items, which are appended, loadMoreEnd runs
     * and page stays 2.
     */
    override fun showWidgets(widgets: ArrayList<WidgetBean>) {
        if (page == 1) {
            hideRefreshing()
            adapter.setList(widgets)
            // An empty first page shows an inflated empty view; if inflation throws, no empty view
            // is set.
            if (widgets.size == 0) {
                try {
                    var notLoop: View =
                        LayoutInflater.from(this)
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    notLoop.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .text = StringDecoder.decode("")
                    adapter.setEmptyView(
                        notLoop
                    )
                } catch (e: Exception) {
                }
            }

            // ========== 数据加载后触发曝光检测 ==========
            itemExposureOnScrollListener.scheduleRefresh(rcvList)
        } else {
            adapter.addData(widgets)
        }



        // Exactly pageSize counts as full, so a last page of exactly 20 items leads to one more
        // request, which comes back short and ends loading.
        if (widgets.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        // Exposure state is cleared before the reload, so cards seen before the refresh can be
        // reported again.
        srlMyWidget.setOnRefreshListener { refreshLayout ->
            // ========== 重置曝光状态 ==========
            itemExposureOnScrollListener.clearExposedItems()
            resetPage()
        }

        // Load-more reuses initAfterView, which requests whatever page currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }

        adapter.resultCallback = object : Callback4<Int> {
            override fun call(result: Int) {
                // Result 300 from the adapter shows a toast and closes the screen; other results
                // are ignored.
                if (result == 300) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }
            }
        }

        llBackTitle.setOnClickListener { view ->
            onBackPressed()
        }

        rcvList.addOnScrollListener(itemExposureOnScrollListener)
    }

    override fun initAfterView() {
        super.initAfterView()
        // All four values are sent to the presenter as strings.
        tracker.loadWidgets(type.toString(),subType.toString(),page.toString(),pageSize.toString())
    }

    private fun resetPage() {
        page = 1
        initAfterView()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked after super.onBackPressed, which may already have started finishing the
        // activity.
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildParams(
                situationPathCode = StringDecoder.decode(""),
                situationPathFrom = StringDecoder.decode(""),
                originId = StringDecoder.decode(""),
                originName = StringDecoder.decode("")
            )
        )
    }
}
