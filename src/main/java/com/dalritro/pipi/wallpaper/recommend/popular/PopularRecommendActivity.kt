/*
 * Shows popular recommended wallpapers in a horizontal, page-snapping list and lets the user
 * download the shown wallpaper. Setup records a page event, clears a preference flag, registers
 * this activity with the presenter and attaches the adapter. initAfterView then asks the presenter
 * to load. The presenter answers through bindRecommend or onLoadFailed, and both hide the loading
 * indicator. The callback must be registered before loading starts so the result reaches this
 * view. The companion object keeps flags and an interval at class level, so they outlive any
 * single activity instance.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.activity_popular_recommend.*
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.LoadingHelper
import unnamed.PopularRecommendView
import unnamed.StringDecoder

/**
 * 热门推荐壁纸页面
 */
class PopularRecommendActivity : BaseActivity(), PopularRecommendView {

    /**
     * Holds at most one wallpaper after bindRecommend, and onSetWallpaper reads its first entry.
     */
    private val adapter = PopularRecommendAdapter()

    private var presenter = HomePresenter()

    /**
     * Values here belong to the class, not an instance, so every instance of this activity sees
     * the same values.
     */
    companion object PopularStateHolder {

        private var downloading = false

        fun isDownloading(): Boolean = downloading

        fun setDownloading(value: Boolean) {
            downloading = value
        }

        private var loaded = false

        fun isLoaded(): Boolean = loaded

        fun setLoaded(value: Boolean) {
            loaded = value
        }


        private var refreshInterval: Long = 120000

        fun getRefreshInterval(): Long = refreshInterval

        fun setRefreshInterval(value: Long) {
            refreshInterval = value
        }

    }

    /**
     * 开始下载壁纸
     * @param bean 壁纸数据
     */
    private fun startDownload(bean: WallPaperBean) {
        // onFailure posts its view changes with runOnUiThread, so it can update views even when
        // the callback arrives off the main thread.
        DownloadHelper.download(applicationContext, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(result: WallPaperBean) {

                // Hides the progress view that onSetWallpaper made visible before starting the
                // download.
                detailProgress.visibility = View.GONE
                if (File(WallPaperModuleHelper.getWallpaperFilePath(application, result)).isFile) {
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    detailProgress.visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        StringDecoder.decode(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            override fun onProgress(current: Int, total: Int) {

            }
        })
    }


    override fun initBeforeView() {
        EventTracker.track(
            businessId = StringDecoder.decode(""),
            pageInfoBean = EventTracker.buildParams(
                pageCode = StringDecoder.decode(""),
                pageCate = StringDecoder.decode(""),
                pageExt = StringDecoder.decode("")
            )
        )

        // Writes false under this preference key each time the page is set up.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        // Makes this activity the receiver of bindRecommend and onLoadFailed.
        presenter.setPopularCallbackChecked(this)
        popularRecyclerView.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun initView() {
        super.initView()
        //创建设置水平方向recyclerview
        popularRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Stays visible until bindRecommend or onLoadFailed hides it.
        LoadingHelper.show()
        // Snaps the horizontal list so that each fling settles on one whole item.
        PagerSnapHelper().attachToRecyclerView(popularRecyclerView)

        // Records a close event before finishing the activity.
        popularRecommendClose.setOnClickListener {
            // 关闭
            EventTracker.track(
                businessId = StringDecoder.decode(""),
                pageInfoBean = EventTracker.buildParams(
                    pageCode = StringDecoder.decode(""),
                    pageCate = StringDecoder.decode(""),
                    pageValue = StringDecoder.decode(""),
                    pageExt = StringDecoder.decode("")
                )
            )
            finish()
        }
        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs the new scroll state as an integer appended to a prefix.
                Tag.log(StringDecoder.decode("") + newState)
            }
        })


    }

    /**
     * 绑定推荐数据
     */
    override fun bindRecommend(data: PopularRecommendBean) {
        LoadingHelper.hide()
        // A null list and an empty list both go to the empty-view branch. With three wallpapers,
        // for example, only the first is shown.
        if (data.wallpaperList?.isNotEmpty() == true) {
            val first = data.wallpaperList!![0]
            val list = arrayListOf<WallPaperBean>()
            list.add(first)
            adapter.setList(list)
        } else {
            // Inflated with no parent, so the adapter supplies the layout params when it shows
            // this view.
            val view =
                LayoutInflater.from(this@PopularRecommendActivity)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            adapter.setEmptyView(view)
        }
    }

    /**
     * The failure reason is not used, and the user sees the same empty view as for a response with
     * no wallpapers.
     */
    override fun onLoadFailed(reason: Int) {
        LoadingHelper.hide()
        val view =
            LayoutInflater.from(this@PopularRecommendActivity)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
        adapter.setEmptyView(view)
    }

    /**
     * Decoded again on every read, since it is a getter and not a stored value.
     */
    private val emptyText: String
        get() {
            return StringDecoder.decode("")
        }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release its player when the activity is destroyed.
        adapter.releasePlayer()
    }

    /**
     * Records an event and downloads the shown wallpaper only when its file is not already stored.
     * If the file exists, nothing follows the event. If the adapter is empty, a toast is shown
     * instead.
     */
    fun onSetWallpaper(view: View) {
        if (adapter.data.size > 0) {
            EventTracker.track(
                businessId = StringDecoder.decode(""),
                pageInfoBean = EventTracker.buildParams(
                    pageCode = StringDecoder.decode(""),
                    pageCate = StringDecoder.decode(""),
                    pageValue = StringDecoder.decode(""),
                    pageExt = StringDecoder.decode("")
                )
            )
            val wallPaperBean = adapter.data[0]
            // The file path comes from the helper for this bean, and the download starts only when
            // nothing exists at that path.
            if (!File(WallPaperModuleHelper.getWallpaperFilePath(application, wallPaperBean)).exists()) {
                detailProgress.visibility = View.VISIBLE
                startDownload(wallPaperBean)
            }
        } else {
            Toast.makeText(
                applicationContext,
                StringDecoder.decode(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun initAfterView() {
        // Starts the load, and its result returns through bindRecommend or onLoadFailed.
        presenter.loadPopularRecommend()
    }
}
