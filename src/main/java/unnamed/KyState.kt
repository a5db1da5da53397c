package unnamed

/** Whether the video-ringtone offer has been shown; MainPopHelper offers it while this is false. */
object KyState {
    fun isKyAvailable(): Boolean = PopupShowRecorder.hasShown()
}
