/*
 * Holds the adjustable settings of a quick-start bar widget (the app entries it shows, text color,
 * background choice and alpha) and builds default settings from a widget code. Callers pass a
 * widget code string to createDefault or fromWidgetType, and both run the same when-branch. That
 * branch picks an app list by widget code and pairs it with colors built from decoded strings and
 * an alpha of 100. The fields are var, so callers can change a config after it is built.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.BarItemLists
import unnamed.StringDecoder

/**
 * description：快捷启动Bar配置bean
 */
@Keep
data class QuickStartBarConfig(
    //要显示的应用Item
    var barItems: List<QuickStartApp4DbBean>,
    //文字颜色
    var textColor: ColorBean,
    //背景色
    var backgroundColor: BackgroundColorChoose,
    //背景色透明度
    var alpha: Int,
){
    /**
     * Both factory functions construct a new config object on every call, so changing a returned
     * instance does not change the object returned by a later call.
     */
    companion object QuickStartBarConfigFactory {
        // other names the widget code asks for the default config under
        fun createDefault(code: String): QuickStartBarConfig = fromWidgetType(code)

        //根据小组件类型返回默认配置
        fun fromWidgetType(widgetCode: String): QuickStartBarConfig {
            // Codes are matched by exact string equality against each WidgetType code. Any code
            // not listed, including an unknown or empty one, falls through to the else branch with
            // four apps.
            return when (widgetCode) {
                // The 12 and 21 variants each get a single, different app entry. Both build their
                // list with BarItemLists.listOf rather than the standard listOf.
                WidgetType.Quick_Start_Bar_12.code -> QuickStartBarConfig(
                    BarItemLists.listOf(QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName)),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                    )
                WidgetType.Quick_Start_Bar_21.code -> QuickStartBarConfig(
                    BarItemLists.listOf(QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                    )
                // The 22 variant lists three apps. The else branch repeats these three in the same
                // order and appends a fourth.
                WidgetType.Quick_Start_Bar_22.code -> QuickStartBarConfig(
                    listOf(QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                        ),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
                else -> QuickStartBarConfig(
                    listOf(QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                        QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                        QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                        QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)
                    ),
                    ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.fromString(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
