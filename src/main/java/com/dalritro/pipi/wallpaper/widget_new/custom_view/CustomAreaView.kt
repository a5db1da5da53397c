/*
 * A clickable row that chooses the location for a custom weather widget and shows it in tvName. A
 * click logs a tracking event and opens a lazily built CustomAreaSelectDialog. A dialog pick goes
 * through updateLocation, which writes into the bound weather config, updates the label and tells
 * listener with fromDialogIntercept true. bindWeather attaches that config and either reuses a
 * location fetched earlier or asks WidgetDetailLocationHelper for one. refreshLocation then picks
 * between the fetched location and the stored one by the stored source. Setting the view GONE
 * drops the config, so later picks no longer write into it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AdConfigManager2
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 自定义天气小组件 的 地区选择
 */
class CustomAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {


    /**
     * Built on first use, either a click or a non-null refreshLocation, and reused afterwards, so
     * the current location passed in stays across openings.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationSelectListener {
                override fun onLocationSelected(info: LocationBean) {
                    this@CustomAreaView.updateLocation(info, true)
                }
            })
    }
    /**
     * Null until bindWeather and again after GONE; updateLocation then skips the write but still
     * notifies listener.
     */
    private var weather: EditConfig.CustomAreaWeather? = null
    /**
     * Set only by a successful request, so later bindWeather calls reuse it instead of requesting
     * again.
     */
    private var location: LocationBean? = null
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(context)
    }
    var listener: OnAreaSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            val activity = when (val c = context) {
                is Activity -> c
                else -> null
            } ?: return@setOnClickListener
            // The tracking fields come from the static WidgetDetailAct.launcher; if it or its
            // activity reference is null, those fields are sent as empty strings.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(
                    页面ID = StringDecoder.decode(""),
                    卡片UI = StringDecoder.decode(""),
                    模块 = StringDecoder.decode(""),
                    内容ID = StringDecoder.decode(""),
                    页面位置 = WidgetDetailAct.launcher?.unlockWayOf ?: "",
                    状态 = WidgetDetailAct.launcher?.activityRefOf?.get()?.getStatusTextOrDefault() ?: "",
                    组件ID = WidgetDetailAct.launcher?.widgetCode ?: ""
                )
            )

            showSelectDialog(activity)
        }
    }

    /**
     * 隐藏时清空天气配置
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE clears the config; INVISIBLE keeps it bound.
        if (visibility == GONE) {
            weather = null
        }

    }

    /**
     * 更新地点
     */
    private fun updateLocation(location: LocationBean, fromDialogIntercept: Boolean = false) {
        // Mutates the bound config object in place, so the caller's EditConfig sees the new
        // location without a copy.
        weather?.locationBean = location
        findViewById<TextView>(R.id.tvName).text = location.cityAndDistrict().toString()
        listener?.onAreaSelected(location, fromDialogIntercept)
    }

    /**
     * 更新 天气信息
     */
    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        if (location != null) {
            refreshLocation(location)
        } else {
            observeLocation()
        }
    }

    /**
     * 显示 地区选择框
     */
    private fun showSelectDialog(activity: Activity) {
        DialogHelper.Builder(activity)
            .setCancelable(false)
            .setAutoDismiss(false)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .setAutoFocus(false)
            .asCustom(selectDialog)
            .show()
    }

    /**
     * 監聽locationHelper 地點更新
     */
    private fun observeLocation() {
        // 获取当前地点
        if (!AdConfigManager2.isConfigLoaded()) {
            // A request is made only while AdConfigManager2 reports no loaded config; otherwise
            // nothing is shown until the user picks. Success caches the result, and failure goes
            // through the null path.
            widgetDetailLocationHelper.requestLocation({
                location = it
                refreshLocation(it)
            }) {
                refreshLocation(null)
            }
        }
    }

    /**
     * 刷新 地点信息
     */
    private fun refreshLocation(it: LocationBean?) {
        // With no fetched location, a stored location is shown again if present; otherwise the
        // label is left alone.
        if (it == null) {
            if (weather?.locationBean != null) {
                updateLocation(weather?.locationBean!!)
            }
        } else {
            // The dialog always learns the fetched location, even when the label keeps the stored
            // one.
            selectDialog.setCurrentLocation(it)
            if (weather?.locationBean != null) {
                // A stored location with source 0 is replaced by the fetched one; any other source
                // keeps the stored one. Example: stored source 1 and fetched city Y show the
                // stored city, while the dialog still holds Y. If no location is stored, nothing
                // is shown.
                when (weather?.locationBean?.source) {
                    0 -> {
                        // The default false for fromDialogIntercept lets listener tell automatic
                        // updates from dialog picks.
                        updateLocation(it)
                    }
                    else -> {
                        // 当前储存的是别的来源的地点，沿用储存的地点
                        updateLocation(weather?.locationBean!!)
                    }
                }
            }
        }
    }

    /**
     * Receives every location update, both automatic (false) and from the dialog (true).
     */
    interface OnAreaSelectListener {
        fun onAreaSelected(location: LocationBean, fromDialogIntercept: Boolean)
    }
}
