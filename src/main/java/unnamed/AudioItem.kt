/*
 * Mutable row state for one audio item; the getter functions return the same values as the public
 * properties.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/**
 * 热门音频列表的一项：音频和它的播放/下载状态
 */
class AudioItem(val bean: DesktopAudioBean) {
    var playing: Boolean = false
    var loading: Boolean = false
    var progress: Int = 0

    fun audioBean(): DesktopAudioBean = bean

    fun isPlaying(): Boolean = playing

    fun isDownloading(): Boolean = loading

    fun downloadProgress(): Int = progress
}
