/*
 * Serializable holder for one shortcut slot: the original app's icon, name and package, the theme
 * icon and name that replace them, and the row flags the list adapters read.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable {

    var appIcon: Drawable? = null
    var appName: String? = StringDecoder.decode("")
    var appPackName: String? = null
    var themeAppIcon: Bitmap? = null
    var themeAppName: String = StringDecoder.decode("")
    var beenSelected = false
    var firstPingYin = false
    var pingYin: String? = null
}
