/*
 * Defines the base panel settings (text colour, background choice, and alpha defaulting to 100)
 * that panel subclasses extend by passing these values up. The companion maps a widget type code
 * string to a preset instance. Six alias functions give callers several names for the same lookup,
 * and all of them forward to createForWidget. Each lookup builds a new object, so callers may edit
 * the returned settings freely.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(Color.WHITE),
    var alpha: Int = 100
) {
    /**
     * None of these functions keeps state. Each call runs the same when-match and allocates a new
     * config.
     */
    companion object {
        // other names the widget code asks for the default config under
        fun create(code: String): XPanelConfig = createForWidget(code)
        fun createDefault(code: String): XPanelConfig = createForWidget(code)
        fun fromCode(code: String): XPanelConfig = createForWidget(code)
        fun getDefault(code: String): XPanelConfig = createForWidget(code)
        fun getDefaultConfig(code: String): XPanelConfig = createForWidget(code)
        /**
         * Like the aliases above it, this only delegates. The code string is compared against
         * WidgetType codes and is not parsed.
         */
        fun parse(code: String): XPanelConfig = createForWidget(code)

        /**
         * 针对性设置 XPanel 样式
         */
        fun createForWidget(code: String): XPanelConfig {
            // Matching uses string equality against each WidgetType code. The 22, 42 and 44 sizes
            // of a style share one branch when their settings match. Any code that is not listed
            // falls through to the else preset.
            return when(code) {
                /*
                宇航员
                 */
                WidgetType.XPanel_Astronaut_44.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_22.code -> {
                    // Color.parseColor throws IllegalArgumentException when the decoded text is
                    // not a recognised colour, so a bad colour string makes the whole call fail
                    // instead of falling back.
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromString(StringDecoder.decode("")),
                        100
                    )
                }
                /*
                经典
                 */
                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code -> {
                    // Gives black text with a background described by a string, at full alpha of
                    // 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.fromString(StringDecoder.decode("")),
                        100
                    )
                }
                /*
                恐龙
                 */
                WidgetType.XPanel_Dinosaur_22.code -> {
                    // Each dinosaur size has its own branch because each uses its own
                    // size-specific mipmap background. Alpha is left out here, so it takes the
                    // constructor default of 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                    )
                }
                WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                    )
                }
                WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                    )
                }
                /*
                法特什
                 */
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> {
                    // All three sizes share white text and one string background. Alpha again
                    // takes the default of 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromString(StringDecoder.decode(""))
                    )
                }
                /*
                水果
                 */
                WidgetType.XPanel_Apple_Color_42.code -> {
                    // Only the 42 code of this style has a branch of its own; any other code goes
                    // to the else preset.
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1)
                    )
                }
                else -> {
                    // Every code not matched above gets black text, a string background and alpha
                    // 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.fromString(StringDecoder.decode("")),
                        100
                    )
                }
            }
        }
    }
}
