/*
 * Shows a paged list of daily wallpaper recommendations with pull-to-refresh and load-more.
 * initView sets up the list and refresh header and shows a progress overlay; initBeforeView
 * registers this activity as the presenter's callback and wires load-more to initAfterView.
 * initAfterView asks the presenter for the page held in `page`, and results come back through
 * onDayListSuccess or onLoadError. Page 1 replaces the adapter's data and later pages append to
 * it, so the shared `page` counter decides both what is requested and how the reply is applied.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.CacheSpacingDecoration
import unnamed.DayRecommendView
import unnamed.EventTracker
import unnamed.StringTable
import unnamed.WallpaperAppState

class DayRecommendActivity : BaseActivity(), DayRecommendView {

    private val timeAdapter = RecommendTimeAdapter()

    private var presenter = HomePresenter()
    /**
     * Next page to request. Pull-to-refresh resets it to 1, and only a non-empty success advances
     * it.
     */
    private var page = 1

    private val pageTag3: String get() = StringTable.decode("")

    companion object {

        // Opens this screen with the fromLaunch flag stored as a boolean extra under a key from
        // StringTable.
        fun start(context: Context, fromLaunch: Boolean = false) {
            context.startActivity(Intent(context, DayRecommendActivity::class.java).apply {
                putExtra(StringTable.decode(""), fromLaunch)
            })
        }

        /**
         * 判断 Intent 携带的 JSON 数据中是否带有指定标记
         */
        fun hasPushFlag(intent: Intent): Boolean {
            // Reads the intent's data string first and falls back to a string extra only when the
            // data string is empty. The result is true only when that text parses as JSON with a
            // nested object whose boolean field is true.
            var jpushDat = intent.dataString
            if (TextUtils.isEmpty(jpushDat)) {
                if (intent.extras != null) {
                    jpushDat = intent.extras?.getString(StringTable.decode(""))
                }
            }
            try {
                if (!TextUtils.isEmpty(jpushDat) && JSONObject(jpushDat).has(StringTable.decode(""))) {
                    val jsonObject = JSONObject(jpushDat).getJSONObject(StringTable.decode(""))
                    // optBoolean defaults to false, so a missing field counts as no flag. A nested
                    // value that is not an object makes getJSONObject throw, and the catch below
                    // returns false.
                    if (jsonObject != null && jsonObject.optBoolean(StringTable.decode(""), false)) {
                        return true
                    }
                }
            } catch (e: JSONException) {
                // 不是 JSON 的数据（普通链接等）不带标记
            }
            return false
        }
    }

    override fun getLayoutId() = R.layout.activity_day_recommend

    /**
     * 请求数据前准备的数据.
     */
    override fun initBeforeView() {
        super.initBeforeView()
        EventTracker.trackEvent(
                StringTable.decode(""),
                EventTracker.createEventData(StringTable.decode(""), StringTable.decode(""), action = StringTable.decode(""))
        )
        presenter.setDayRecommendCallbackAlt(this)

        timeAdapter.loadMoreModule.loadMoreView = CacheSpacingDecoration(this, pageTag3)
        timeAdapter.loadMoreModule.run {
            // With a pre-load count of 1, the next page is requested when the user nears the last
            // item, not when they reach it.
            preLoadNumber = 1
        }
        // Each load-more reuses initAfterView, which requests whatever `page` currently holds.
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    /**
     * 请求当前页数据
     */
    override fun initAfterView() {
        presenter.loadDayRecommendList(page)

    }

    override fun onDayListSuccess(dayRecommendListBean: DayRecommendListBean) {
        // The adapter and views are only touched inside runOnUiThread.
        runOnUiThread {
            WallpaperAppState.hideProgressOverlay(this@DayRecommendActivity)
            // A null list only hides the overlay. Refresh and load-more state stay as they were.
            if (dayRecommendListBean.list == null) {
                return@runOnUiThread
            }
            if (page == 1) {
                hideRefreshing()
                if (dayRecommendListBean.list != null && dayRecommendListBean.list!!.isNotEmpty()) {
                    // Marks the first day of the first page as type 1 so RecommendTimeAdapter
                    // draws it with the "current" layout. For example, a page of 3 days gives the
                    // first day type 1 and keeps the others' types.
                    dayRecommendListBean.list!![0].type = 1
                }
                timeAdapter.setNewInstance(dayRecommendListBean.list)
            } else {
                timeAdapter.addData(dayRecommendListBean.list!!)
            }
            // An empty page ends load-more. Otherwise `page` advances, so after page 1 the next
            // request is page 2.
            if (dayRecommendListBean?.list!!.isEmpty()) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun onLoadError(code: Int) {
        // A first-page failure replaces the list with an empty view. A later-page failure only
        // completes load-more, and `page` is unchanged, so the next scroll retries the same page.
        if (page == 1) {
            WallpaperAppState.hideProgressOverlay(this@DayRecommendActivity)
            hideRefreshing()
            val view = LayoutInflater.from(this@DayRecommendActivity).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            timeAdapter.setEmptyView(view)
        } else {
            hideRefreshing()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun getEmptyText(): String {
        return StringTable.decode("")
    }


    private fun hideRefreshing() {
        // Any exception from finding or finishing the refresh layout is swallowed, so the success
        // and error handlers still run to the end.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (ignored: Exception) {
        }

    }


    override fun setBackListener() {
        var imgBack = this@DayRecommendActivity.findViewById<ImageView>(R.id.imgBack)
        imgBack?.setOnClickListener { onBackPressed() }
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.timeRecyclerView).layoutManager = LinearLayoutManager(this)

        // The overlay stays until the first success or error callback hides it.
        WallpaperAppState.showProgressOverlay(activity = this@DayRecommendActivity)

        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).setRefreshHeader(ClassicsHeader(this@DayRecommendActivity))
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).setOnRefreshListener {
            // Resetting to 1 makes the next success replace the list instead of appending to it.
            page = 1
            initAfterView()
        }
    }


}
