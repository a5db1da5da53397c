/*
 * Base adapter for a list of video rows that share one lazily created player. Each bound row
 * stores a VideoItemHolder, built by the subclass's createMediaItem, under its layout position.
 * playCurrent takes the holder at the current position, chooses a local file or a remote stream,
 * and moves the single player onto that row's player view. The downloader fetches missing local
 * files, and release2 releases the player and cancels the downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Downloader
import unnamed.GlobalRegistry
import unnamed.MediaItemHelper
import unnamed.PlayableAdapter
import unnamed.VideoItemHolder
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

abstract class BasePlayListAdapter<T>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId), PlayableAdapter {
    /**
     * Holders keyed by layout position; rebinding a position replaces its entry.
     */
    private val mediaItems = HashMap<Int, VideoItemHolder>()
    /**
     * The player is built on the first getPlayer() call, so every method that uses it shares one
     * instance.
     */
    private val playerLazy = lazy { createPlayer() }
    private var currentSourceUrl: String? = ""
    /**
     * Weak, so the adapter does not keep a row's view alive; it is used to detach the player from
     * the previously active view.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    private val downloader = Downloader()
    private var currentWallpaper: WallPaperBean? = null

    fun getCurrentSourceUrl(): String? = currentSourceUrl

    override fun getMediaItemMap() = mediaItems

    private fun createPlayer(): GlobalRegistry {
        return GlobalRegistry.Builder(context).build().apply {
            setRepeatMode(1)
            addListener(PlayerEventListener(this@BasePlayListAdapter))
        }
    }

    fun getDownloader() = downloader

    abstract fun createMediaItem(holder: BaseViewHolder, item: T): VideoItemHolder

    override fun convert(holder: BaseViewHolder, item: T) {
        getMediaItemMap()[holder.layoutPosition] = createMediaItem(holder, item)
    }

    fun getPlayer(): GlobalRegistry = playerLazy.value

    fun setCurrentUrl(url: String?) {
        currentSourceUrl = url
    }

    fun pausePlayback() = getPlayer().pause()
    fun startPlayback () = getPlayer().play()
    fun mute() { getPlayer().setVolume(0f) }
    fun unmute() { getPlayer().setVolume(1f) }

    fun playCurrent() {
        getPlayer().pause()
        clearCurrentView()

        val idx = getCurrentPosition()
        val mediaHolder = getMediaItemMap()[idx] ?: return

        val localPath = mediaHolder.localPath
        val remoteUrl = mediaHolder.remoteUrl

        val localFile = File(localPath)
        // If the local file exists, it plays from disk. If only the local path is set, a download
        // to that path starts and the remote URL streams in the meantime. With neither, or with no
        // holder at the position, playback stays paused.
        val playUri = when {
            localFile.exists() -> Uri.fromFile(localFile)
            !TextUtils.isEmpty(localPath) -> {
                downloader.enqueue(
                    DownloadTask(
                        localPath,
                        remoteUrl
                    )
                )
                Uri.parse(remoteUrl)
            }

            else -> null
        } ?: return

        getPlayer().prepare()

        val videoView = mediaHolder.holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // Detaches the player from the previous row's view so that only one view renders it.
        playerViewRef?.get()?.player = null
        playerViewRef = WeakReference(videoView)
        videoView.player = getPlayer()

        getPlayer().setMediaItem(MediaItemHelper.fromUri(playUri))
    }

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    fun getCurrentWallpaper(): WallPaperBean? = currentWallpaper

    /**
     * Calling this before any playback still builds the player through the lazy getter and then
     * releases it; any exception is only printed.
     */
    fun release2() {
        try {
            getPlayer().release()
            playerViewRef = null
            downloader.cancelAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
