/*
 * Shows a password lock screen as an overlay window above other apps, run from a bound service
 * that also starts MyForegroundService. Clients bind, get a TextLockBinder and call showLockView
 * or hideLockView on it. Each show builds a fresh layout, hooks up the TextLockerView callbacks,
 * plays the current wallpaper video behind it and starts a clock timer. The binder's lockState,
 * rootLayout and timer change together on show and hide, and onDestroy releases the most recent
 * binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.net.toUri
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.GlobalRegistry
import unnamed.PlayerMediaItem
import unnamed.StringTable

class TextLockService : Service() {

    private var binder: TextLockBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind makes a new binder and overwrites the field, so onDestroy only releases the
        // one returned last.
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Inner class so it can use the service as its Context and call getSystemService; the overlay
     * view, player and timer all live here.
     */
    inner class TextLockBinder : Binder() {
        private var rootLayout: ViewGroup? = null

        /**
         * Lazy, so the lookup happens on the first show or hide; the result is cast to
         * WindowManager.
         */
        private val winManager: WindowManager by lazy { getSystemService(StringTable.decode("")) as WindowManager }
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // The overlay type depends on the API level: TYPE_APPLICATION_OVERLAY from Android
                // O (API 26), TYPE_PHONE below it; every other parameter keeps its LayoutParams
                // default.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
            }
        }

        var timer: Timer? = null

        /**
         * One player per binder, built on first use with repeat mode 1, muted and set to play when
         * ready; playWallpaperVideo later gives it a media item and may turn the sound on.
         */
        private val exoPlayer by lazy { GlobalRegistry.Builder(this@TextLockService).build().apply {
            setRepeatMode(1)
            setVolume(0f)
            setPlayWhenReady(true)
            prepare()
        }}

        /**
         * 1 while the overlay is attached and 0 otherwise; isUnlocked() is true in state 1 and
         * isLocked() in state 0.
         */
        private var lockState = 0
        private fun isUnlocked() = lockState == 1
        fun isLocked() = lockState == 0

        /**
         * 关闭锁屏界面
         */
        fun hideLockView() {
            // Only acts in state 1, so calling it twice, or before any show, does nothing.
            if (!isLocked()) {
                exoPlayer.pause()
                rootLayout?.visibility = View.GONE
                rootLayout?.let { winManager.removeView(it) }
                // Dropping the reference makes the next show inflate a new layout and lets timer
                // ticks skip their update.
                rootLayout = null
                lockState = 0
            }
        }

        /**
         * 添加锁屏View到WindowManager中
         */
        fun showLockView() {
            try {
                // Returns early while the overlay is shown, so repeated calls never add a second
                // window.
                if (isUnlocked()) return
                lockState = 1
                rootLayout = createLockView(this@TextLockService)
                startTimer()
                winManager.addView(rootLayout, wmParams)
                EventTracker.report(
                    StringTable.decode(""),
                    EventTracker.createEvent(StringTable.decode(""), StringTable.decode(""), pageSource = StringTable.decode(""))
                )
                // The video starts only after the window is added and the event is reported; an
                // exception in any step is caught below.
                playWallpaperVideo(this@TextLockService)
            } catch (e: Exception) {

            }
        }

        /**
         * 设置锁屏界面UI
         */
        fun createLockView(context: Context): ViewGroup {
            // Inflated with a null parent because it goes into the window manager, not into a view
            // hierarchy.
            val root = LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup
            root.findViewById<TextLockerView>(R.id.textLockView).setLockViewMode(LockViewMode.UNLOCK)
            root.findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { lockerState ->
                when (lockerState) {
                    LockViewState.FINISH_UNLOCK -> {
                        EventTracker.report(
                            StringTable.decode(""),
                            EventTracker.createEvent(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
                        )
                        // A correct entry records the prompt time with TextLockManager, then
                        // removes the overlay.
                        TextLockManager.markPromptTime()
                        hideLockView()
                    }
                    // A wrong entry leaves the overlay up and only changes the hint text and its
                    // colour.
                    LockViewState.ERROR_UNLOCK -> {
                        EventTracker.report(
                            StringTable.decode(""),
                            EventTracker.createEvent(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
                        )
                        root.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringTable.decode("")))
                        root.findViewById<TextView>(R.id.tvHintInfo).text = StringTable.decode("")
                    }
                    else -> {}
                }
            }
            // Forget-password only reports an event and shows a toast; it never unlocks.
            root.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener { v -> onForgetPwdClicked(v) }

            root.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                .setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                    override fun onIssueSelected() {
                        // Choosing a protection question removes the overlay the same way a
                        // correct entry does, but without markPromptTime.
                        hideLockView()
                    }

                    override fun onClose() {
                        // Closing the panel only hides it; the lock screen stays shown.
                        root.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                    }
                })

            // Each new layout has its own TextureView, so the shared player is reattached on every
            // show.
            root.findViewById<TextureView>(R.id.player).let { exoPlayer.setVideoTextureView(it) }

            return root
        }

        // Refreshes the clock every 10 seconds
        private fun startTimer() {
            // Cancels any earlier timer so repeated shows don't stack tickers; Timer runs on its
            // own background thread, which is why the update goes through executeOnMain.
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    executeOnMain { updateTime() }
                }
            }, 10 * 1000L, 10 * 1000L)
        }

        fun release() {
            // hideLockView does not cancel the timer, so this is where it stops; the call comes
            // from onDestroy.
            timer?.cancel()
            hideLockView()
        }

        fun playWallpaperVideo(context: Context) {
            val videoInfo = TextLockManager.getCurrentWallPaper()
            // If there is no current wallpaper or no file at the resolved path, the player gets no
            // new item.
            if (videoInfo != null) {
                val videoPath = WallPaperModuleHelper.resolvePath(context, videoInfo)
                val videoFile = File(videoPath)
                if (videoFile.exists()) {
                    val mediaItem = PlayerMediaItem.fromUri(videoFile.toUri())
                    exoPlayer.setMediaItem(mediaItem)
                    // Sound is on only when TextLockManager reports accessibility as enabled;
                    // otherwise it stays muted.
                    val volume = if (TextLockManager.isAccessibilityEnabled()) 1f else 0f
                    exoPlayer.setVolume(volume)
                    exoPlayer.play()
                }
            }
        }

        private fun updateTime() {
            rootLayout?.let {
                val date = Date()
                // Formats the same instant twice with Locale.CHINA for the time and date views,
                // making new formatters on every tick.
                val clock = SimpleDateFormat(StringTable.decode(""), Locale.CHINA).format(date)
                val calendar = SimpleDateFormat(StringTable.decode(""), Locale.CHINA).format(date)
                val tvTime: TextView = it.findViewById(R.id.tvTime)
                val tvDate: TextView = it.findViewById(R.id.tvDate)
                tvTime.text = clock
                tvDate.text = calendar
            }
        }
    }

    companion object {
        /**
         * Used by the forget-password link in every layout and needs no instance state.
         */
        private fun onForgetPwdClicked(v: View) {
            EventTracker.report(
                StringTable.decode(""),
                EventTracker.createEvent(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode(""))
            )
            ToastUtils.showShort(StringTable.decode(""))
        }
    }
}
