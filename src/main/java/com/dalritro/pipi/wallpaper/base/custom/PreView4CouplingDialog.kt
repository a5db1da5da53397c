/*
 * Shows a full-screen preview of a couple wallpaper video that stays paused until the user
 * dismisses its lock view. The player is built lazily on first use and plays the single item on
 * loop. The media comes from the wallpaper's local file if one exists, otherwise from `videoUrl`,
 * otherwise from `downloadUrl`. While the preview is on screen, the shared `mediaPlayerHelper` is
 * paused, and it is told to play again in `onPause`. Lifecycle callbacks pause and resume only the
 * preview's own player, and view lookups go through a per-id cache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallPaperVideoManager

/**
 * @description 情侣壁纸预览界面
 */
class PreView4CouplingDialog(
    var mContext: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: WallPaperVideoManager
) : BaseFullScreenPopupView(mContext) {

    /**
     * Created on first access, which is either the deferred binding in `onCreate` or the lock
     * view's dismiss handler, whichever runs first.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE

            val localVideoPath =
                WallPaperModuleHelper.getLocalPath(mContext, this@PreView4CouplingDialog.wallPaperBean)
            var mediaItem: MediaItem
            // Picks the source in priority order. For example, with no local file and an empty
            // `videoUrl`, `isEmpty` is true, so `downloadUrl` is parsed instead.
            if (File(localVideoPath).exists()) {
                mediaItem = MediaItem.fromUri(Uri.fromFile(File(localVideoPath)))
            } else {
                val videoUrl = this@PreView4CouplingDialog.wallPaperBean.videoUrl
                mediaItem =
                    if(!TextUtils.isEmpty(videoUrl)){
                        MediaItem.fromUri(Uri.parse(videoUrl))
                    } else{
                        MediaItem.fromUri(Uri.parse(this@PreView4CouplingDialog.wallPaperBean.downloadUrl))
                    }

            }
            setMediaItem(mediaItem)

            // `prepare` starts buffering, and `pause` keeps it from starting, so playback waits
            // for the lock view to be dismissed or for ON_START after unlocking.
            prepare()
            pause()
        }
    }


    companion object {
        // true while a preview dialog is on screen
        var isShowing = false

        // the detail page asks this before playing again: a preview on screen holds its video
        fun isAdAllowed(): Boolean = isShowing
    }

    // while locked, the video does not resume on start
    var isLock = true


    private var dismissCallback: Callback4<Int> ? = null
    /**
     * Returns the dialog itself so the call can be chained onto construction.
     */
    fun setDismissCallback(callback: Callback4<Int>?): PreView4CouplingDialog {
        dismissCallback = callback
        return this
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView<View>(R.id.playerView) as StyledPlayerView?)?.post {
            val playerView = findCachedView<View>(R.id.playerView) as StyledPlayerView?
            if (playerView != null) {
                playerView.player = null
                playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                playerView.useController = false
                playerView.player = exoPlayer
            }
        }
        (findCachedView<View>(R.id.lockView) as LockView).setWallPaperBean(wallPaperBean)
        (findCachedView<View>(R.id.lockView) as LockView).setDismissListener(object: Callback4<Int> {
            // Dismissing the lock view records an event, clears `isLock` so later ON_START events
            // resume playback, and starts the video.
            override fun call(value: Int) {
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode("")))
                isLock = false
                exoPlayer.play()
            }

        })

        (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    currentPage = StringDecoder.decode("")))
            dismiss()
        }

        (findCachedView<View>(R.id.clSetCp) as ConstraintLayout).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            // The dialog is dismissed first, and only then is the callback given 1.
            dismiss()
            dismissCallback?.call(1)
        }
    }

    override fun onShow() {
        super.onShow()
        // Pauses the shared player so that only the preview's video plays while the dialog is
        // shown.
        mediaPlayerHelper.pause()
        isShowing = true
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                currentPage = StringDecoder.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops and releases the preview player; a released instance cannot play again.
        exoPlayer.run {
            this.stop()
            this.release()
        }
        (findCachedView<View>(R.id.playerView) as StyledPlayerView).player = null
    }

    override fun onPause() {
        super.onPause()
        // Hands playback back to the shared player and marks the preview as no longer showing.
        mediaPlayerHelper.play()
        isShowing = false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Pauses the shared player again on ON_RESUME, in case something resumed it while the app
        // was away.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!isLock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses only the preview's player; `isLock` is left as it is for the next ON_START.
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {

    }


    override fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T? {
        // The view is fetched with `findViewById` on the first request and stored only when found,
        // so a missing id is looked up again on each call.
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong type fails where the caller uses the
        // result, not here.
        return view as T?
    }
}
