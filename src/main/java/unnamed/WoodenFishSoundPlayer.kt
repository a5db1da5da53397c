/*
 * Plays one wooden fish sound at a time through ExoPlayer, with repeat off and full volume. Each
 * play call throws away the previous player and builds a fresh one.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

/**
 *  木鱼音频播放
 */
class WoodenFishSoundPlayer {

    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        player = ExoPlayer.Builder(context)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_OFF
                setVolume(1f)
            }
    }

    /**
     * Clearing the field lets the next play build a new player instead of reusing a released one.
     */
    fun releasePlayer() {
        player?.release()
        player = null
    }

    fun play(context: Context, sound: WoodenFishSound) {
        // Releasing first stops any sound still playing before the new one starts.
        releasePlayer()
        initPlayer(context)
        player?.let {
            // The URI joins a decoded prefix, the package name, a slash and the sound's resource
            // id.
            val item = MediaItemHelper.fromUri(
                StringDecoder.decode("") + context.packageName + "/" + sound.resId
            )
            it.setMediaItem(item)
            it.prepare()
            it.play()
        }
    }
}
