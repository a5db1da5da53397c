/*
 * Builds the header of a theme detail screen: a horizontally snapping carousel of preview images
 * with a row of index dots beneath it, plus a wallpaper area that either loops a muted video on a
 * TextureView or shows a static image. The carousel adapter and the dot adapter are fed the same
 * carousels list, and a scroll listener keeps the dot adapter's current index matched to the page
 * shown after a scroll ends. setWallpaper switches between the two wallpaper views, and release
 * frees the lazily built player.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseDetailView
import unnamed.GlobalRegistry
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseDetailView() {

    // Scales the video so that it fills the view while keeping its aspect ratio, centered.
    private fun setVideoTransform(
        textureView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val scaleX = viewWidth / videoWidth
            val scaleY = viewHeight / videoHeight
            val x = videoWidth / viewWidth
            val y = videoHeight / viewHeight
            matrix.postScale(x, y)
            // The larger of the two ratios is used so the video covers the whole view and the
            // overflow is cropped equally on both sides: for a 1080x1920 view and a 1920x1080
            // video, scaleX is 0.5625 and scaleY is about 1.778, so the content becomes about
            // 3413x1920 and shifts left by about 1167.
            if (scaleX < scaleY) {
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleX) / 2)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    /**
     * Built on first access, then set to repeat its single item, to start as soon as it is ready,
     * and to play muted.
     */
    private val exoPlayer by lazy {
        GlobalRegistry.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
        }
    }

    override fun addListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Moves the page indicator to the page that is fully shown once scrolling stops
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // findFirstCompletelyVisibleItemPosition gives RecyclerView.NO_POSITION
                        // (-1) when no item is fully visible, and then no dot matches
                        // currentIndex.
                        val pos =
                            ((rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                                ?: throw NullPointerException(
                                    StringDecoder.decode("")
                                )) as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.currentIndex = pos
                        // Rebinds every dot, because both the old and the new highlighted dot must
                        // change.
                        indexAdapter.notifyDataSetChanged()
                    }
                }
            })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Uses the view's measured size, so the transform fits the size the view was laid
                // out at when the video size arrives.
                val p = rootView.findViewById<View>(R.id.playerView) ?: return
                setVideoTransform(
                    p as TextureView,
                    p.measuredWidth.toFloat(), p.measuredHeight.toFloat(),
                    videoSize.width.toFloat(), videoSize.height.toFloat()
                )
            }
        })
    }

    override fun loadData() {
        // When carousels is null, neither list is given new data.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    fun setWallpaper(bean: ThemeWallpaperBean) {
        // A wpType of 0 plays the URL as video, and any other value shows it as a static image.
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            // setMediaItem replaces whatever the player held before, and prepare must run before
            // playback can start.
            val b = MediaItem.fromUri(bean.wpUrl)
            exoPlayer.setMediaItem(b)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // Pauses so that the hidden video view does not keep playing behind the image.
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val url = bean.wpUrl
            // Custom wallpapers are loaded from the URL string parsed into a Uri, and the others
            // from the raw string.
            if (bean.isCustom) {
                ImageLoader.with(activity).load(Uri.parse(url)).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else ImageLoader.with(activity).load(url).into(rootView.findViewById<ImageView>(R.id.imgStatic))
        }
    }

    override fun initView() {
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        // Snapping leaves exactly one page in place once a fling settles, which is what the
        // idle-state position check in addListeners relies on.
        val snap = PagerSnapHelper()
        snap.attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            linearLayoutManager
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // The load-more module asks for more data once the list is within three items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    private val adapter by lazy {
        Adapter()
    }

    private val indexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * Sits below the lazy delegates so that they already exist if execute reaches exoPlayer,
     * adapter or indexAdapter; a delegated property declared below this block would still be
     * uninitialized here.
     */
    init {
        execute()
    }

    /**
     * Nothing is released on detach; the player lives until release is called.
     */
    override fun onDetach() {
    }

    /**
     * After this call the player cannot be used again, so setWallpaper must not be called
     * afterwards.
     */
    fun release() {
        exoPlayer.release()
    }

    inner class Adapter :
        LoadMoreModuleProvider,
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list) {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            ImageLoader.with(context).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {

        /**
         * Starts at 0 so the first dot is highlighted before any scroll.
         */
        var currentIndex = 0

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            val pos = holder.layoutPosition
            // With currentIndex 2, the third dot gets bg_ffffff_circle and every other dot gets
            // bg_80ffffff_circle.
            if (currentIndex == pos) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }
}
