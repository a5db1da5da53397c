/*
 * Runs a float window that plays a saved video wallpaper while charging, driven by screen and
 * charge broadcasts. init or enableWallpaper calls start, which binds ChargeAnimServices,
 * registers a broadcast receiver and starts a ten-second clock timer. The receiver sets the
 * charging and screenOn flags and asks the service binder to show or dismiss its window.
 * createFloatView builds the window content and attaches the one shared player to it. The enabled
 * flag, voice flag, wallpaper bean and config are kept in SPUtils; the float view, context and
 * binder are held through weak references. initPlayer must run before createFloatView or
 * applyWallpaper can play anything.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

import unnamed.BooleanHolder
import unnamed.EventTracker
import unnamed.GlobalRegistry
import unnamed.MediaItemHelper
import unnamed.PermissionState
import unnamed.StringDecoder
import unnamed.TypeId
import com.google.android.exoplayer2.video.VideoSize

object ChargeManager {


    /**
     * Replaced on each startTimer call after the old one is cancelled, so at most one timer
     * started here ticks at a time.
     */
    var timer: Timer? = null
    /**
     * Created once by initPlayer and shared by every float view that createFloatView builds; stays
     * null until init runs.
     */
    private var player: GlobalRegistry? = null
    /**
     * The view the player currently renders into; createFloatView detaches it before binding a new
     * one, so the player never feeds two views.
     */
    private var playerView: StyledPlayerView? = null
    /**
     * Held weakly so removed window content can be collected; once it is cleared, updateClock
     * returns without doing anything.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null
    /**
     * Kept so that a repeated start can unregister the previous receiver before registering a new
     * one, which avoids duplicate deliveries.
     */
    var batteryReceiver: BroadcastReceiver? = null
    /**
     * Set true by one receiver branch and reset by hideFloatWindow; the receiver's next branch
     * only acts while it is true.
     */
    var screenOn: Boolean = false
    /**
     * Toggled by the first two receiver branches and read to choose between showing the window and
     * doing nothing.
     */
    var charging: Boolean = false
    var contextRef: WeakReference<Context>? = null
    /**
     * In-memory copy of the selected wallpaper, so loadBean parses the stored JSON at most once
     * per process.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * Assigned in onServiceConnected; until then getBinder returns null and the show and dismiss
     * calls do nothing.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null


    /**
     * Preference keys for the enabled flag, voice flag, serialized bean and serialized config.
     */
    private val KEY_ENABLED = StringDecoder.decode("")
    private val KEY_VOICE = StringDecoder.decode("")
    private val KEY_BEAN = StringDecoder.decode("")
    private val KEY_CONFIG = StringDecoder.decode("")


    /**
     * Receives the binder asynchronously after bindService. The cast requires ChargeAnimServices
     * to return a ChargeBinder; any other IBinder would throw ClassCastException.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logTag(StringDecoder.decode(""))
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        // Only logs. binderRef is left unchanged, so it may still point to the old binder until
        // that binder is collected.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logTag(StringDecoder.decode(""))
        }

    }

    /**
     * Callback type with a single charge-state hook, stored in stateListener.
     */
    abstract class ChargeStateListener {
        abstract fun spikeChargeState()
    }

    var stateListener: ChargeStateListener? = null


    /**
     * Returns false when the key was never written, so a fresh install starts disabled.
     */
    fun isEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_ENABLED, false)
    }

    fun saveEnabled() {
        SPUtils.getInstance().put(KEY_ENABLED, true)
    }

    fun clearEnabled() {
        SPUtils.getInstance().put(KEY_ENABLED, false)
    }

    /**
     * Keeps the application context for updateClock and creates the player. It calls start only
     * when the feature was enabled earlier, so a process restart restores the receiver, service
     * and timer.
     */
    fun init(context: Application) {
        contextRef = WeakReference(context)
        initPlayer(context)
        if (isEnabled()) {
            start(context)
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. binderRef is filled later, when
     * the connection callback fires.
     */
    private fun bindChargeService(application: Application) {
        application.bindService(
            Intent(application, ChargeAnimServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Registers once per start call. An earlier receiver is unregistered first, so repeated start
     * calls leave a single active receiver.
     */
    private fun registerBatteryReceiver(application: Application) {
        val receiver = batteryReceiver
        if (receiver != null) {
            application.unregisterReceiver(receiver)
        }
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is ignored while disabled. After clearEnabled the receiver stays
                // registered but has no effect.
                if (!isEnabled()) return
                when (intent?.action) {
                    // When charging begins, the service window is dismissed and the player is
                    // paused.
                    StringDecoder.decode("") -> {
                        charging = true
                        Tag.logTag(StringDecoder.decode(""))
                        refreshBinder()
                        pausePlayer()
                    }

                    StringDecoder.decode("") -> {
                        charging = false
                        Tag.logTag(StringDecoder.decode(""))
                    }

                    // Marks the screen on. When not charging it asks the binder to show the
                    // window; while charging it calls reserved, whose body is empty.
                    StringDecoder.decode("") -> {
                        screenOn = true
                        if (!charging) {
                            notifyBinderPlayback()
                        } else {
                            reserved()
                        }
                    }

                    // Acts only if the previous branch has already set screenOn. After
                    // hideFloatWindow resets it, this branch does nothing until that branch fires
                    // again.
                    StringDecoder.decode("") -> {
                        Tag.logTag(StringDecoder.decode(""))
                        if (screenOn) {
                            if (!charging) {
                                notifyBinderPlayback()
                            } else {
                                reserved()
                            }
                        }
                    }

                    StringDecoder.decode("") -> {
                        hideFloatWindow()
                    }
                }
            }
        }
        // Registered on the application context so the receiver outlives any single activity.
        application.registerReceiver(batteryReceiver, filter)
    }

    fun reserved() {
    }

    private fun startTimer() {
        timer?.cancel()
        timer = Timer()
        // Refreshes time, date and battery level of the float window on the main thread
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, and views may only be touched
                // on the main thread, so each tick posts updateClock through a main-looper
                // Handler.
                Handler(Looper.getMainLooper()).post { updateClock() }
            }
        }
        // The first tick comes after 10 s and then one every 10 s. createFloatView calls
        // updateClock directly, so a new window does not wait for the first tick.
        timer?.schedule(task, 10_000L, 10_000L)
    }

    /**
     * Shows the service window only when a wallpaper bean exists and the binder is connected;
     * otherwise the call does nothing.
     */
    fun notifyBinderPlayback() {
        if (loadBean() != null) {
            val binder = getBinder()
            if (binder != null) {
                binder.show()
            }
        }
    }

    /**
     * Returns early when no float view is alive. It formats the same instant twice for the time
     * and date fields with Locale.CHINA.
     */
    private fun updateClock() {
        val floatView = getFloatView() ?: return
        val now = Date()
        val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val context = contextRef?.get()
        val batteryManager =
            context?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val level = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            ?: StringDecoder.decode("")
        floatView.findViewById<TextView>(R.id.tvTime).text = timeStr
        floatView.findViewById<TextView>(R.id.tvDate).text = dateStr
        // level is the capacity int from BatteryManager, or a fallback string when the manager is
        // unavailable. With capacity 80 the text becomes the decoded prefix, then 80%.
        floatView.findViewById<TextView>(R.id.tvChargeNum).text =
            StringDecoder.decode("") + level + "%"
    }

    /**
     * Reads the cache first, then preferences. Empty JSON or a parse exception returns null and
     * leaves the cache empty, so the next call tries again.
     */
    private fun loadBean(): WallPaperBean? {
        if (cachedBean != null) {
            return cachedBean
        }
        val json = SPUtils.getInstance().getString(KEY_BEAN)
        if (TextUtils.isEmpty(json)) return null
        return try {
            val bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
            cachedBean = bean
            bean
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Persists the enabled flag and runs start before storing the bean in the cache and
     * preferences. Each call runs start again, which rebinds the service and replaces the receiver
     * and timer.
     */
    fun enableWallpaper(activity: Activity, bean: WallPaperBean) {
        saveEnabled()
        start(activity.application)
        cachedBean = bean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(KEY_BEAN, json)
    }

    /**
     * Returns a default PermissionState when nothing is stored. The result is not cached, so each
     * call parses the JSON again.
     */
    fun loadConfig(): PermissionState {
        val json = SPUtils.getInstance().getString(KEY_CONFIG)
        if (TextUtils.isEmpty(json)) {
            return PermissionState()
        }
        return GsonUtils.fromJson(json, PermissionState::class.java)
    }

    fun saveConfig(config: PermissionState) {
        val json = GsonUtils.toJson(config)
        SPUtils.getInstance().put(KEY_CONFIG, json)
    }

    /**
     * Defaults to false, so playback is muted until the user enables voice.
     */
    fun isVoiceOn(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY_VOICE, false)
    }

    /**
     * Runs only once, guarded by the null check. REPEAT_MODE_ONE loops the single wallpaper video.
     * setPlayWhenReady(true) lets playback start as soon as applyWallpaper sets media, and the
     * volume follows the saved voice flag.
     */
    private fun initPlayer(context: Context) {
        if (player != null) return
        player = GlobalRegistry.Builder(context).build()
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }

                    Player.STATE_BUFFERING -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }

                    Player.STATE_READY -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }

                    Player.STATE_ENDED -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }

                    else -> {}
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Logs the error's code name; playback is not retried here.
                Tag.logTag(StringDecoder.decode("") + error.getErrorCodeName())
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.logTag(StringDecoder.decode("") + videoSize.width + StringDecoder.decode(
                    ""
                ) + videoSize.height)
            }

            override fun onMediaItemTransition(mediaItem: MediaItemHelper?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logTag(StringDecoder.decode(""))

            }
        })
        player?.setPlayWhenReady(true)
        player?.setVolume(if (isVoiceOn()) 1f else 0f)
        player?.prepare()
    }

    fun playVideo() {
        player?.play()
    }

    fun pausePlayer() {
        player?.pause()
    }

    /**
     * Persists the voice flag along with the volume, so the next createFloatView restores the same
     * checkbox state and volume.
     */
    fun mute() {
        player?.setVolume(0f)
        SPUtils.getInstance().put(KEY_VOICE, false)
    }

    fun unmute() {
        player?.setVolume(1f)
        SPUtils.getInstance().put(KEY_VOICE, true)
    }

    /**
     * Returns when no bean is stored. If the video file is missing, the player keeps whatever
     * media it had before.
     */
    fun applyWallpaper(context: Context) {
        val bean = loadBean() ?: return
        val path = WallPaperModuleHelper.getVideoPath(context, bean)
        val videoFile = File(path)
        if (videoFile.exists()) {
            val media = MediaItemHelper.fromUri(Uri.fromFile(videoFile))
            player?.setMediaItem(media)
            player?.play()
        }
    }


    /**
     * The ObjectRef parameter shadows the field of the same name; it is the holder captured by the
     * click lambdas in createFloatView.
     */
    private fun toggleSwitchPanel(floatViewRef: Ref.ObjectRef<ViewGroup>, it: View?) {
        val view = floatViewRef.element.findViewById<LinearLayout>(R.id.llSwitchRoot)
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Records a tracking event, then updates the volume and the persisted flag, and posts a
     * BooleanHolder carrying the new state to EventBus subscribers.
     */
    private fun onVoiceChanged(view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (isChecked) {
            unmute()
            EventBus.getDefault().post(BooleanHolder(true))
        } else {
            mute()
            EventBus.getDefault().post(BooleanHolder(false))
        }
    }

    /**
     * Unchecking clears the flag and hides the window. Checking only saves the flag and does not
     * call start again.
     */
    private fun onSwitchChanged(view: CompoundButton, isChecked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (isChecked) {
            saveEnabled()
        } else {
            clearEnabled()
            hideFloatWindow()
        }
    }

    private fun onCloseClick(it: View?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        hideFloatWindow()

    }

    /**
     * In the foreground the window is just hidden. Otherwise MyLauncherActivity is launched first;
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
     */
    private fun onChangeClick(context: Context, it: View?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        if (AppUtils.isAppForeground()) {
            hideFloatWindow()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            hideFloatWindow()
        }
    }

    /**
     * Opens AppSwitchActivity in a new task, because the context may not be an activity, then
     * hides the window.
     */
    private fun onSwitchAppClick(context: Context, it: View?) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        hideFloatWindow()
    }


    /**
     * Inflates with a null parent, so the caller attaches the returned root. It throws
     * NullPointerException if inflation yields null.
     */
    fun createFloatView(context: Context): ViewGroup {
        val floatViewRef = Ref.ObjectRef<ViewGroup>()

        floatViewRef.element =
            (LayoutInflater.from(context).inflate(R.layout.layout_float_window, null)
                ?: throw NullPointerException(StringDecoder.decode(""))) as ViewGroup


        // Builds the hint text from three appended segments, each given its own foreground color.
        SpanUtils.with(floatViewRef.element.findViewById<TextView>(R.id.tvHint))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
        floatViewRef.element.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
        floatViewRef.element.findViewById<TextView>(R.id.tvHint).setOnClickListener {
            onSwitchAppClick(context, it)
        }
        floatViewRef.element.findViewById<ImageView>(R.id.imgSet).setOnClickListener {
            toggleSwitchPanel(floatViewRef, it)
        }
        // The checkbox state is set before its listener is attached, so restoring it does not fire
        // onVoiceChanged or log a tracking event.
        if (isVoiceOn()) {
            floatViewRef.element.findViewById<CheckBox>(R.id.cbVoice).isChecked = true

            player?.setVolume(1f)
        } else {

            floatViewRef.element.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0f)
        }
        floatViewRef.element.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { view, isChecked ->
            onVoiceChanged(view, isChecked)
        }
        // The initial state of cbSwitch is not set here; it keeps the value from the layout.
        floatViewRef.element.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { view, isChecked ->
                onSwitchChanged(view, isChecked)
            }
        floatViewRef.element.findViewById<TextView>(R.id.tvChange).setOnClickListener {
            onChangeClick(context, it)
        }
        // Detaches the player from the previous window's view before it is bound to the new one.
        playerView?.player = null
        playerView = floatViewRef.element.findViewById<StyledPlayerView>(R.id.player)
        // Zoom fills the window by cropping the video instead of letterboxing it.
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player

        // Stored weakly so updateClock can reach the current window without keeping it alive.
        this.floatViewRef = WeakReference(floatViewRef.element)
        updateClock()
        return floatViewRef.element
    }

    /**
     * Resets screenOn, pauses playback and dismisses the service window, then posts a TypeId event
     * for subscribers.
     */
    private fun hideFloatWindow() {
        screenOn = false
        pausePlayer()
        refreshBinder()
        EventBus.getDefault().post(TypeId())
    }


    private fun getFloatView(): ViewGroup? {
        return floatViewRef?.get()
    }

    /**
     * Does nothing while the service is not yet connected.
     */
    fun refreshBinder() {
        getBinder()?.dismiss()
    }

    /**
     * Each call binds the service again with the same connection, replaces the broadcast receiver
     * and restarts the timer.
     */
    fun start(application: Application) {
        bindChargeService(application)
        registerBatteryReceiver(application)
        startTimer()
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }


}
