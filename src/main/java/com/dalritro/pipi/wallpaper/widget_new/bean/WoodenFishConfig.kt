/*
 * Holds the editable settings of the wooden fish creativity widget: text color, tap text, special
 * effect, automatic tapping flag and sound. Background and alpha are passed up to
 * CreativityConfig. The properties are mutable vars, and the companion builds a default instance
 * chosen by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

@Keep
class WoodenFishConfig(
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decode(""))),
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 8),
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromColor(StringDecoder.decode("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor,alpha) {

    companion object {
        // other names the widget code asks for the default config under
        fun fromCode(code: String): WoodenFishConfig = forWidgetCode(code)

        // The "2" wooden fish widgets use their own default background
        fun forWidgetCode(code: String): WoodenFishConfig {
            // Both listed widget types share one branch, and any other code, including an unknown
            // or empty one, gets the plain defaults.
            return when (code) {
                WidgetType.Creativity_WoodenFish2_22.code,WidgetType.Creativity_WoodenFish2_42.code -> {
                    // Only the background changes; text, effects, tapping, the Crisp sound and
                    // alpha 100 keep their defaults.
                    WoodenFishConfig(backgroundColor = BackgroundColorChoose.fromColor(StringDecoder.decode("")))
                }
                else -> {
                    WoodenFishConfig()
                }
            }
        }
    }
}
