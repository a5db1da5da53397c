/*
 * Shows one row per recommended day, choosing the layout from item.type: 0 gives the regular
 * layout and 1 the "current" layout. Each row holds a nested list of that day's wallpapers, built
 * by execList with RecommendDetailedAdapter. Tapping a wallpaper records an event and opens the
 * detail screen with the day's full list and the tapped position. LoadMoreModule supplies the
 * loadMoreModule that DayRecommendActivity configures.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.LoadMoreModule
import unnamed.PreviewArgs
import unnamed.StringTable

class RecommendTimeAdapter : BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(), LoadMoreModule {

    init {
        // These type numbers must match item.type. convert binds only types 0 and 1.
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }


    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {

        when (item.type) {

            0 -> {
                holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
                // Year and month are joined with a dot, as yyyy.mm.
                holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = item.yyyyStr + "." + item.mmStr
                holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes

                val list = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                execList(list, item)
            }

            1 -> {

                holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
                holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
                holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes

                val list = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
                execList(list, item)
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on every bind, so a recycled row never keeps the
     * previous day's wallpapers.
     */
    private fun execList(list: RecyclerView, item: DayRecommendDetailsBean) {
        // 内层列表嵌套在外层列表中，自身不纵向滚动
        val layoutManager = object : LinearLayoutManager(context) {
            // Vertical scrolling is turned off so that the outer list handles scrolling.
            override fun canScrollVertically(): Boolean = false
        }
        list.layoutManager = layoutManager
        val adapter = RecommendDetailedAdapter()
        list.adapter = adapter
        adapter.setNewInstance(item.wallpaperList)

        adapter.setOnItemClickListener { adapter, view, position ->
            EventTracker.trackEvent(
                    StringTable.decode(""),
                    EventTracker.createEventData(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
            )

            // This `list` is the clicked day's data and shadows the RecyclerView parameter. It is
            // passed whole, together with the tapped position.
            val list = adapter.data as ArrayList<WallPaperBean>

            DetailPresenter.start(
                    context, PreviewArgs(
                    list,
                    position
            ), pageTag = PageTag.DAY_RECOMMEND
            )

            // Runs after the detail screen has been started, with the tapped wallpaper's id.
            WallPaperModuleHelper.openDetail(
                    4, list[position].id
            )
        }
    }
}
