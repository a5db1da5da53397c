/*
 * Binds each VideoCommunityBean's thumbUrl into a grid cell's cover image. It also gives the
 * ListAdapterHost side item ids by position and the attached RecyclerView.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader
import unnamed.ListAdapterHost
import unnamed.LoadMoreModuleProvider

/**
 * 视频社区列表适配器
 */
class VideoCommunityListAdapter : BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(
    R.layout.item_video_community_list
), ListAdapterHost, LoadMoreModuleProvider {
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        ImageLoader.with(context)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    /**
     * 获取指定位置的数据id
     */
    override fun getDataIdByPosition(position: Int): String {
        // Gives an empty string for an out-of-range position or a null videoId.
        if (position < data.size) {
            return data[position].videoId ?: ""
        }
        return ""
    }

    override fun getListRecyclerView(): RecyclerView {
        return recyclerView
    }
}
