/*
 * Draws a home-screen widget from an off-screen view. The view is filled with device status,
 * turned into a bitmap, and sent inside RemoteViews to AppWidgetManager. bindWidget picks one of
 * three layouts from the widget code, applies the configured text and background colors, and
 * stores the view in rootView. It then runs updateSystemInfo and updateWidgetViews, in that order.
 * The update methods only change rootView and do nothing while it is null; updateWidgetViews is
 * what makes their changes visible. onDeviceStatusChangeMsg reruns only the updaters named by an
 * event, then renders again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.CacheConfig
import unnamed.StatusChangeEvent
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

class XPanelAstronautAdapter(widgetId: Int, widgetInfo: WidgetInfo) : BaseWidget(widgetId, widgetInfo) {
    /**
     * Off-screen view tree built in bindWidget. Until then it is null, and every updater and
     * updateWidgetViews does nothing.
     */
    private var rootView: View? = null
    /**
     * Fallback used when the stored config cannot be read as XPanelConfig. It also supplies the
     * colors set when a configured color is not applied.
     */
    private val defaultConfig = XPanelConfig.createDefault(widgetInfo.code)
    /**
     * Set in bindWidget before rootView. updateWidgetViews reads it only after its rootView null
     * check, so an event that arrives before binding never touches it uninitialized.
     */
    private lateinit var context: Context
    /**
     * A pageCount above zero selects the _4 image, and zero or below selects the _8 image. The
     * label is set from a decoded string in each branch.
     */
    private fun updateBrightness(config: CacheConfig) {
        rootView?.run {
            val ivBrightness: ImageView? = findViewById(R.id.ivBrightness)
            val tvBrightness: TextView? = findViewById(R.id.tvBrightness)
            if (config.pageCount > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringDecoder.decode("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * isEnabled chooses between the _3 and _7 images for the ivWifi slot.
     */
    private fun updateWifi(config: CacheConfig) {
        rootView?.run {
            val ivWifi: ImageView? = findViewById(R.id.ivWifi)
            val tvWifi: TextView? = findViewById(R.id.tvWifi)
            if (config.isEnabled) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decode("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Fills two gauges from the same status snapshot. pageSize drives the pbBattery bar and its
     * percent label, and internal storage drives the circular pbStorage.
     */
    private fun updateBattery(config: CacheConfig) {
        rootView?.run {
            val pb: ProgressBar? = findViewById(com.belveto.mmbz.R.id.pbBattery)
            pb?.progress = config.pageSize
            val tvBattery: TextView? = findViewById(com.belveto.mmbz.R.id.tvBattery)
            // pageSize is written as is, so a value of 87 shows "87%"; nothing clamps it here.
            tvBattery?.text = "${config.pageSize}%"

            val s: CircularProgressBar? = findViewById(R.id.pbStorage)
            // Percent of storage still available, not used: 32 GB free of 128 GB gives 32 * 100 /
            // 128 = 25f.
            val value: Float = (config.internalStorage.available * 100f / config.internalStorage.total).toFloat()
            s?.progress = value

            val tvLastStorage: TextView? = findViewById(R.id.tvLastStorage)
            // Both storage labels are a decoded prefix followed by the byte count formatted by
            // WidgetHelper.formatFileSize.
            tvLastStorage?.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(config.internalStorage.available)

            val tvTotalStorage: TextView? = findViewById(R.id.tvTotalStorage)
            tvTotalStorage?.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(config.internalStorage.total)
        }
    }

    /**
     * isVisible chooses between the _1 and _5 images for ivCellular.
     */
    private fun updateCellular(config: CacheConfig) {
        rootView?.run {
            val ivCellular: ImageView? = findViewById(R.id.ivCellular)
            val tvCellular: TextView? = findViewById(R.id.tvCellular)
            if (config.isVisible) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decode("")
            }
        }
    }

    // Renders the inflated view into a bitmap and pushes it to the home screen widget
    private fun updateWidgetViews() {
        // Returning here when nothing is bound also keeps the lateinit context from being read.
        val view = rootView ?: return
        // Falls back to defaultConfig when the stored config cannot be read as XPanelConfig.
        val wConfig = config.fromConfig(XPanelConfig::class.java) ?: defaultConfig
        // Each code pairs a layer2 RemoteViews layout with the pixel size the layer1 view is drawn
        // at. The resulting bitmap goes into the bg ImageView.
        val views = when (config.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2).also {
                    var width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    var height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                    val bitmap = WidgetHelper.viewToBitmap(view, width, height)
                    it.setImageViewBitmap(com.belveto.mmbz.R.id.bg, bitmap)
                    it.setTextColor(R.id.tvDate2, wConfig.textColor.color)
                }
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2).also {
                    var width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    var height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    val bitmap = WidgetHelper.viewToBitmap(view, width, height)
                    it.setImageViewBitmap(com.belveto.mmbz.R.id.bg, bitmap)
                }
            }

            else -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2).also {
                    var x = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val bitmap = WidgetHelper.viewToBitmap(view, x, x)
                    it.setImageViewBitmap(com.belveto.mmbz.R.id.bg, bitmap)
                }
            }
        }
        // These views belong to the RemoteViews layout rather than the drawn bitmap, so they get
        // the configured color separately.
        views.setTextColor(com.belveto.mmbz.R.id.tvTime, wConfig.textColor.color)
        views.setTextColor(R.id.tvWeek, wConfig.textColor.color)
        views.setTextColor(com.belveto.mmbz.R.id.tvDate, wConfig.textColor.color)
        views.setTextColor(R.id.tvDate2, wConfig.textColor.color)

        views.setTextColor(R.id.tvAP, wConfig.textColor.color)

        // Tapping the clickCellular and clickWifi areas starts activities whose intents come from
        // WidgetHelper. Both PendingIntents use request code 100 with FLAG_UPDATE_CURRENT.
        views.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.createFlaggedIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        views.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(
                context,
                100,
                WidgetHelper.newTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // A tap on the rootView id fires the PendingIntent that createPendingIntent builds for
        // this widgetId.
        views.setOnClickPendingIntent(
            com.belveto.mmbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )


        // Replaces the widget's whole RemoteViews, so every call must set the bitmap, colors and
        // click targets again.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * Reads one status snapshot and passes it to all five updaters, so every part shows the same
     * moment. It does not render; updateWidgetViews does that.
     */
    private fun updateSystemInfo() {
        val config = NewAppWidgetManager.getDeviceStatus()
        updateWifi(config)
        updateCellular(config)
        updateBattery(config)
        updateBrightness(config)
        updateBluetooth(config)
        rootView?.run {
            // The qualifier is needed because the local config holds the device status and hides
            // the widget's config field.
            if (this@XPanelAstronautAdapter.config.code == WidgetType.XPanel_Astronaut_42.code
                || this@XPanelAstronautAdapter.config.code == WidgetType.XPanel_Astronaut_44.code
            ) {
                // Only the 42 and 44 layouts show the ROM version and device model; other codes
                // skip both lookups.
                val tvSystemType: TextView? = findViewById(R.id.tvSystemType)
                tvSystemType?.text = WidgetHelper.getRomVersion()
                val tvDeviceType: TextView? = findViewById(R.id.tvDeviceType)
                tvDeviceType?.text = DeviceUtils.getModel()
            }


        }
    }

    // Adds every TextView under the given view to the list; returns the number of leaf views visited
    private fun collectTextViews(view: View?, collect: ArrayList<TextView>): Int {
        // A null view adds nothing and counts 0. A single non-group view counts 1 whether or not
        // it is a TextView.
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) collect.add(view)
            return 1
        }
        var count = 0
        // Example: a group holding a TextView, an ImageView and a nested group with two TextViews
        // collects three TextViews and returns 4.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), collect)
            } else if (child is TextView) {
                collect.add(child)
                count += 1
            } else {
                count += 1
            }
        }
        return count
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetInfo
    ) {
        // Uses the same code split as updateWidgetViews, which pairs each layer1 layout with a
        // layer2 layout and a bitmap size.
        val newView = when (widgetInfo.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
            }
        }
        val wConfig = config.fromConfig(XPanelConfig::class.java) ?: defaultConfig
        // Must be stored before updateWidgetViews runs, since that method builds RemoteViews and
        // PendingIntents with it.
        this.context = context

        val collect = ArrayList<TextView>()
        collectTextViews(newView, collect)
        // Each TextView gets the configured color through TextColorUtil. The lambda sets the
        // default color instead whenever TextColorUtil invokes it.
        for (textView in collect) {
            TextColorUtil.applyColorBean(textView, wConfig.textColor, {
                textView.setTextColor(defaultConfig.textColor.color)
            })
        }
        val imgBgView = newView.findViewById<ImageView>(com.belveto.mmbz.R.id.imgBg)
        // The imgBg view gets the configured background. The lambda parses and sets the default
        // background color whenever the helper invokes it.
        BackgroundColorHelper.bindBackground(context, imgBgView, wConfig.backgroundColor, {
            imgBgView.setBackgroundColor(Color.parseColor(defaultConfig.backgroundColor.color))
        })
        // Assigned after the colors are applied; the status updaters then fill it and
        // updateWidgetViews renders it. Before this assignment, both calls would do nothing.
        rootView = newView
        updateSystemInfo()
        updateWidgetViews()
    }

    /**
     * EventBus calls this on the main thread, where views may be changed. Status is fetched once
     * per event, and each listed change runs its updater, so a repeated name runs it again. The
     * widget renders once after the loop, even for an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        Tag.log(
            StringDecoder.decode("") + event.changes.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        val config = NewAppWidgetManager.getDeviceStatus()
        for (changeType in event.changes) {
            when (changeType) {
                StringDecoder.decode("") -> {
                    updateWifi(config)
                }

                StringDecoder.decode("") -> {
                    updateBattery(config)
                }

                StringDecoder.decode("") -> {
                    updateBluetooth(config)
                }

                StringDecoder.decode("") -> {
                    updateBrightness(config)
                }

                StringDecoder.decode("") -> {
                    updateCellular(config)
                }
            }
        }
        updateWidgetViews()
    }

    /**
     * isLocked chooses between the _2 and _6 images for ivBluetooth.
     */
    private fun updateBluetooth(config: CacheConfig) {
        rootView?.run {
            val ivBluetooth: ImageView? = findViewById(R.id.ivBluetooth)
            val tvBluetooth: TextView? = findViewById(R.id.tvBluetooth)
            if (config.isLocked) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decode("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decode("")
            }
        }
    }
}
