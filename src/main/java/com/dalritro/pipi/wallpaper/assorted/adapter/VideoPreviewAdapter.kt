/*
 * Lists video previews, and one item at a time plays through a single player that is created
 * lazily on first access. Binding an item loads its imgUrl into an ImageView, and binding position
 * 0 starts playback there. playAt moves the player to another position's TextureView. The player
 * loops and is muted, and its listener refits the playing item's TextureView when the video size
 * is reported.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import unnamed.GlobalRegistry
import unnamed.ImageLoader
import unnamed.LoadMoreModule
import com.google.android.exoplayer2.MediaItem
import unnamed.VideoScaleHelper
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter(
    val activity: Activity
) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreModule {

    /**
     * The size listener reads this to find which item to fit. It changes only when playAt finds a
     * view holder.
     */
    private var playingPosition = 0 // 当前播放位置

    // 初始化播放器实例
    private val exoPlayer: GlobalRegistry by lazy {
        GlobalRegistry.Builder(context).build().apply {
            // 设置循环播放和开启播放状态监听
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
            addListener(object : Player.Listener {

                // Passes the TextureView's measured size and the video size to fitVideo. For
                // example, a 1080x1920 view with a 720x1280 video gives fitVideo(view, 1080f,
                // 1920f, 720, 1280). Nothing happens if the playing item has no laid-out holder.
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    recyclerView?.findViewHolderForLayoutPosition(playingPosition)?.itemView?.let {
                        val height = it.findViewById<TextureView>(R.id.surfaceView).measuredHeight
                        val width = it.findViewById<TextureView>(R.id.surfaceView).measuredWidth
                        val videoHeight = videoSize.height
                        val videoWidth = videoSize.width
                        VideoScaleHelper.fitVideo(
                            it.findViewById<TextureView>(R.id.surfaceView),
                            width.toFloat(), height.toFloat(), videoWidth, videoHeight
                        )
                    }
                }

                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    // Calls play again when the player reports ready, in addition to
                    // playWhenReady.
                    if (state == Player.STATE_READY) {
                        exoPlayer.play()
                    }
                }
            })
        }

    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        ImageLoader.with(context)
            .load(item.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        val position = holder.layoutPosition
        // The first item plays through the holder being bound, with no RecyclerView lookup.
        if (position == 0) {
            playAt(0, holder)
        }
    }

    /**
     * Without a holder, the item must be laid out in the RecyclerView; if it is not, nothing
     * changes. The position must be within data.
     */
    fun playAt(position: Int, holder: BaseViewHolder? = null) {
        val viewHolder =
            if (holder != null) holder else recyclerView?.findViewHolderForLayoutPosition(position)
        if (viewHolder != null) {
            playingPosition = position
            val url = data[position].videoUrl
            // The media id is the position as text, for example "3" for the fourth item.
            val mediaItem = MediaItem.Builder().setUri(url).setMediaId(position.toString())
                .build() // 设置媒体资源
            exoPlayer.setVideoTextureView(viewHolder.itemView.findViewById<TextureView>(R.id.surfaceView))
            exoPlayer.setMediaItem(mediaItem) // 传入mediaItem
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    fun release() {
        exoPlayer.release()
    }

}
