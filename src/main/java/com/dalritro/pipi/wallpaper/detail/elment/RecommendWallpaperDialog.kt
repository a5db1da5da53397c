/*
 * Bottom popup that fetches recommended wallpapers page by page and shows them in a two-column
 * grid. onCreate attaches one lazily built adapter to the grid, sets the close and load-more
 * listeners, then requests the first page. Each response goes through showData, which replaces or
 * appends rows and moves pageNo forward only after a full page. Tapping an item's add button posts
 * that single wallpaper to EventBus behind a one-second progress overlay.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import unnamed.StringDecoder
import unnamed.WallPaperList
import unnamed.WallpaperAppState

/**
 * 推荐壁纸弹窗
 */
class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {
    /**
     * Next page to request. It only advances after a full page arrives, so a short page or a
     * failed request never skips a page.
     */
    var pageNo = 1
    /**
     * Sent with each request and also used as the threshold for deciding whether more pages exist.
     */
    var pageSize = 100
    /**
     * One instance is shared by the grid, the load-more listener and showData.
     */
    val adapter: Adapter by lazy {
        Adapter()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper;
    }

    override fun onCreate() {
        super.onCreate()
        // The grid gets the adapter first, so rows from the first loadData land in it.
        initRecyclerView()
        initListeners()
        loadData()
    }

    private fun initListeners() {
        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    pageName = StringDecoder.decode(""),
                    eventName = StringDecoder.decode(""),
                    typeName = StringDecoder.decode(""),
                    originPage = StringDecoder.decode("")
                )
            )
            dismiss()
        }
        // 加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun loadData() {
        // Builds the paging body from pageNo, pageSize and a fixed zero field and passes it with
        // key to doTrack. On success, one string field is parsed into WallPaperBean items for
        // showData. A null body is ignored.
        val key = StringDecoder.decode("")
        val requestBody = JSONObject().apply {
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), 0)
        }
        EventTracker2().doTrack(requestBody, key, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(body: JSONObject?) {
                body?.let {
                    val json = it.optString(StringDecoder.decode(""))
                    val listType = GsonUtils.getListType(WallPaperBean::class.java)
                    val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(json, listType)
                    showData(list)
                }
            }

            override fun onFailed(result: JSONObject?) {
            }
        })
    }

    private fun showData(list: ArrayList<WallPaperBean>) {
        // Page 1 replaces the rows and shows an empty view if nothing came back; later pages
        // append.
        if (pageNo == 1) {
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // With pageSize 100, a page of 100 items calls loadMoreComplete and moves pageNo from 1 to
        // 2. A page of 37 items calls loadMoreEnd and leaves pageNo unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun initRecyclerView() {
        // Two columns, scrolling vertically.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).apply {
            this.layoutManager = layoutManager
            this.adapter = this@RecommendWallpaperDialog.adapter
        }
    }

    override fun onShow() {
        super.onShow()

        // Tracked on every show, while data loads only once, in onCreate.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                pageName = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                originPage = StringDecoder.decode("")
            )
        )
    }

    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
        R.layout.item_recommend_mutil_wallpaper_list
    ), LoadMoreModuleProvider {
        /**
         * Runs on every bind, including recycled holders, so the click listener is replaced each
         * time and always captures the current item.
         */
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            ImageLoader
                .with(context)
                .load(item.reSizeImg)
                .into(imgCover)
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        pageName = StringDecoder.decode(""),
                        eventName = StringDecoder.decode(""),
                        typeName = StringDecoder.decode(""),
                        originPage = StringDecoder.decode(""),
                        wallpaperId = item.id.toString()
                    )
                )
                // A false result ends the tap after tracking, with no overlay and no event.
                if (!MulticlassWallpaperAct.openIfIgnoreAdsLvExcluded(1)) {
                    return@setOnClickListener
                }

                WallpaperAppState.showProgressOverlay(StringDecoder.decode(""))

                // Subscribers receive a one-item WallPaperList.
                EventBus.getDefault().post(WallPaperList(ArrayList<WallPaperBean>().apply {
                    add(item)
                }))

                // The toast and overlay removal run after a fixed 1000 ms on the main looper,
                // regardless of when any subscriber finishes.
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(StringDecoder.decode(""))
                    WallpaperAppState.hideProgressOverlay()
                }, 1000)
            }
        }
    }
}
