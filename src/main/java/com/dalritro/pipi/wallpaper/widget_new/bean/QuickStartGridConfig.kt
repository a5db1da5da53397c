/*
 * Builds the default settings for a quick-start grid widget from a widget type code. Every config
 * gets white text, a background parsed by BackgroundColorChoose.fromString, alpha 100, a fresh
 * IconCorner and the app list from QuickStartWidgetHelper.getAllAppDbBeans(). The branches differ
 * only in the arguments passed to IconColumnNumBean, picked by matching the code against the three
 * grid WidgetType codes. All properties are var, so callers can edit a returned config in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.IconCorner
import unnamed.StringDecoder

/**
 * @Description 快捷启动
 */
@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
    var iconColumnNum: IconColumnNumBean,
    var iconCorner: IconCorner,
    var appList: List<QuickStartApp4DbBean>
) {
    companion object QuickStartGridConfigFactory {
        /**
         * Each call builds a new config and calls getAllAppDbBeans again instead of caching a
         * result.
         */
        fun createForCode(code: String): QuickStartGridConfig = when (code) {

            // The 22 grid passes (2, 2, 4) to IconColumnNumBean.
            WidgetType.Quick_Start_Grid_22.code -> {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(2, 2, 4),
                    iconCorner = IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            // The 42 grid passes (5, 4, 6) to IconColumnNumBean.
            WidgetType.Quick_Start_Grid_42.code -> {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 4, 6),
                    iconCorner = IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            // The 44 grid passes 5 for all three IconColumnNumBean arguments.
            WidgetType.Quick_Start_Grid_44.code -> {
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(5, 5, 5),
                    iconCorner = IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
            else -> {
                // Any other code, including an empty or unknown one, uses IconColumnNumBean's
                // no-argument defaults rather than throwing.
                QuickStartGridConfig(
                    textColor = ColorBean.fromColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    alpha = 100,
                    iconColumnNum = IconColumnNumBean(),
                    iconCorner = IconCorner(),
                    appList = QuickStartWidgetHelper.getAllAppDbBeans()
                )
            }
        }
    }
}
