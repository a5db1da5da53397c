/*
 * Builds and refreshes the preview view of a battery widget for several widget types, chosen by
 * comparing a config's code with WidgetType codes. createView inflates the layout for the given
 * code, or an empty FrameLayout for any other code, sizes it square, and keeps both the view and
 * the config. The update methods then look up child views inside that kept view, and each acts
 * only on the types listed in its checks. Call createView first: until then widgetView is null and
 * no update method changes a view. The battery level comes from NewAppWidgetManager's device
 * status, and colour and alpha work is passed to helper objects.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetConfig2

/**
 * widgetData starts as the constructor's config, but createView replaces it, so every type check
 * below follows the config of the most recently created view.
 */
class BatteryViewLogic(private var widgetData: WidgetConfig2) {
    /**
     * Null until createView runs and replaced on each call, so updates reach only the latest view.
     */
    var widgetView: View? = null

    /**
     * 刷新电量显示
     */
    fun updateBatteryLevel() {
        widgetView?.let {
            // For the face, panda and bear types a level of 45 shows as "45%", and the same 45
            // becomes the image level of ivStatus, which selects the drawable's level-based state.
            val batteryLevel = NewAppWidgetManager.getDeviceStatus().batteryLevel
            if (widgetData.code == WidgetType.XPanel_Strange_Face.code
                || widgetData.code == WidgetType.XPanel_Panda.code
                || widgetData.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ) {
                it.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery).text = "$batteryLevel%"
                it.findViewById<ImageView>(R.id.ivStatus).setImageLevel(batteryLevel)
            } else if (widgetData.code == WidgetType.XPanel_Pill.code) {
                // The pill type shows the bare number with no percent sign.
                it.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery).text = batteryLevel.toString()
                it.findViewById<SimpleHorizontalProgressBar>(com.belveto.mmbz.R.id.pbBattery).apply {
                    // The threshold is strict: 19 uses the progress2 drawable and 20 uses
                    // progress1. Progress is set in both branches, so only the drawable depends on
                    // the level.
                    if (batteryLevel < 20) {
                        setProgressBarDrawable(
                            ContextCompat.getDrawable(it.context, R.drawable.bg_widget_power_pill_progress2)
                        )
                        progress = batteryLevel
                    } else {
                        setProgressBarDrawable(
                            ContextCompat.getDrawable(it.context, R.drawable.bg_widget_power_pill_progress1)
                        )
                        progress = batteryLevel
                    }
                }
            } else if (widgetData.code == WidgetType.XPanel_Expression_21.code
                || widgetData.code == WidgetType.XPanel_Expression_12.code
            ) {
                // The expression types have no text, so the level only sets the image level of
                // appBar1.
                it.findViewById<ImageView>(R.id.appBar1).setImageLevel(batteryLevel)
            } else {
            }
        }
    }
    /**
     * The layout is inflated with a null parent, so no LayoutParams come from the parent; the size
     * is set explicitly further down.
     */
    fun createView(context: Context, dn: WidgetConfig2): View {
        val view = when (dn.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_strange_face_power_22_1, null)
            }
            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }
            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }
            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_12_1, null)
            }
            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_21_1, null)
            }
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }
            else -> {
                FrameLayout(context)
            }
        }
        // The pipi_dp_140 dimension is converted to whole pixels and used for both width and
        // height, giving a square view.
        val size = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        widgetView = view
        widgetData = dn
        return view
    }
    /**
     * 更新背景色
     */
    fun updateBackgroundColor(bean: BackgroundColorChoose) {
        // Strange_Face and Panda are not in this list, so their background is never recoloured.
        if (arrayListOf<String>(
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
            ).contains(widgetData.code)
        ) {
            val rootView = widgetView ?: return
            // Returns quietly if the inflated layout has no ivBg image.
            val bg = rootView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
            BackgroundColorHelper.applyBackgroundColor(
                rootView.context,
                bg,
                bean,
                {
                    // This lambda, passed to the helper, sets the type's default background: the
                    // pill and bear types use their own mipmap images, and the expression types
                    // use transparent.
                    if (widgetData.code == WidgetType.XPanel_Pill.code) {
                        bg.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                    } else if (widgetData.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                        bg.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    } else {
                        bg.setBackgroundResource(android.R.color.transparent)
                    }
                }
            )
        }
    }
    /**
     * 更新背景透明度
     */
    fun updateBackgroundLevel(alpha: Int) {
        // The pill type is left out here, so its background colour can change but its alpha
        // cannot.
        if (arrayListOf<String>(
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(widgetData.code)
        ) {
            val rootView = widgetView ?: return
            val bg = rootView.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
            ImageAlphaHelper.applyAlpha(bg, alpha)
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(bean: ColorBean) {
        val tvBattery = widgetView?.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery)
        val tvPre = widgetView?.findViewById<TextView>(R.id.tvPre)
        // The config for the current code supplies the default colour used by the tvBattery
        // fallback lambda.
        val batteryCustomConfig = BatteryCustomConfig.fromCode(widgetData.code)
        tvBattery?.let { view ->
            TextColorUtil.applyColorBean(view, bean, {
                view.setTextColor(batteryCustomConfig.textColor.color)
            })
        }
        // tvPre is null in layouts that lack that id, and the let then skips it.
        tvPre?.let { view ->
            TextColorUtil.applyColorBean(view, bean, {
                if (widgetData.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    view.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    view.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            })
        }
    }
}
