/*
 * Drives the editing preview of a panel widget that shows device status. bind collects the
 * preview's text views and swaps in the stored config when one exists. It then replays text color,
 * background and alpha, and fills the wifi, cellular, battery, bluetooth and storage views from
 * NewAppWidgetManager.getDeviceStatus(). The setters write into config, which getConfigJson
 * serializes, and also restyle the preview. baseConfig keeps the per-code defaults and supplies
 * the fallback text and background colors.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.CacheConfig
import unnamed.ImageAlphaHelper
import unnamed.StringTable
import unnamed.TextColorUtil
import unnamed.WidgetConfig2

class XPanelAstronautEditProvider(widgetConfig: WidgetConfig2) : BaseWidgetEditProvider(widgetConfig) {
    /**
     * Filled during bind. setTextColor recolors only the views held in this list, so it has no
     * visible effect before bind runs.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Not reassigned in this class. It holds the defaults for the widget code, whose colors the
     * fallback lambdas use.
     */
    private var baseConfig=XPanelConfig.createForWidget(widgetConfig.code)
    /**
     * Starts as the defaults and is replaced in bind when a stored config exists. The setters
     * mutate whichever instance is current at that moment.
     */
    private var config=XPanelConfig.createForWidget(widgetConfig.code)

    private fun collectTextViews(view: View?): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        for (i in 0 until view.childCount) {
            val childView = view.getChildAt(i)
            if (childView is ViewGroup) {
                count += collectTextViews(view.getChildAt(i))
            } else if (childView is TextView) {
                textViews.add(childView)
                count += 1
            } else {
                count += 1
            }
        }
        return count
    }


    private fun updateCellular(status: CacheConfig) {
        // Both lookups are nullable, so a layout that lacks these ids turns the update into a
        // no-op.
        val ivCellular: ImageView? = getPreviewView().findViewById(R.id.ivCellular)
        val tvCellular: TextView? = getPreviewView().findViewById(R.id.tvCellular)
        // isVisible chooses between the two cellular icons and their labels.
        if (status.isVisible) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringTable.decode("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringTable.decode("")
        }
    }

    private fun updateStorage(status: CacheConfig) {
        val tvLastStorage: TextView? = getPreviewView().findViewById(R.id.tvLastStorage)
        // Each storage label is a prefix string followed by the byte count as formatted by
        // WidgetHelper.formatFileSize.
        tvLastStorage?.text = StringTable.decode("") + WidgetHelper.formatFileSize(
            status.internalStorage.getRemainingSize()
        )
        val tvTotalStorage: TextView? = getPreviewView().findViewById(R.id.tvTotalStorage)
        tvTotalStorage?.text = StringTable.decode("") + WidgetHelper.formatFileSize(
            status.internalStorage.getTotalSize()
        )
        val pbStorage: CircularProgressBar? = getPreviewView().findViewById(R.id.pbStorage)
        // Shows remaining space as a percentage of total. For example, 32 remaining of 128 gives
        // progress 25.0.
        pbStorage?.progress =
            status.internalStorage.getRemainingSize() * 100.0f / status.internalStorage.getTotalSize()
    }

    private fun updateWifi(status: CacheConfig) {
        val ivWifi: ImageView? = getPreviewView().findViewById(R.id.ivWifi)
        val tvWifi: TextView? = getPreviewView().findViewById(R.id.tvWifi)
        // isEnabled chooses between the two wifi icons and their labels.
        if (status.isEnabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringTable.decode("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringTable.decode("")
        }
    }

    private fun updateBluetooth(status: CacheConfig) {
        val ivBluetooth: ImageView? = getPreviewView().findViewById(R.id.ivBluetooth)
        val tvBluetooth: TextView? = getPreviewView().findViewById(R.id.tvBluetooth)
        // isLocked chooses between the two bluetooth icons and their labels.
        if (status.isLocked) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringTable.decode("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringTable.decode("")
        }
    }

    private fun updateBattery(status: CacheConfig) {
        // pageSize is used directly as the percentage. For example, 76 sets progress 76 and the
        // text "76%".
        val batteryLevel: Int = status.pageSize
        // The battery, background and text ids here come from com.belveto.mmbz.R rather than the
        // app's own R.
        val pbBattery: ProgressBar? = getPreviewView().findViewById(com.belveto.mmbz.R.id.pbBattery)
        pbBattery?.progress = batteryLevel
        val tvBattery: TextView? = getPreviewView().findViewById(com.belveto.mmbz.R.id.tvBattery)
        tvBattery?.text = "$batteryLevel%"
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor(bean: ColorBean) {
        this.config.textColor = bean
        // Each collected view gets the chosen ColorBean. The lambda, when TextColorUtil calls it,
        // resets that view to baseConfig's text color.
        textViews.forEach {
            TextColorUtil.applyColorBean(
                it,
                bean
            ) { it.setTextColor(this.baseConfig.textColor.color) }
        }
    }

    override fun setAlpha(alpha: Int) {
        super.setAlpha(alpha)
        this.config.alpha = alpha
        // imgBg is nullable, so the alpha is applied only when the layout contains that view.
        val imgBg: ImageView? = getPreviewView().findViewById(com.belveto.mmbz.R.id.imgBg)
        if (imgBg != null) {
            ImageAlphaHelper.applyAlpha(imgBg, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(this.config.textColor),
            EditConfig.BackgroundColor(this.config.backgroundColor),
            EditConfig.Alpha(this.config.alpha)
        )
    }

    override fun bind(context: Context) {
        // Collection happens first so that the setTextColor call below has views to recolor.
        WidgetHelper.collectTextViews(getPreviewView() , textViews)
        // Stored settings win. Without them, config keeps the per-code defaults it was created
        // with.
        getWidgetConfig().fromConfig(XPanelConfig::class.java)?.let {
            this.config = it
        }
        // Styling is replayed from config first, and then the status data fills the views below.
        setTextColor(this.config.textColor)
        setBackgroundColor(this.config.backgroundColor)
        setAlpha(this.config.alpha)
        //拿出数据，更新到view
        val status = NewAppWidgetManager.getDeviceStatus()
        updateWifi(status)
        updateCellular(status)
        updateBattery(status)
        updateBluetooth(status)
        updateStorage(status)
    }

    override fun getLayoutId(type: String): Int {
        // Only the two named codes get their own layouts. Every other code gets the 22 preview.
        return when (type) {
            WidgetType.XPanel_Astronaut_42.code -> {
                R.layout.view_xpanel_astronaut_42_1_layer_preview
            }

            WidgetType.XPanel_Astronaut_44.code -> {
                R.layout.view_xpanel_astronaut_44_1_layer_preview
            }

            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun supportsWidget(type: String): Boolean {
        // Accepts any type string.
        return true
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        val imgBgView = getPreviewView().findViewById<ImageView>(com.belveto.mmbz.R.id.imgBg)
        // The fallback lambda paints imgBg with baseConfig's background color, parsed from its
        // string form by Color.parseColor.
        BackgroundColorHelper.applyBackground(
            getPreviewView().context,
            imgBgView,
            choose,
            {
                imgBgView.setBackgroundColor(
                    Color.parseColor(
                        this.baseConfig.backgroundColor.color
                    )
                )
            }
        )
    }


}
