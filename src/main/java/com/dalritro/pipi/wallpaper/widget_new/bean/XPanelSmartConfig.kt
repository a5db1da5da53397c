/*
 * Holds settings for a panel with an avatar, a custom text group, text colour, background and
 * alpha, and builds its default. Unlike the other panel configs it does not extend XPanelConfig,
 * so it declares its own textColor, backgroundColor and alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class XPanelSmartConfig(
    //头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    //文组
    var text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        15
    ),
    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    var alpha: Int = 100
) {
    companion object {
        /**
         * Returns a new instance built from constructor defaults, with the avatar starting from
         * CustomAvatarEnum.Default's resName and itemType 1.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
