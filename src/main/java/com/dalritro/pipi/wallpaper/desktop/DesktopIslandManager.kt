package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.IslandPetMapper
import unnamed.StringDecoder
import unnamed.containsText

object DesktopIslandManager {

    /**
     * Key for storing the island bean in SharedPreferences.
     */
    private val islandBeanKey = StringDecoder.decode("")

    private val spareKey = StringDecoder.decode("")

    /**
     * Key for storing the enable status of the island.
     */
    private val islandEnabledKey = StringDecoder.decode("")

    /**
     * Key for storing the enabled state of the date island.
     */
    private val dateIslandKey = StringDecoder.decode("")

    /**
     * Key for storing the enabled state of the charge island.
     */
    private val chargeIslandKey = StringDecoder.decode("")

    /**
     * Key for storing the enabled state of the charge switch.
     */
    private val chargeSwitchKey = StringDecoder.decode("")

    /**
     * Key for scale.
     */
    private val scaleKey = StringDecoder.decode("")

    /**
     * Key for offset.
     */
    private val offsetKey = StringDecoder.decode("")

    /**
     * Key for alpha.
     */
    private val alphaKey = StringDecoder.decode("")

    /**
     * Key for island type index.
     */
    private val islandTypeKey = StringDecoder.decode("")

    /**
     * Key for selected pet.
     */
    private val selectedPetKey = StringDecoder.decode("")

    /**
     * Key prefix for pet unlocked state.
     */
    private val petKeyPrefix = StringDecoder.decode("")

    /**
     * Event value for which no binder refresh is done.
     */
    private val defaultPetValue = StringDecoder.decode("")

    var timer: Timer? = null

    /**
     * ServiceConnection for binding to the DesktopIslandServices.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Tag.logTag(StringDecoder.decode(""))
            binderRef = WeakReference<DesktopIslandServices.DesktopIslandBinder?>(binder as DesktopIslandServices.DesktopIslandBinder)
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Tag.logTag(StringDecoder.decode(""))
        }
    }

    /**
     * Binder for the DesktopIslandServices.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder?>? = null

    /**
     * Context reference for the DesktopIslandManager, used for initializing.
     */
    var contextRef: WeakReference<Context?>? = null

    var batteryReceiver: BroadcastReceiver? = null

    var dateMode: Boolean = false

    var charging = false

    var currentType: DesktopIslandType = DesktopIslandType.DATE

    /**
     * Root view reference for the desktop island view.
     */
    private var rootViewRef: WeakReference<ViewGroup?>? = null


    /**
     * Creates the background view for the desktop island (float window).
     * @param context The context used to inflate the view.
     */
    fun createDateIslandView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup

        rootViewRef = WeakReference(view)
        switchIslandView()
        updatePetView()
        refreshDateAndBattery()

        // Apply saved values from SharedPreferences
        val bean = getIslandBean()
        if (bean != null) {
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                scaleX = bean.scale
                scaleY = bean.scale
                x = bean.x
                y = bean.y
            }
        }

        Tag.logTag(StringDecoder.decode(""))

        return view
    }

    /**
     * Creates a custom view for the desktop island (float window).
     * @param context The context used to inflate the view.
     */
    fun createChargeIslandView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        view.findViewById<ViewGroup>(R.id.islandType)?.setOnClickListener {
            openIslandActivity(context, it)
        }
        return view
    }

    /**
     * Refreshes the date and battery progress.
     */
    private fun refreshDateAndBattery() {
        val view = getRootView() ?: return

        val date = Date()
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val data = sdf.format(date)
        val dateAndWeek = MyAppWidgetHelper.getDateText()
        view.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text = "$data $dateAndWeek"
        val batteryManager =
            ChargeManager.contextRef?.get()?.getSystemService(StringDecoder.decode(""))
                    as BatteryManager?
        val batteryLevel =
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50

        view.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$batteryLevel%"
        view.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress = batteryLevel
    }

    private fun getRootView(): ViewGroup? = rootViewRef?.get()

    private fun openIslandActivity(context: Context, it: View) {

        val pet = getSelectedPet()
        DesktopIslandMainActivity.startInNewTask(context, pet)
    }

    private fun updatePetView() {
        val view = getRootView() ?: return
        val pet = IslandPetMapper.toPetEnum(getSelectedPet())

        if (pet == IslandPetEnum.Null) {
            view.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility =
                View.INVISIBLE
        } else {
            view.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
            view.findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(pet.lottieImageAssets)
            view.findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(pet.lottieFileName)
            view.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
        }
    }

    /**
     * Bind the DesktopIslandServices service.
     */
    private fun bindIslandService(application: Application) {
        application.bindService(Intent(application, DesktopIslandServices::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun refreshBinder() {
        getBinder()?.resetViews()
    }

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    /**
     * Binds the service, registers the battery listener and starts the refresh timer.
     */
    fun startIsland(application: Application) {
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }

    private fun initBatteryListener(application: Application) {
        batteryReceiver?.let { application.unregisterReceiver(it) }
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
                if (isIslandEnabled().not()) return
                when (intent?.action) {
                    StringDecoder.decode("") -> {
                        dateMode = true
                        if (!charging) {
                            switchType(DesktopIslandType.CHARGE)
                        }
                    }
                    StringDecoder.decode("") -> {
                        Tag.logTag(StringDecoder.decode(""))
                        if (dateMode && !charging) {
                            stopPetAnimation()
                        }
                    }
                    StringDecoder.decode("") -> {
                        dateMode = false
                        switchType(DesktopIslandType.DATE)
                    }


                    StringDecoder.decode("") -> {
                        charging = true
                        Tag.logTag(StringDecoder.decode(""))
                        getBinder()?.resetViews()
                    }
                    StringDecoder.decode("") -> {
                        charging = false
                        Tag.logTag(StringDecoder.decode(""))
                    }
                }
            }
        }
        application.registerReceiver(batteryReceiver, filter)
    }

    fun switchType(type: DesktopIslandType) {
        if (type == DesktopIslandType.CHARGE) {
            if (isChargeEnabled().not()) {
                return
            }
        }
        currentType = type
        switchIslandView()
    }

    private fun switchIslandView() {
        when (currentType) {
            DesktopIslandType.CHARGE -> showChargeIsland()
            else -> showDateIsland()
        }
    }

    private fun showDateIsland() {
        rootViewRef?.get()?.findViewById<ViewGroup>(com.belveto.mmbz.R.id.islandTypeDate)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.belveto.mmbz.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun showChargeIsland() {
        rootViewRef?.get()?.findViewById<ViewGroup>(com.belveto.mmbz.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.belveto.mmbz.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    /**
     * Save the island position and scale to SharedPreferences.
     */
    fun saveIslandBean(bean: DesktopIsLandBean) {
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(islandBeanKey, json)
    }

    /**
     * Retrieve the saved island bean from SharedPreferences.
     * Returns null if no bean has been saved.
     * @return DesktopIsLandBean containing position and scale.
     */
    fun getIslandBean(): DesktopIsLandBean? {
        val json: String = SPUtils.getInstance().getString(islandBeanKey)
        return if (TextUtils.isEmpty(json)) null else GsonUtils.fromJson<DesktopIsLandBean?>(json, DesktopIsLandBean::class.java)
    }

    /**
     * Check if the island is enabled from SharedPreferences.
     * @return True if the island is enabled, false if not.
     */
    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)
    }

    fun disableDateIsland() {
        SPUtils.getInstance().put(dateIslandKey, false)
    }

    fun enableDateIsland() {
        SPUtils.getInstance().put(dateIslandKey, true)
    }

    fun isDateIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(dateIslandKey, true)
    }

    fun disableChargeIsland() {
        SPUtils.getInstance().put(chargeIslandKey, false)
    }

    fun enableChargeIsland() {
        SPUtils.getInstance().put(chargeIslandKey, true)
    }

    fun isChargeIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeIslandKey, true)
    }

    fun disableChargeSwitch() {
        SPUtils.getInstance().put(chargeSwitchKey, false)
    }

    fun enableChargeSwitch() {
        SPUtils.getInstance().put(chargeSwitchKey, true)
    }

    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeSwitchKey, true)
    }

    fun stopPetAnimation() {
        getBinder()?.show()
    }

    fun setScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    /**
     * Retrieve the saved scale from SharedPreferences.
     * Returns 0.5f as default if no scale has been saved.
     * @return The saved scale of the island.
     */
    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun setAlpha(alpha: Float) {
        SPUtils.getInstance().put(alphaKey, alpha)
    }

    /**
     * Retrieve the saved alpha from SharedPreferences.
     * Returns 0.5f as default if no alpha has been saved.
     * @return The saved alpha of the island.
     */
    fun getAlpha(): Float {
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    /**
     * Set offset
     */
    fun setOffset(offset: Float) {
        SPUtils.getInstance().put(offsetKey, offset)
    }

    /**
     * Retrieve offset
     */
    fun getOffset(): Float {
        return SPUtils.getInstance().getFloat(offsetKey, 0.5f)
    }

    /**
     * Mark the island as disabled.
     */
    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }

    /**
     * Mark the island as enabled.
     */
    fun enableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, true)
    }

    fun handlePetEvent(value: String) {
        if (isIslandEnabled().not()) return

        val shouldShow = value.containsText(StringDecoder.decode("")) ||
                value.containsText(StringDecoder.decode("")) ||
                value.containsText(StringDecoder.decode("")) ||
                value.containsText(StringDecoder.decode(""))
        if (shouldShow) {
            stopPetAnimation()
        } else if (value != defaultPetValue) {
            refreshBinder()
        }
    }

    fun setIslandTypeIndex(value: Int) {
        SPUtils.getInstance().put(islandTypeKey, value)
    }

    fun getIslandTypeIndex(): Int {
        return SPUtils.getInstance().getInt(islandTypeKey, 1)
    }

    fun setSelectedPet(key: String) {
        SPUtils.getInstance().put(selectedPetKey, key)
    }

    fun getSelectedPet(): String {
        return SPUtils.getInstance().getString(selectedPetKey, "")
    }

    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petKeyPrefix + pet.petId, false)
    }

    fun markPetUnlocked(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petKeyPrefix + pet.petId, true)
    }

    fun initContext(context: Application) {
        contextRef = WeakReference(context)
        if (isIslandEnabled()) {
            startIsland(context)
        }
    }

    /**
     * Enable the island and start it for the activity's application.
     */
    fun attachActivity(activity: Activity) {
        enableIsland()
        startIsland(activity.application)
    }

    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // View updates have to run on the main thread
                Handler(Looper.getMainLooper()).post { refreshDateAndBattery() }
            }
        }, 10_000, 10_000)
    }
}
