/*
 * Keep-annotated data class holding the ringtone mode flag and the video address that the ringtone
 * uses.
 */
package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

import unnamed.StringTable

@Keep
data class VideoRingtoneConfig(
    var natureEnable: Int = 0,//0 关 视频铃声绑定视屏壁纸  1开，铃声是自然音效
    var videoRingtoneUrl: String? = "",//铃声使用的视屏地址

) {
    /**
     * Replaces the data class's generated toString with labels decoded from StringTable.
     */
    override fun toString(): String {
        return StringTable.decode("") + natureEnable +
                StringTable.decode("") + videoRingtoneUrl + ")"
    }

}
