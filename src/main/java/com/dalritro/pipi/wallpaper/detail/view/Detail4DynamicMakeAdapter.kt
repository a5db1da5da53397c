/*
 * Binds each wallpaper detail page of a paged list for the dynamic-make layout. convertItem sets
 * up the video view and preview image, wires the tap targets, then stores a WallPaperItem for the
 * page in dataSource.holders under its layout position. onWallpaperTypeChanged later reads that
 * entry back by position, so it only finds pages that have already been bound. The item view's tag
 * holds a Boolean for whether the floating layer is shown, and showFloatLayer, hideFloatLayer and
 * the root tap handler all share it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.ImageLoader
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager

class Detail4DynamicMakeAdapter(
        activity: AppCompatActivity,
        wallpaper_name: String?,
        dataSource: WallPaperVideoManager
) : BaseDetailAdapter(activity, 0, wallpaper_name,R.layout.layout_wallpaper_detail_4_dynamic_make) {

    var dataSource = dataSource

    override fun onWallpaperTypeChanged(position: Int) {
        try {
            // The !! turns an absent entry for this position into an exception, which the catch
            // below then swallows.
            val kh = dataSource.holders[position]!!
            bindPlaceholder(kh.holder, kh.bean)
        } catch (e : Exception){
            // A missing holder for this position is ignored.
        }
    }

    override fun convertItem(holder: BaseViewHolder, bean: WallPaperBean) {

        bindDynamicContent(holder, bean)
        bindClickListeners(holder,bean);

        val wallPaperItem = WallPaperItem(holder, bean)

        // Entries are keyed by layoutPosition, so rebinding the same position replaces the earlier
        // entry for it.
        dataSource.holders[holder.layoutPosition] = wallPaperItem
    }

    // ==================== 私有：ExoPlayer 绑定 ====================

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            openDecorateDetail(holder, bean)
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            onSetWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onWallpaperAction(holder, bean)
        }

        // Tapping the page background toggles the floating layer. A tag that is not true,
        // including one never set, counts as hidden, so the tap shows the layer.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag==true){
                hideFloatLayer(holder, bean)
            }else{
                showFloatLayer(holder, bean)
            }
        }
    }

    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindDynamicContent(holder: BaseViewHolder, bean: WallPaperBean) {

        // The floating layer starts visible on every bind, which also resets the tag to true when
        // a view is reused.
        showFloatLayer(holder, bean)
        bindPlaceholder(holder, bean)

        // Zoom mode fills the view and crops the video rather than leaving bars, and the playback
        // controls stay hidden.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        // The image is made visible on each bind because a reused view may arrive in any state,
        // and it is loaded from the bean's wallpaperImg.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader.with(context).load(bean.wallpaperImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }
}
