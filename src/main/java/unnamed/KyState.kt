package unnamed

/** The video-ringtone offer: no longer available once it has been shown. */
object KyState {
    fun isKyAvailable(): Boolean = PopupShowRecorder.hasShown()
}
