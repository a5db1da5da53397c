/*
 * Shows one wallpaper's video full-screen on a looping player and lets the user either leave or
 * send that wallpaper on to be applied. The wallpaper arrives as JSON in the launch intent and is
 * parsed in initBeforeView, and initView hands its video URL to the shared player. onStart, onStop
 * and onDestroy then resume, pause and release that same player. Both buttons log a tracking event
 * before acting, and the add button posts the wallpaper on the default EventBus, shows a progress
 * overlay for one second and closes the screen.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.MediaItemHelper
import unnamed.StringDecoder
import unnamed.WallPaperList
import unnamed.WallpaperAppState

class MultiWallpaperDetailAct : BaseActivity() {

    /**
     * Null until the intent extra parses; every later use checks for null, so a missing or bad
     * extra gives a screen with no video and an add button that only tracks.
     */
    var wallpaperBean: WallPaperBean? = null
    var postType = MulticlassWallpaperListAct.PostType.COL.code
    /**
     * Built on first access, which is initView when a wallpaper is present and otherwise onStart;
     * REPEAT_MODE_ONE loops the single media item.
     */
    val exoPlayer by lazy {
        ExoPlayer.Builder(
            this
        ).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setVolume(1f)
        }
    }

    companion object {
        /**
         * Intent extra key under which the caller must put the wallpaper as JSON.
         */
        var extraKey: String = StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    override fun initBeforeView() {
        super.initBeforeView()
        try {
            // If parsing throws, the postType read below is skipped, so postType keeps COL.code
            // rather than the fallback of 1 used when only that extra is absent.
            wallpaperBean = GsonUtils.fromJson(
                intent.getStringExtra(extraKey),
                WallPaperBean::class.java
            )
            postType = intent.getIntExtra(
                MulticlassWallpaperListAct.postTypeKey,
                1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()
        // initView relies on wallpaperBean having been filled in initBeforeView; without it the
        // view is never bound to the player and nothing plays.
        wallpaperBean?.let { data ->
            findViewById<StyledPlayerView>(R.id.playerView)?.let {
                it.useController = false
                // Zoom fills the view by cropping the video instead of letterboxing it.
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                it.player = exoPlayer
            }
            playVideo(data)
        }
    }

    private fun playVideo(data: WallPaperBean) {
        // A wallpaper without a video URL leaves the player with no media item.
        data.videoUrl?.let { videoUrl ->
            val mediaItem = MediaItemHelper.fromUri(videoUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback that onStop paused; on the first start playVideo has already called
        // play. The event carries the wallpaper id, or an empty string when none, and a click
        // position derived from postType.
        exoPlayer.play()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                wallpaper_id = wallpaperBean?.id?.toString() ?: "",
                click_position = MulticlassWallpaperListAct.getClickPosition(postType),
            )
        )
    }

    override fun onStop() {
        super.onStop()
        // Pausing keeps the prepared media, so onStart can resume without loading it again.
        exoPlayer.pause()
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_id = wallpaperBean?.id?.toString() ?: "",
                    click_position = MulticlassWallpaperListAct.getClickPosition(postType)
                )
            )
            // canSetWallpaper is asked about one wallpaper, matching the one-item list posted
            // below; when it refuses, only the tracking event happens.
            wallpaperBean?.let { wallpaperBean ->
                if (MulticlassWallpaperAct.canSetWallpaper(1)) {
                    //发送事件并且设置壁纸
                    EventBus.getDefault().post(
                        WallPaperList(
                            arrayListOf(
                                wallpaperBean
                            )
                        )
                    )
                    WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = this)
                    // The overlay stays for a fixed 1000 ms on the main thread, then hides, shows
                    // a toast and closes the screen; this delay does not wait for any result from
                    // the posted event.
                    Handler(Looper.getMainLooper()).postDelayed({
                        WallpaperAppState.hideProgressOverlay(this)
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }, 1000)
                }

            }
        }

    }
}
