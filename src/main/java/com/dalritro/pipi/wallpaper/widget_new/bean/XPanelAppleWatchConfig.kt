/*
 * Adds an editable avatar to the shared panel settings; text colour, background and alpha are
 * passed up to XPanelConfig's constructor, which stores them as its own properties.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * The default text colour -1 is the ARGB int 0xFFFFFFFF, which equals Color.WHITE, and the
 * background defaults to the platform transparent colour resource.
 */
@Keep
class XPanelAppleWatchConfig(
    //头像
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(itemType = -1)
    ),
    textColor: ColorBean = ColorBean.fromColor(-1),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(android.R.color.transparent),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha)
