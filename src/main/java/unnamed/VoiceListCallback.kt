/*
 * VoicePresenter reports here: the list on success, ERROR_REQUEST on failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** 桌面音频组件的热门音频列表 */
interface VoiceListCallback {

    fun onVoiceList(list: ArrayList<DesktopAudioBean>)

    fun onVoiceError(code: Int)
}
