/*
 * Decides when the home screen shows an ad, driven by MainActivity's lifecycle. On each start it
 * saves how long has passed since the last recorded activity. It then shows the ad only if that
 * saved duration and the time since the last ad load both reach the configured thresholds. On
 * destroy it saves the duration again. The last-active time and the one-shot enable flag live in
 * the companion, so all instances share them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.CalendarState
import unnamed.LocalStore
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * 首页广告管理
 */
@Suppress("unused", "UNUSED_PARAMETER", "DEPRECATION", "OPT_IN_USAGE", "UNUSED_ANONYMOUS_PARAMETER")
class MainActivityAdManage : LifecycleObserver {
    constructor(activity: MainActivity) {
        this.activity = activity
        // Registering here is what makes onStart and onDestroy fire; without it no time is
        // recorded and no ad is attempted.
        this.activity.lifecycle.addObserver(this)
    }

    companion object {
        /**
         * Start of the current measured span; recordTime measures from here and resets it, and
         * updateLastActiveTime lets other code move it.
         */
        private var lastActiveTimeMillis: Long = 0
        /**
         * When false, the next showAd call skips the ad and sets this back to true, so one
         * setAdEnabled(false) suppresses a single attempt.
         */
        private var adEnabled: Boolean = true

        fun updateLastActiveTime() {
            lastActiveTimeMillis = System.currentTimeMillis()
        }

        fun setAdEnabled(enabled: Boolean) {
            adEnabled = enabled
        }

        fun isAdEnabled(): Boolean {
            return adEnabled
        }
    }

    /**
     * Ad start time is read under its type name; any other type reads the active duration saved
     * under today's key, defaulting to 0.
     */
    private fun getStoredTime(type: TimeType): Long {
        return if (TimeType.adStartTime == type) {
            LocalStore.prefs().getLong(type.getTypeName(), 0L)
        } else {
            LocalStore.prefs().getLong(todayTimeMillisKey, 0)
        }
    }

    /**
     * Storage key for the active duration, built from the current calendar state.
     */
    private val todayTimeMillisKey: String
        get() {
            CalendarState.refresh()
            // Example: on the 5th of a month the key joins todayTime's string form with the month
            // and 5, so each calendar day gets its own saved duration.
            return "${TimeType.todayTime}_${CalendarState.month()}_${CalendarState.dayOfMonth()}"
        }

    private fun recordTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            val currentTime = System.currentTimeMillis()
            // The saved value replaces the day's previous value rather than adding to it, and then
            // the span restarts.
            val duration = currentTime - lastActiveTimeMillis
            LocalStore.prefs().put(todayTimeMillisKey, duration)
            lastActiveTimeMillis = System.currentTimeMillis()
        } else {
            val time = System.currentTimeMillis()
            LocalStore.prefs().put(type.getTypeName(), time)
        }
    }

    private fun showAd() {
        Tag.logAndToast(StringDecoder.decode(""))
        if (!adEnabled) {
            adEnabled = true
            return
        }
        if (WallpaperAppState.isVipType1()) {
            return
        }
        if (!activity.isFinishing) {
            val adConfigBean: InnerAdConfigBean? = AdManager.adConfig
            val todayTimeMillis = getStoredTime(TimeType.todayTime)
            val limitterTime: Int? = if (adConfigBean == null) {
                null
            } else {
                if (AdManager.isSpecialChannel()) {
                    adConfigBean.specialUserActiveDuration
                } else {
                    adConfigBean.userActiveDuration
                }
            }
            // Config values are in seconds; with no config the threshold is 30 s, which is 30000
            // ms, and a day with less saved active time gets no ad.
            val activeDuration = (limitterTime ?: 30) * 1000
            if (todayTimeMillis < activeDuration) {
                return
            }
            val adStartTime = getStoredTime(TimeType.adStartTime)
            val mainActivtyAdInterval: Int? = if (adConfigBean == null) {
                null
            } else {
                if (AdManager.isSpecialChannel()) {
                    adConfigBean.specialMainActivtyAdInterval
                } else {
                    adConfigBean.mainActivtyAdInterval
                }
            }
            val interval = (mainActivtyAdInterval ?: 30) * 1000
            // A saved start time of 0 means no ad has loaded yet, so the interval check passes;
            // e.g. a load 10 s ago against a 30 s interval gives 10000 < 30000, so the ad is
            // skipped.
            if (System.currentTimeMillis() - adStartTime < interval && adStartTime != 0L) {
                return
            }
            val ad = AdController.Builder(AdTag.AD_22016)
                .showOnLoad()
                .forceShow()
                .setContainer(AdSlotState())
                .setListener(object : AdEventAdapter() {
                    // The interval is counted from loading, not from display or dismissal.
                    override fun onAdLoaded(h: AdController) {
                        recordTime(TimeType.adStartTime)
                    }
                }).build()
            ad.show(activity)
        }
    }

    var activity: MainActivity

    /**
     * Saving on destroy keeps the duration up to the moment the activity goes away.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        recordTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        // The duration is saved before showAd reads it, so the current span counts toward the
        // threshold.
        recordTime(TimeType.todayTime)
        showAd()
    }
}
