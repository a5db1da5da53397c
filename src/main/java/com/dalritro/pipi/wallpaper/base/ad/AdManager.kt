/*
 * Holds app-wide ad state in a singleton: an on/off flag, platform channel info and a main-thread
 * timer that re-arms itself. requestAdConfig fetches the server's open state, switches adEnabled
 * through enableAd or disableAd and posts a MessageEvent on EventBus so listeners can react.
 * startRefreshTimer repeats that request every refreshInterval. fetchPlatformInfo fills
 * platformInfo, and isSpecialChannel returns false until it has. consumeDailyChance keeps a
 * per-day allowance as JSON in SPUtils, and showVipEntry overlays an entry view on the top
 * activity's window.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AccountState
import unnamed.AdController
import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.WallpaperAppState

object AdManager {

    /**
     * The JVM getter is renamed because the explicit getAdConfig() below would otherwise have the
     * same JVM signature as the property getter.
     */
    @get:JvmName("adConfigValue")
    var adConfig: InnerAdConfigBean? = null

    fun getAdConfig(): InnerAdConfigBean? = adConfig
    var adEnabled = true
    var platformInfo: PlatformInfo? = null

    // 广告刷新定时器相关参数
    const val MSG_REFRESH_AD = 4096
    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000).
     */
    var refreshInterval = 60 * 60 * 1000L

    /**
     * Each message triggers a config request and then schedules the next message, so one
     * startRefreshTimer call keeps the refresh cycle running.
     */
    private val refreshHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            requestAdConfig()
            removeCallbacksAndMessages(MSG_REFRESH_AD)
            sendEmptyMessageDelayed(MSG_REFRESH_AD, refreshInterval)
        }
    }

    fun enableAd() {
        adEnabled = true
    }

    /**
     * 获取后台广告配置
     */
    fun requestAdConfig() {
        EventTracker2().fetchAdConfig(object : ApiCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.logMessage(StringDecoder.decode(""))
            }

            override fun onSuccess(json: JSONObject?) {
                val result = json?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), AdBean::class.java)
                }
                // A missing response or missing field counts as state 1, which enables ads.
                val state = result?.adOpenState ?: 1
                Tag.logMessage(StringDecoder.decode("") + state)
                // Only 0 and 1 change the flag and post an event; any other value leaves adEnabled
                // and listeners untouched.
                when (state) {
                    0 -> {
                        disableAd()
                        EventBus.getDefault().post(MessageEvent(false))
                    }
                    1 -> {
                        enableAd()
                        EventBus.getDefault().post(MessageEvent(true))
                    }
                }
            }
        })
    }

    fun disableAd() {
        adEnabled = false
    }

    private fun isAdAllowed(): Boolean {
        return true
    }

    /**
     * isAdAllowed returns true, so the result follows adEnabled alone.
     */
    fun canShowAd(): Boolean {
        return adEnabled
                && isAdAllowed()
    }

    // 当前是否特殊渠道用户
    fun isSpecialChannel(): Boolean {
        val userPlatform = AccountState.getChannel() ?: return false
        val channels = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(userPlatform) || TextUtils.isEmpty(channels)) return false
        // A match must equal one whole entry in the split list; a substring of an entry does not
        // count.
        return channels.split(StringDecoder.decode("")).indexOf(userPlatform) >= 0
    }

    data class DailyChance(var chanceNum: Int = 0, var curDate: String = "")

    var adListener: AdController? = null
    fun showVipEntry() {
        val avtivity = ActivityUtils.getTopActivity() ?: return
        val rootView = avtivity.window.decorView as ViewGroup

        // Removes any view with id clProgressRoot from the decor view before the entry layout is
        // added on top.
        rootView.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
            rootView.removeView(it)
        }
        // The layout is inflated with a null parent and then added to the decor view as a direct
        // child.
        val contentView = LayoutInflater.from(avtivity).inflate(R.layout.layout_ad_view, null)
        contentView.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener {
            onVipEntryClick(it)
        }
        rootView.addView(contentView)
    }

    private fun onVipEntryClick(view: View) {
    }

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )

    /**
     * 每个新的一天消耗一次机会，返回本次是否可用
     */
    fun consumeDailyChance(): Boolean {
        val userInfo: DevicesUserInfo? = WallpaperAppState.getUserInfo()
        if (userInfo == null) return false
        Tag.logTag(StringDecoder.decode("") + userInfo.firstDay + " ")

        /**
         * Users on their first day never get a chance, and nothing is saved for them.
         */
        if (userInfo.firstDay) {
            return false
        }

        val profile = SPUtils.getInstance().getString(StringDecoder.decode(""))
        /**
         * With no saved record, the first call returns true and stores 2 with today's date.
         */
        val hasChance = if (TextUtils.isEmpty(profile)) {
            Tag.logTag(StringDecoder.decode(""))
            saveChance(2)
            true
        } else {
            val curChance = GsonUtils.fromJson(profile, DailyChance::class.java)
            // 判断是否同一天
            val today = getCurrentDate()
            // A second call on the same date returns false without writing, so each date uses at
            // most one chance.
            if (curChance.curDate == today) {
                Tag.logTag(StringDecoder.decode(""))
                return false
            } else {
                var chanceNum = curChance.chanceNum
                Tag.logTag(StringDecoder.decode("") + chanceNum)
                val available = chanceNum > 0
                // The count drops by one but not below 0, and today's date is saved. Example: from
                // {2, yesterday} the call returns true and saves 1; the next day it returns true
                // and saves 0; after that it returns false every new day.
                if (--chanceNum < 0) chanceNum = 0
                saveChance(chanceNum)
                available
            }
        }
        return hasChance
    }

    /**
     * 获取当前日期
     */
    private fun getCurrentDate(): String {
        // The date string is compared only for equality, so a change in this pattern makes the
        // stored record count as a different day.
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        return sdf.format(Date())
    }

    /**
     * 保存剩余次数及当前日期
     */
    private fun saveChance(chance: Int) {
        val instance = DailyChance(chance, getCurrentDate())
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(instance))
    }

    /**
     * 获取平台的配置信息
     */
    fun fetchPlatformInfo(function: () -> Unit) {
        EventTracker2().fetchPlatformInfo(object : ApiCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // The callback runs on failure as well, so callers continue either way; on failure
                // platformInfo keeps its previous value.
                function.invoke()
            }

            override fun onSuccess(json: JSONObject?) {
                Tag.logTag(StringDecoder.decode("") + json?.toString())
                val result =
                    json?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), PlatformInfo::class.java) }
                // This replaces platformInfo even when the parse gives null, which makes
                // isSpecialChannel return false.
                platformInfo = result
                function.invoke()
            }
        })
    }

    fun startRefreshTimer() {
        // The first refresh runs only after one full interval, not right away; any previously
        // queued refresh is removed first so that restarting does not stack timers.
        refreshHandler.removeCallbacksAndMessages(MSG_REFRESH_AD)
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_AD, refreshInterval)
        Tag.logMessage(StringDecoder.decode("") + refreshInterval + StringDecoder.decode(""))
    }

}
