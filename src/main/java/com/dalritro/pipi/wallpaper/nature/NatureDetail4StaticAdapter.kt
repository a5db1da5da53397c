/*
 * Binds static nature wallpaper detail pages. Each bound item shows its float panel, loads the
 * wallpaper image as a bitmap into the detail ImageView, wires its click listeners and stores the
 * holder with its bean in the shared video manager, keyed by layout position. When the bitmap
 * arrives, the image view and bean go to the base adapter's loadFirstBigImage. A tap on the root
 * toggles the float panel, whose state lives in the item view's tag. A debounced tap on the
 * set-wallpaper button goes to onWallpaperAction.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CustomTarget
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    ttSource: String?,
    dataSource: WallPaperVideoManager
) : BaseDetailAdapter(activity, 1, ttSource, R.layout.layout_wallpaper_detail_4_static_nature) {

    var dataSource: WallPaperVideoManager = dataSource

    /**
     * Looks up the entry that bindItem stored for position i. If no entry exists, the !! throws
     * and the empty catch swallows it, so positions that were never bound are ignored.
     */
    override fun onWallpaperTypeChanged(i: Int) {
        try {
            val item: WallPaperItem = this.dataSource.holders[i]!!
            val bean: WallPaperBean = item.bean
            val holder: BaseViewHolder = item.holder
            bindPlaceholder(holder, bean)
        } catch (e: Exception) {
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        loadMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition so onWallpaperTypeChanged can find this holder and bean later.
        // Binding another item at the same position replaces the earlier entry.
        this.dataSource.holders.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }

    private fun loadMedia(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloatPanel(holder, bean)
        bindPlaceholder(holder, bean)
        val playerView: StyledPlayerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // ZOOM fills the view while keeping the aspect ratio, cropping whatever overflows. The
        // controller is turned off, so no playback controls appear over the page.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView.setUseController(false)
        // The image view is made visible before the load finishes, so it shows whatever it held
        // until the new bitmap is set.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    // The bitmap is set first, so loadFirstBigImage receives an image view that
                    // already shows this wallpaper.
                    onImageLoaded(this@NatureDetail4StaticAdapter, holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    // Static wallpapers need no extra placeholder binding.
    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    // The item view's tag records whether the float panel is currently shown.
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the panel shown and the tag set to true, so the first root tap
        // hides it.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { view ->
            onSetWallpaperClick(
                this,
                holder,
                bean,
                view
            )
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            toggleFloatPanel(
                holder,
                this,
                bean,
                view
            )
        }
    }

    companion object {
        private fun onSetWallpaperClick(
            adapter: NatureDetail4StaticAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // isValid rejects a repeat click on the same view within 1000 ms. For example, two
            // taps 300 ms apart trigger onWallpaperAction only once.
            if (!DebouncingUtils.isValid(view, 1000L)) return
            adapter.onWallpaperAction(holder, bean)
        }

        private fun toggleFloatPanel(
            holder: BaseViewHolder,
            adapter: NatureDetail4StaticAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // The tag is compared against true, so a tag of false or null takes the show branch.
            if (holder.itemView.tag == true) {
                adapter.hideFloatPanel(holder, bean)
            } else {
                adapter.showFloatPanel(holder, bean)
            }
        }

        private fun onImageLoaded(
            adapter: NatureDetail4StaticAdapter,
            imageView: ImageView,
            bean: WallPaperBean
        ) {
            adapter.loadFirstBigImage(imageView, bean)
        }
    }
}
