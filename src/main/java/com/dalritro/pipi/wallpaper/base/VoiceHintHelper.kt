/*
 * Plays one voice hint at a time from the raw resource of the scene. The current MediaPlayer and
 * its scene live in shared fields: playHint resets them and the completion listener clears them.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.dalritro.pipi.wallpaper.R

/**
 * 跳转系统权限页前播放的语音引导（悬浮窗、无障碍）
 */
object VoiceHintHelper {

    enum class SceneType(@RawRes val voice: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    /** 当前播放的场景，播完为 null */
    var playingScene: SceneType? = null
        private set

    fun playHint(context: Context, type: SceneType) {
        // The previous hint is released first, so a new hint stops the old one.
        player?.release()
        player = null
        playingScene = null
        try {
            // create returns null when the resource cannot be played; the fields then stay
            // cleared.
            val mp = MediaPlayer.create(context.applicationContext, type.voice) ?: return
            mp.setOnCompletionListener {
                it.release()
                // Clears the fields only when they still hold this player, so the state of a later
                // hint is left alone.
                if (player === it) {
                    player = null
                    playingScene = null
                }
            }
            mp.start()
            // The fields are set only after start succeeds; if start throws, they stay null.
            player = mp
            playingScene = type
        } catch (e: Exception) {
            // 没有可用的音频输出时不播放
        }
    }
}
