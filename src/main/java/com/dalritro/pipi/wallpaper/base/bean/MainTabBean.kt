/*
 * Holds the main screen's tab list and two booleans that switch the input method and video
 * ringtone features and the app style.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringTable

@Keep
class MainTabBean
{
    var naturalStatus = true//控制输入法和视频铃声
    var controlAppStyle = true//控制应用样式 true 是旧样式 false 是新样式
    // Null by default, so readers must handle a missing list.
    var tabList: ArrayList<MainTab>? = null

    override fun toString(): String {
        return StringTable.decode("") + tabList + ")"
    }
}
