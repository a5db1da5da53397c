/*
 * Binds wallpaper items into a list row that shows a like count and a cover image, then swaps the
 * image for a looping video once it can play. convert fills the text and image, then setupPlayer
 * builds a new player for that bind. setupPlayer attaches a listener, loads the item's video URL,
 * applies the mute setting and prepares the player. Only when the listener sees STATE_READY is the
 * player attached to the row's view, started, and the cover image hidden. The player field holds
 * the latest player, which releasePlayer pauses, releases and clears.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import com.google.android.exoplayer2.ExoPlayer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.GlobalRegistry
import unnamed.ImageLoader
import unnamed.MediaItemHelper
import unnamed.StringDecoder

class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {
    /**
     * Reassigned on every bind, so it refers to the player created for the most recently bound
     * row.
     */
    private var player: GlobalRegistry? = null
    private val TAG = StringDecoder.decode("")
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // The like count text is followed by a decoded suffix string.
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            "${item.likeNumStr}${StringDecoder.decode("agkER9OjqltlP/V+NtjuXA==")}"
        ImageLoader.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById(R.id.popularRecommendImage))
        // Video setup runs after the cover image load, so the image is what the row shows until
        // playback reaches READY.
        setupPlayer(holder, item)
        Tag.debug(StringDecoder.decode("") + holder.itemId)
    }

    /**
     * Requires item.videoUrl to be non-null; the !! assertions below throw before any media item
     * is set if it is null.
     */
    private fun setupPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        player = GlobalRegistry.Builder(context).build()
        // REPEAT_MODE_ONE makes the single media item loop without reaching a final stop.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItemHelper?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.debug(StringDecoder.decode(""))
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.debug(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.debug(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.debug(StringDecoder.decode(""))
                    // View setup is deferred to this state so the row keeps its static image while
                    // the video buffers.
                    Player.STATE_READY -> {
                        Tag.debug(StringDecoder.decode(""))
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setUseController(false)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .player = player
                        // Playback starts only after the view is linked, so the first frames
                        // render into the visible surface.
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }
                    Player.STATE_ENDED -> Tag.debug(StringDecoder.decode(""))
                    else -> {}
                }
            }

        })
        Tag.debug(StringDecoder.decode("") + item.videoUrl!!)
        val mediaItem: MediaItemHelper = MediaItemHelper.fromUri(item.videoUrl!!)
        player?.setMediaItem(mediaItem)
        player?.videoScalingMode =
            C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        // Muted maps to volume 0 and unmuted to full volume 1.
        val isMuted: Boolean = WallPaperModuleHelper.isMuted()
        Log.d(TAG, StringDecoder.decode("") + isMuted)
        if (isMuted) {
            player?.volume = 0f
        } else {
            player?.volume = 1f
        }
        // prepare starts loading asynchronously; the READY branch of the listener runs later, not
        // during this call.
        player?.prepare()
    }

    /**
     * Clearing the field turns later ?. calls into no-ops until the next bind creates a new
     * player.
     */
    fun releasePlayer(){
        player?.pause()
        player?.release()
        player = null
    }
}
