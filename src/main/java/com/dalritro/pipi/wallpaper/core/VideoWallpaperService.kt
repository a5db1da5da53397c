/*
 * Runs a live wallpaper that plays local video files through a player bound to its own looper,
 * showing either one saved wallpaper on loop or a saved list that advances on a timer or a double
 * tap. The companion holds the process-wide mode and turns calls from other code into service
 * intents, most of which are sent only while this service is the active wallpaper. onStartCommand
 * routes those intents to the last engine created, held in viewCache. Engine methods that touch
 * the player post their work to the player's looper, so media loads, volume and visibility changes
 * run there in the order they were posted. Content is first loaded when a surface is created,
 * using the current mode.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.GlobalRegistry
import unnamed.MediaItemHelper
import unnamed.ModeChangeEvent
import unnamed.StringDecoder
import unnamed.sameIgnoreCase

class VideoWallpaperService : WallpaperService() {
    companion object {
        private val LOG_TAG = StringDecoder.decode("")
        @JvmField
        val EXTRA_COMMAND = StringDecoder.decode("")
        @JvmField
        val CMD_REFRESH = StringDecoder.decode("")
        @JvmField
        val CMD_MUTE = StringDecoder.decode("")
        @JvmField
        val CMD_UNMUTE = StringDecoder.decode("")


        /**
         * Lives in the companion, so every engine shares it and it outlives engine recreation;
         * defaults to SINGLE and is read by applyMode and onTouchEvent.
         */
        private var currentMode = WallpaperMode.SINGLE

        /**
         * True only when the system's live wallpaper info names this service class and this app's
         * package, both compared through sameIgnoreCase; a null context or no live wallpaper info
         * yields false.
         */
        private fun isWallpaperActive(context: Context?): Boolean {
            // 检查目前壁纸是否是本APP的
            val manager = WallpaperManager.getInstance(context)
            if (manager != null) {
                val info = manager.wallpaperInfo
                if (info != null
                    && context != null
                    && sameIgnoreCase(
                        VideoWallpaperService::class.java.name,
                        info.serviceName,
                        true
                    )
                    && sameIgnoreCase(context.packageName, info.packageName, true)
                ) {
                    return true
                }
            }
            return false
        }

        fun setMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        /**
         * Starting the service delivers the intent to onStartCommand, which acts only if the extra
         * matches one of the command constants and an engine exists.
         */
        fun sendCycleCommand(context: Context) {
            if (!isWallpaperActive(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        /**
         * Unlike the other senders, this one skips the active-wallpaper check; onStartCommand
         * still ignores the intent while viewCache is null.
         */
        fun sendPlayCommand(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            context.startService(intent)
        }

        fun sendCommandIfActive(context: Context) {
            if (!isWallpaperActive(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        val mode: WallpaperMode
            get() = currentMode

        @JvmStatic
        fun getWallpaperMode(): WallpaperMode = currentMode

        /** Before a single wallpaper is set: play it alone. */
        @JvmStatic
        fun prepare() = setSingleMode()

        /** The live wallpaper is already ours: reload the saved wallpaper. */
        @JvmStatic
        fun setWallpaper(context: Context) = sendCommandIfActive(context)

        /** Several wallpapers were saved: switch to cycling through them. */
        @JvmStatic
        fun applyWallpaper(context: Context) {
            // Mode must change first, because the engine's applyMode reads currentMode when it
            // handles the command.
            setMulticlassMode()
            sendCycleCommand(context)
        }

        /** Sound on for the running wallpaper. */
        @JvmStatic
        fun start(context: Context) = sendCommand(context, CMD_UNMUTE)

        /** Sound off for the running wallpaper. */
        @JvmStatic
        fun stop(context: Context) = sendCommand(context, CMD_MUTE)

        private fun sendCommand(context: Context, command: String) {
            if (!isWallpaperActive(context)) return
            context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(EXTRA_COMMAND, command))
        }
    }

    /**
     * Holds only the most recently created engine; the platform can create several engines (for
     * example a preview), and earlier ones stop receiving commands once replaced here.
     */
    private var viewCache: WallpaperEngine? = null
    /**
     * Written by loadAndPlay on the player thread and read by the error listener to tag the
     * tracked event with the bean's id.
     */
    private var currentBean: WallPaperBean? = null

    override fun onCreateEngine(): Engine {
        Log.e(LOG_TAG, StringDecoder.decode(""))
        return WallpaperEngine().also { viewCache = it }
    }

    override fun onDestroy() {
        // super.onDestroy is queued on the player looper ahead of the release that releasePlayer
        // posts next, so both run in that order on the same thread.
        viewCache?.playerLooper?.let { Handler(it).post { super.onDestroy() } }
        viewCache?.releasePlayer()
    }

    /**
     * TextUtils.equals handles a null extra, so a missing or unknown command falls through and
     * does nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && viewCache != null) {
            val command = intent.getStringExtra(EXTRA_COMMAND)
            when {
                // Passing true makes the load post a ModeChangeEvent once the media is set.
                TextUtils.equals(command, CMD_REFRESH) -> viewCache!!.applyMode(true)
                TextUtils.equals(command, CMD_MUTE) -> viewCache!!.mutePlayback()
                TextUtils.equals(command, CMD_UNMUTE) -> viewCache!!.unmuteAsync()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {
        private var mediaPlayer: GlobalRegistry? = null
        private var gestureDetector: GestureDetector? = null
        var cycleTimer: Timer? = null

        var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * Stays -1 until resetIndex copies the saved page; advance plays the item at this index
         * modulo the list size and then increments it.
         */
        var wallpaperIndex: Int = -1

        // 获取播放器所在线程的 Looper
        val playerLooper: Looper?
            get() = mediaPlayer?.playbackLooper()

        // 初始化播放器
        private fun initPlayer(service: VideoWallpaperService) {
            // 单个视频循环播放
            mediaPlayer?.setRepeatMode(Player.REPEAT_MODE_ONE)
            // 播放监听
            mediaPlayer?.addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItemHelper?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }

                // Playback stays stopped until the next loadAndPlay prepares a new item; the event
                // is tracked only if a bean was loaded, with the category name falling back to an
                // empty string.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + error.errorCodeName
                    )
                    // 播放失败结束播放
                    mediaPlayer?.stop()
                    service.currentBean?.run {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                currentEventFlow = StringDecoder.decode(""),
                                category = DetailPresenter.getCategory()?.name ?: "",
                                photoId = id.toString(),
                                errorState = error.errorCodeName
                            )
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Log.d(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        }

                        Player.STATE_BUFFERING -> {
                            Log.d(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        }

                        Player.STATE_READY -> {
                            Log.d(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                            // A load that finishes while the wallpaper is hidden stays paused
                            // here; applyVisibility resumes it later.
                            if (isVisible) {
                                mediaPlayer?.play()
                            }
                        }

                        Player.STATE_ENDED -> {
                            Log.d(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        }
                    }
                }
            })
            Tag.logTag(StringDecoder.decode(""))
            // Prepared with no media item yet; the real item is supplied later by loadAndPlay.
            mediaPlayer?.prepare()
        }

        // 初始化播放线程
        private fun setupPlayerThread() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            // The player is built on this thread's looper, or the main looper if there is none,
            // and its playbackLooper becomes the target of every Handler this engine posts to.
            mediaPlayer = GlobalRegistry.Builder(this@VideoWallpaperService)
                .withLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build()
            // initPlayer is posted rather than called so the listener and prepare run on the
            // playback looper.
            mediaPlayer?.playbackLooper()?.let { Handler(it).post { initPlayer(this@VideoWallpaperService) } }
        }

        // 通用播放器加载与视觉参数配置
        private fun loadAndPlay(
            path: String,
            player: GlobalRegistry,
            service: VideoWallpaperService,
            bean: WallPaperBean,
            isMultiMode: Boolean
        ) {
            val mediaItem = MediaItemHelper.fromUri(path)
            player.setMediaItem(mediaItem)
            player.setVideoScalingMode(2)
            // Volume comes from the saved mute setting: 0 when muted, 1 otherwise.
            player.setVolume(if (WallPaperModuleHelper.isMuted()) 0f else 1f)
            player.prepare()

            if (isVisible) {
                player.play()
            } else {
                player.pause()
            }

            service.currentBean = bean
            // Only callers passing true (the command path through applyMode) announce the change;
            // timer and double-tap advances pass false and post nothing.
            if (isMultiMode) {
                EventBus.getDefault().post(ModeChangeEvent())
            }
        }

        /**
         * Re-reads the mute setting each time the wallpaper becomes visible, so a change made
         * while hidden takes effect on return; on hide it pauses only if something is playing.
         */
        private fun applyVisibility(visible: Boolean, player: GlobalRegistry) {
            if (visible) {
                val shouldMute = WallPaperModuleHelper.isMuted()
                Tag.logTag(StringDecoder.decode("") + shouldMute)
                if (shouldMute) player.setVolume(0f) else player.setVolume(1f)
                if (!player.isPlaying) {
                    Tag.logTag(StringDecoder.decode(""))
                    player.play()
                }
            } else if (player.isPlaying) {
                Tag.logTag(StringDecoder.decode(""))
                player.pause()
            }
        }

        // 初始化手势
        private fun setupGestureDetector() {
            gestureDetector = GestureDetector(
                this@VideoWallpaperService.baseContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        // Touches reach this detector only in MULTICLASS mode, and the tap
                        // advances only when auto-set is on with DOUBLE_CLICK chosen.
                        if (MulticlassWallpaperSetHelper.isAutoSetEnabled() &&
                            MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK
                        ) {
                            Tag.logTag(StringDecoder.decode(""))
                            advance(false)
                        }
                        return super.onDoubleTap(e)
                    }
                }
            )
        }

        // 自动播放列表计时器
        private fun scheduleCycle() {
            // Cancelling first keeps a single repeating schedule; a fresh Timer is created even
            // when the mode has no interval, in which case nothing is scheduled.
            cycleTimer?.cancel()
            cycleTimer = Timer()
            // Example: SIX_HOUR gives 6 × 60 × 60 × 1000 = 21,600,000 ms; other modes, including
            // DOUBLE_CLICK, give 0.
            val intervalMs = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                AutoMode.ONE_HOUR -> 60L * 60 * 1000
                AutoMode.SIX_HOUR -> 6L * 60 * 60 * 1000
                AutoMode.TEN_HOUR -> 10L * 60 * 60 * 1000
                else -> 0L
            }
            if (intervalMs == 0L) return
            Tag.logTag(StringDecoder.decode("") + intervalMs)
            // The first run waits a full interval; each run calls advance, which calls
            // scheduleCycle again while auto-set is on, replacing this timer.
            cycleTimer?.schedule(object : TimerTask() {
                override fun run() {
                    advance(false)
                }
            }, intervalMs, intervalMs)
        }

        /**
         * An empty or missing local path, or no player, leaves the current playback untouched;
         * otherwise the load runs on the playback looper.
         */
        private fun applyBean(bean: WallPaperBean, isMultiMode: Boolean = false) {
            val localPath = bean.localPathBean?.path ?: ""
            Tag.logTag(StringDecoder.decode("") + localPath)
            if (!TextUtils.isEmpty(localPath)) {
                val caches = mediaPlayer ?: return
                val service = this@VideoWallpaperService
                Handler(caches.playbackLooper()).post {
                    loadAndPlay(localPath, caches, service, bean, isMultiMode)
                }
            }
        }

        /**
         * The player and gesture detector are created here, before any surface callback needs
         * them.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
            setupPlayerThread()
            setupGestureDetector()
        }

        /**
         * Release is posted so it follows any queued player work; the field is cleared at once so
         * later calls on this engine skip the player.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    it.release()
                }
            }
            mediaPlayer = null
        }

        /**
         * Only forwards to super; home-screen scrolling does not affect playback.
         */
        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
        }

        /**
         * Each new surface is attached and the content reloaded for the current mode; in
         * MULTICLASS this restarts from the saved page via resetIndex.
         */
        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    it.setVideoSurfaceHolder(holder)
                    applyMode(false)
                }
            }
        }

        /**
         * The player is stopped, not paused, so playback returns only when the next
         * onSurfaceCreated reloads content.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    it.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {
            if (currentMode != WallpaperMode.MULTICLASS) {
                return
            }
            gestureDetector?.onTouchEvent(event)
        }

        /**
         * The visible argument is captured for the posted task rather than reading isVisible later
         * on the player thread.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logTag(StringDecoder.decode("") + Thread.currentThread().name)
            Tag.logTag(StringDecoder.decode("") + isVisible)
            mediaPlayer?.let { caches ->
                Handler(caches.playbackLooper()).post {
                    applyVisibility(visible, caches)
                }
            }
        }

        /**
         * Does not change the saved mute setting, so the next load or visibility change reapplies
         * WallPaperModuleHelper.isMuted().
         */
        fun unmuteAsync() {
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    it.setVolume(1f)
                }
            }
        }

        // 应用当前选定的唯一壁纸
        fun applyCurrentBean(isMultiMode: Boolean = false) {
            // Cancelling the cycle timer stops any list advancing once a single bean is applied; a
            // missing bean or player leaves the timer cancelled and nothing loaded.
            cycleTimer?.cancel()
            val bean = WallPaperModuleHelper.getCurrentBean() ?: return
            if (mediaPlayer == null) return
            applyBean(bean, isMultiMode)
        }

        // 将壁纸列表顺序播放或定时自动切换到下一个
        fun advance(isMultiMode: Boolean = false) {
            Tag.logTag(StringDecoder.decode(""))
            // With no saved list, an empty list or no player, nothing is loaded and the timer is
            // not rescheduled.
            val list = MulticlassWallpaperSetHelper.getSavedBean()?.wallPapers ?: return
            if (list.size == 0) return
            if (mediaPlayer == null) return
            // Example: page 2 with 3 items plays index 2, and the next advance plays 3 % 3 = 0.
            val index = wallpaperIndex % list.size
            applyBean(list[index], isMultiMode)
            wallpaperIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleCycle()
            }
        }

        // 应用当前模式：单壁纸还是多类列表模式
        fun applyMode(isMultiMode: Boolean) {
            // MULTICLASS restarts the list at the saved page; any other mode shows the single
            // current bean.
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    // 重置Index 锁定page壁纸为开始
                    resetIndex()
                    advance(isMultiMode)
                }
                else -> applyCurrentBean(isMultiMode)
            }
        }

        // 重置列表索引为保存的页码
        fun resetIndex() {
            // Falls back to 0 when no saved list exists.
            wallpaperIndex = MulticlassWallpaperSetHelper.getSavedBean()?.page ?: 0
        }

        // 释放播放器
        fun releasePlayer() {
            // Errors from release are caught and printed so the posted task cannot throw on the
            // player thread.
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    try {
                        it.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            mediaPlayer = null
        }

        /**
         * Like unmuteAsync, changes only the live volume, not the saved mute setting.
         */
        fun mutePlayback() {
            mediaPlayer?.let {
                Handler(it.playbackLooper()).post {
                    it.setVolume(0f)
                }
            }
        }
    }
}
