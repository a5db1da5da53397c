/*
 * Shows a two-column grid of wallpapers for one keyword chosen on another screen. start stores the
 * keyword in a companion field that the new activity reads later, and logs an event before
 * launching it. initBeforeView registers this activity as the presenter's list callback, so loads
 * started from initAfterView come back through onDataLoaded or onLoadFailed. Pull-to-refresh and
 * load-more both rerun initAfterView, which requests the same tag id. Each result replaces the
 * whole list and ends load-more, so the list never grows past one page.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.CacheSpacingDecoration
import unnamed.EventTracker
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WallPaperListView2

class KeywordsActivity : BaseActivity(), WallPaperListView2 {

    /**
     * keywordBean lives in the companion, so every instance shares it, and a later start
     * overwrites it for any instance already open.
     */
    companion object KeywordsLauncher{

        // 关键词
        private var keywordBean: KeyWordsBean? = null

        fun start(context: Context, bean : KeyWordsBean) {
            // The event parameters are built from bean.wd before the bean is stored; the keys and
            // event name come from StringDecoder.
            launchSearch(bean)
            keywordBean = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }


        private fun launchSearch(bean: KeyWordsBean) {
            val params = EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.wd
            )
            EventTracker.track(StringDecoder.decode(""), params)
        }


    }

    /** 预览用列表 */
    private val wallPaperAdapter = MakeHistoryAdapter()

    /** 首页内容显示器 */
    val homePresenter by lazy {
        HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    private fun pageName(): String {
        return StringDecoder.decode("")
    }

    override fun initView() {
        // If start has not run, keywordBean is null and the title text is set to null.
        findViewById<TextView>(R.id.tvTitle).text = keywordBean?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = wallPaperAdapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).run {
            setRefreshHeader(ClassicsHeader(this@KeywordsActivity))
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        // 壁纸列表项的点击监听
        wallPaperAdapter.setOnItemClickListener { adapter, _, position ->
            val array: ArrayList<WallPaperBean>? =
                adapter.data as ArrayList<WallPaperBean>?
            if (array != null) {
                // The detail screen gets the full adapter list and the tapped position, so it can
                // page through the same results, tagged as opened from the keywords view.
                DetailPresenter.start(this, PreviewArgs(array, position),
                    startPageTag = PageTag.KEYWORDS_VIEW)
            }
        }
        // 下啦刷新列表
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).run {
            setOnRefreshListener {
                // A refresh asks for the same tag id again; because onDataLoaded calls setList,
                // the refreshed result replaces the rows instead of adding to them.
                initAfterView()
            }
        }
    }

    override fun initAfterView() {
        // 获取请求Id
        keywordBean?.run {
            // The request uses the bean's id, not its wd text; when keywordBean is null no request
            // is made.
            homePresenter.loadWallPapersByTagId(id)
        }
    }

    override fun onDataLoaded(datas: ArrayList<WallPaperBean>) {
        stopRefresh()
        wallPaperAdapter.setList(datas)
        // Ending load-more after every successful load marks the list as complete, so a load-more
        // request fires at most once per list.
        wallPaperAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun initBeforeView() {
        // Without this registration the presenter's results would not reach onDataLoaded or
        // onLoadFailed here.
        homePresenter.setWallPaperListCallbackAlt(this)
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            initAfterView()
        }
        wallPaperAdapter.loadMoreModule.loadMoreView = (CacheSpacingDecoration(this, pageName()))
        // Load-more starts when the user scrolls within 2 items of the end of the list.
        wallPaperAdapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * The message code is ignored; a failure only stops the refresh header and keeps the rows
     * already shown.
     */
    override fun onLoadFailed(message: Int) {
        stopRefresh()
    }

    /**
     * Both the success path and the failure path call this, so the refresh header stops either
     * way.
     */
    private fun stopRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }



}
