/*
 * Shows a horizontal list of recommended wallpapers inside the given view. Calling start() first
 * attaches click handlers, then registers this object as the presenter's callback and asks it to
 * load recommendations. The presenter answers through showWallPapers, which attaches the layout
 * manager and the shared head adapter to the recycler view and hands the data to the adapter.
 * Tapping an item opens the detail screen with the adapter's whole list and the tapped position.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

/**
 * 描述：每日推荐
 */
class DayRecommendView2(val context: Context, val view: View) : WallPaperCallback {

    private var presenter = HomePresenter()

    private var headAdapter = DayRecommendHeadAdapter()

    private fun initPresenter() {
        presenter.wallPaperCallback = this
        presenter.loadRecommendWallPapers()
    }

    private fun setupListeners() {
        with(view) {
            findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {
                //跳转到 每日推荐
                DayRecommendActivity.start(this@DayRecommendView2.context)
            }
        }
        // The cast assumes the adapter holds only the ArrayList of wallpapers passed in through
        // showWallPapers.
        headAdapter.setOnItemClickListener { adapter, view, position ->
            @Suppress("UNCHECKED_CAST")
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(context, PreviewArgs(list, position), pageTag = PageTag.DAY_RECOMMEND)
            WallPaperModuleHelper.openWallPaper(4, list[position].id)
        }
    }

    fun start() {
        setupListeners()
        initPresenter()
    }

    /**
     * Every call sets the layout manager and adapter again before handing over the new data.
     */
    override fun showWallPapers(data: ArrayList<WallPaperBean>) {
        with(view) {
            findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).run {
                layoutManager = LinearLayoutManager(this@DayRecommendView2.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = headAdapter
                headAdapter.转转玩想玩转想(data)
            }
        }
    }

    /**
     * Position changes are ignored here.
     */
    override fun onPositionChanged(position: Int) {

    }


}
