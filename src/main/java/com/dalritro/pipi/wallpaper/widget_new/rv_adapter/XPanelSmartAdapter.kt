/*
 * Keeps one home-screen widget in sync with its stored panel configuration and the current device
 * status. bindWidget stores the context and draws once. After that, device-status events on the
 * main thread trigger a redraw when a changed key matches one of three entries. Each redraw
 * inflates a fresh view, applies the stored config with defaults as fallback, and replaces the
 * widget's content.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppWidgetEntity
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.ImageAlphaHelper
import unnamed.StringTable
import unnamed.WidgetConfig2

class XPanelSmartAdapter(id: Int, dn: WidgetConfig2) : BaseWidgetProvider(id, dn) {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(mo: DeviceStatusEvent) {
        for (p in mo.changes) {
            when (p) {
                // Keys other than these three entries are ignored, because the when has no else
                // branch.
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode("") -> {
                    refresh()
                }
            }
        }
    }

    override fun bindWidget(context: Context, manager: AppWidgetManager, cn: AppWidgetEntity, dn: WidgetConfig2) {
        // The context has to be stored before refresh runs, because refresh returns without
        // drawing while it is null.
        widgetContext = context
        refresh()
    }

    /**
     * This is null until bindWidget runs, so events that arrive before the first bind draw
     * nothing.
     */
    private var widgetContext: Context? = null

    // Renders the layout off-screen and pushes it to the home-screen widget as a bitmap.
    private fun refresh() {
        val context = widgetContext ?: return
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        // If the stored config cannot be read as XPanelSmartConfig, the default config is used.
        val config = this.config.fromConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
        // A separate default instance supplies fallback values for the background image and text
        // color, even when the stored config was read.
        val defConfig = XPanelSmartConfig.createDefault()
        // The trailing lambda sets the default background's resource on the same image view, and
        // BackgroundColorHelper decides when it runs.
        BackgroundColorHelper.applyBackground(context, view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg), config.backgroundColor) {
            view.findViewById<ImageView>(com.belveto.mmbz.R.id.bg).setImageResource(defConfig.backgroundColor.resId)
        }
        // Transparency comes from config.alpha and is applied to the same bg view that received
        // the background.
        ImageAlphaHelper.applyAlpha(view.findViewById(com.belveto.mmbz.R.id.bg), config.alpha)
        val smartView = view.findViewById<XPanelSmartView>(R.id.smartView)
        // Device status is read fresh on every redraw, so each refresh uses its latest values.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        smartView.setAvatar(config.avatar.customAvatarBean)
        smartView.setBattery(deviceStatus.pageSize)
        smartView.setText(config.text.text)
        // When the text color is marked disabled, the default color replaces the stored one.
        if (config.textColor.disable) {
            smartView.setTextColor(defConfig.textColor.color)
        } else {
            smartView.setTextColor(config.textColor.color)
        }
        // The inflated view is never sent itself; only its bitmap goes into the remote layout's bg
        // image, and taps on rootView fire the widget's pending intent.
        val views = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        views.setImageViewBitmap(com.belveto.mmbz.R.id.bg, WidgetHelper.viewToBitmap(view, this.config))
        views.setOnClickPendingIntent(com.belveto.mmbz.R.id.rootView, createPendingIntent(context, widgetId))
        val manager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the whole previous content of this widget id.
        manager.updateAppWidget(widgetId, views)
    }
}
