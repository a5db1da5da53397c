/*
 * Full-screen preview of a theme: a background that is either a muted, auto-playing video or an
 * image, with the first carousel picture on top. initBeforeView reads the wallpaper and theme
 * beans from the intent into fields. initView then chooses the background by wpType and loads the
 * carousel image. The player is created lazily on first use and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.GlobalRegistry
import unnamed.ImageLoader
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class ThemePreViewAct : BaseActivity() {

    companion object {
        private fun finishOnClick(act: ThemePreViewAct, v: View) {
            act.finish()
        }

        @JvmField
        val EXTRA_WALLPAPER_BEAN = StringDecoder.decode("")
    }

    /**
     * Created on first access with autoplay on and volume at zero, so the video starts silently
     * once prepared.
     */
    val exoPlayer by lazy {
        GlobalRegistry.Builder(this).build().apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }

    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null

    /**
     * Setting the media item and preparing is enough to start playback, because play-when-ready is
     * already on.
     */
    private fun playVideo(wallpaper: ThemeWallpaperBean) {
        exoPlayer.setMediaItem(MediaItem.fromUri(wallpaper.wpUrl))
        exoPlayer.prepare()
    }

    private fun loadImage(wallpaper: ThemeWallpaperBean) {
        // Custom wallpapers have their URL parsed into a Uri and loaded with loadUri. Others are
        // passed to load as a plain string.
        if (wallpaper.isCustom) {
            ImageLoader.withActivity(this)
                .loadUri(Uri.parse(wallpaper.wpUrl))
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        } else {
            ImageLoader.withActivity(this)
                .load(wallpaper.wpUrl)
                .into(findViewById<ImageView>(R.id.imgThemeBg))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun initView() {
        super.initView()
        // wpType 0 shows the video and hides the image, and 1 does the reverse. Any other value
        // changes neither view, and nothing shows without a wallpaper bean.
        wallpaperBean?.let {
            if (it.wpType == 0) {
                // The safe call skips the player setup when the layout has no playerView, but
                // playVideo still runs.
                findViewById<StyledPlayerView>(R.id.playerView)?.run {
                    visibility = View.VISIBLE
                    useController = false
                    // 4: 等比缩放并裁剪填满
                    resizeMode = 4
                    player = exoPlayer
                }
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                playVideo(it)
            } else if (it.wpType == 1) {
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                findViewById<StyledPlayerView>(R.id.playerView)?.visibility = View.GONE
                loadImage(it)
            }
        }
        themeBean?.let { theme ->
            val carousels = theme.carousels
            // Only the first carousel entry is shown, and a null or empty list leaves imgThemePre
            // unloaded.
            if (carousels != null && carousels.size > 0) {
                val url = carousels[0].url
                ImageLoader.withActivity(this)
                    .load(url)
                    .into(findViewById<ImageView>(R.id.imgThemePre))
            }
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finishOnClick(this@ThemePreViewAct, it)
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // The safe cast gives null when the extra is missing or of another type, and the field
        // then stays null.
        val wallpaperBean = this.intent.getSerializableExtra(EXTRA_WALLPAPER_BEAN) as? ThemeWallpaperBean
        if (wallpaperBean != null)
            this.wallpaperBean = wallpaperBean
        // The theme is read under the key defined by ThemeDetailAct.
        val theme = this.intent.getSerializableExtra(ThemeDetailAct.themeBeanExtraKey) as? ThemeBean
        if (theme != null)
            this.themeBean = theme
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_pre_view
}
