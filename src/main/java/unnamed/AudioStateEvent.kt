package unnamed

/** 桌面音频播放状态变化：state 3 = 开始播放，4 = 停止 */
data class AudioStateEvent(val voiceId: String, val state: Int)
