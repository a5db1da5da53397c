package unnamed

import com.blankj.utilcode.util.SPUtils

/** Remembers that the video-ringtone offer has been shown, so it is offered once. */
object PopupShowRecorder {
    private const val KEY_KY_SHOWN = "ky_popup_shown"

    fun recordShow() {
        SPUtils.getInstance().put(KEY_KY_SHOWN, true)
    }

    fun hasShown(): Boolean = SPUtils.getInstance().getBoolean(KEY_KY_SHOWN, false)
}
