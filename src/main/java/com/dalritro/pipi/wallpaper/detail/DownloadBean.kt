/*
 * A kept data holder around one WallPaperBean, whose toString appends the wallpaper and a closing
 * parenthesis.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

@Keep
data class DownloadBean(var wallPaperBean: WallPaperBean) {
    override fun toString(): String {
        return StringDecoder.decode("") + wallPaperBean + ")"
    }
}
