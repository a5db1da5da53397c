/*
 * Shows one of four states for an AudioItem: a stop icon while playing, a percentage text while
 * downloading, a play icon once both local voice and icon paths are set, and otherwise a download
 * icon. setModel stores the item and redraws, and the icons change only when setModel is called
 * again. Clicks on the play and download icons turn the item into a DesktopAudioBean and forward
 * it to callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioItem

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init, right after the layout is inflated.
     */
    private val playIcon: ImageView
    private val playStopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView

    /**
     * Stays null until setModel is called; until then, clicks do nothing and refreshState returns
     * early.
     */
    private var model: AudioItem? = null

    interface AudioCallback {
        fun onPlay(bean: DesktopAudioBean)
        fun onStop(bean: DesktopAudioBean)
        fun onDownload(bean: DesktopAudioBean)
    }

    var callback: AudioCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        playStopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)


        playIcon.setOnClickListener {
            val bean = model?.audioBean() ?: run {
                return@setOnClickListener
            }
            // Play is forwarded only when localVoicePath is non-empty; unlike the play state in
            // refreshState, the icon path is not checked here.
            if (bean.localVoicePath.isNotEmpty()) {
                callback?.onPlay(bean)
            }
        }

        downloadIcon.setOnClickListener {
            val bean = model?.audioBean() ?: run {
                return@setOnClickListener
            }
            // Forwarded whatever the current state is, so repeated taps each call onDownload.
            callback?.onDownload(bean)
        }

    }

    /**
     * The order of checks decides the winner: playing beats downloading, and downloading beats
     * downloaded. An item that is both playing and downloading shows only the stop icon.
     */
    private fun refreshState() {
        val qk = model ?: return
        val bean = qk.audioBean()
        if (qk.isPlaying()) {
            // 正在播放
            playIcon.visibility = View.GONE
            playStopIcon.visibility = View.VISIBLE
            downloadIcon.visibility = View.GONE
            progressText.visibility = View.GONE
            // The text is cleared in every state except downloading, so an old percentage does not
            // linger when the view is shown again.
            progressText.text = ""
            return
        } else {
            if (qk.isDownloading()) {
                // 正在加载
                playIcon.visibility = View.GONE
                playStopIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.VISIBLE
                // For example, a downloadProgress() of 42 displays "42%".
                progressText.text = "${qk.downloadProgress()}%"
                return
            }

            // Both paths are required, so an item with a voice path but an empty icon path still
            // shows the download icon.
            if (bean.localVoicePath.isNotEmpty()
                && bean.localIconPath.isNotEmpty()
            ) {
                // 已下载，可播放
                playIcon.visibility = View.VISIBLE
                playStopIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.GONE
                progressText.text = ""
                return
            }

            // 未下载，显示下载
            playIcon.visibility = View.GONE
            playStopIcon.visibility = View.GONE
            downloadIcon.visibility = View.VISIBLE
            progressText.visibility = View.GONE
            progressText.text = ""
        }
    }

    fun setModel(qk: AudioItem) {
        this.model = qk
        refreshState()
    }

    private var viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view if present, otherwise looks it up and caches only a non-null result.
     */
    fun findCachedViewById(idRes: Int): View? {
        return viewCache[idRes] ?: findViewById<View>(idRes)?.also {
            viewCache[idRes] = it
        }
    }
}
