/*
 * Binds each wallpaper detail page for the guest layout. convertItem sets up the video view and
 * preview image, wires the set button and the root tap, then stores a WallPaperItem in
 * dataSource.holders under the layout position. The item view's tag holds a Boolean for whether
 * the overlay group is visible, and the root tap handler reads it. The wallpaper action is
 * overridden so that it opens the launcher through WallpaperAppState.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager
import unnamed.WallpaperAppState

class Detail4GuestAdapter(
        activity: AppCompatActivity,
        dataSource: WallPaperVideoManager
) : BaseDetailAdapter(activity,0, StringDecoder.decode(""),R.layout.layout_wallpaper_detail_4_guest) {

    var dataSource = dataSource

    override fun convertItem(holder: BaseViewHolder, bean: WallPaperBean) {

        bindPlayerAndImage(holder, bean)
        bindClickListeners(holder,bean)

        val wallPaperItem = WallPaperItem(holder, bean)

        // Entries are keyed by layoutPosition, so rebinding a position overwrites its entry.
        dataSource.holders[holder.layoutPosition] = wallPaperItem
    }

    // ==================== 私有：ExoPlayer 绑定 ====================

    private fun bindPlayerAndImage(holder: BaseViewHolder, bean: WallPaperBean) {

        // The overlay group starts visible on every bind, which sets the tag to true for reused
        // views too.
        showGroupLayer(holder, bean)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader.with(context).load(bean.wallpaperImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {

        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onWallpaperAction(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Any tag other than true, including an unset one, counts as hidden, so this tap shows
            // the group.
            if (holder.itemView.tag==true){
                hideGroupLayer(holder, bean)
            }else{
                showGroupLayer(holder, bean)
            }
        }
    }

    private fun showGroupLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        // A ConstraintLayout Group applies this visibility to every view it references.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroupLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * Ignores holder, bean and isIos, and always calls WallpaperAppState.openLauncher with the
     * hosting activity.
     */
    override fun onWallpaperAction(holder: BaseViewHolder, bean: WallPaperBean, isIos: Boolean) {
        WallpaperAppState.openLauncher(activity)
    }
}
