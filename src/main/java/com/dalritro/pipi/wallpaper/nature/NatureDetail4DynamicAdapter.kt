/*
 * Binds each page of a wallpaper detail list, where a video player view sits over a preview image.
 * bindItem sets up the media views, then the click handlers, and last records the holder with its
 * wallpaper in dataSource.holders, keyed by layout position. The float panel's state is kept in
 * the item view's tag (true shown, false hidden), tapping the root toggles it, and every bind
 * starts with it shown. The set-wallpaper button runs the default action at once when the account
 * check fails, and otherwise requests read/write permission first. onWallpaperTypeChanged finds a
 * stored holder by that same index.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager
import unnamed.WallpaperAppState

/**
 * Detail adapter for dynamic wallpapers
 */
class NatureDetail4DynamicAdapter(
        activity: AppCompatActivity,
        scene: String?,
        var dataSource: WallPaperVideoManager
) : BaseDetailAdapter(activity, 0, scene, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    override fun bindItem(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        bindMedia(holder, wallPaper)
        bindClickListeners(holder, wallPaper)
        // Keyed by layoutPosition, the same index onWallpaperTypeChanged later reads back.
        dataSource.holders.put(holder.layoutPosition, WallPaperItem(holder, wallPaper))
    }

    /**
     * Binds the player and preview image views
     */
    private fun bindMedia(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // The panel is forced visible on each bind, so the tag is reset to true for the new item.
        showFloatPanel(holder, wallPaper)
        clearBindings(holder, wallPaper)
        // Zoom mode crops the video to fill the view instead of letterboxing it, and the player's
        // own controls are hidden.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The preview image is made visible on every bind and filled from wallpaperImg.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader.with(context).load(wallPaper.wallpaperImg).into(holder.itemView.findViewById(R.id.ivDetail))

    }

    /**
     * Binds the click listeners
     */
    private fun bindClickListeners(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            onPermissionApplyClick(this, holder, wallPaper, it)

        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onFloatToggleClick(holder, this, wallPaper, it)
        }
        holder.itemView.findViewById<TextView>(R.id.tvApplySkin).setOnClickListener {
            handleApplyClick(this, holder, wallPaper, it)
        }
    }

    private fun handleApplyClick(video4DynamicAdapter: NatureDetail4DynamicAdapter, holder: BaseViewHolder, wallPaper: WallPaperBean, it: View?) {
        video4DynamicAdapter.openDecorateDetail(holder, wallPaper)
    }
        
    private fun onFloatToggleClick(holder: BaseViewHolder, video4DynamicAdapter: NatureDetail4DynamicAdapter, wallPaper: WallPaperBean, it: View?) {
        // A tag of true means the panel is showing, so a tap hides it; any other tag, including
        // null on a fresh view, shows it.
        if (holder.itemView.tag == true) video4DynamicAdapter.hideFloatPanel(holder, wallPaper) else showFloatPanel(holder, wallPaper)
    }

    private fun showFloatPanel(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // The tag is written together with the visibility so the toggle in onFloatToggleClick
        // reads the current state.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun onPermissionApplyClick(video4DynamicAdapter: NatureDetail4DynamicAdapter, holder: BaseViewHolder, wallPaper: WallPaperBean, it: View?) {
        // When isAccountReady returns false, the default action runs without any permission
        // request.
        if (!WallpaperAppState.isAccountReady()) {
            video4DynamicAdapter.onWallpaperActionDefault(holder, wallPaper)
            return
        }
        // The default action runs only from onGranted; on denial the user gets a short toast
        // instead.
        PermissionHelper.requestRwPermission(video4DynamicAdapter.activity, object : PermissionHelper.PermissionCallback {

            override fun onGranted() {
                video4DynamicAdapter.onWallpaperActionDefault(holder, wallPaper)
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun clearBindings(holder: BaseViewHolder, wallPaper: WallPaperBean) {
    }


    override fun onWallpaperTypeChanged(index: Int) {
        try {
            // The !! throws when no holder is stored at index, and the empty catch swallows it, so
            // an unknown index does nothing.
            val holder = dataSource.holders[index]!!
            clearBindings(holder.holder, holder.bean)
        } catch (exception: Exception) {
        }
    }

}
