/*
 * Wraps a built ExoPlayer, delegating every player call to it, and adds the looper chosen at build
 * time.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer

/** ExoPlayer's player (`GlobalRegistry.Builder(context).build()`), with the looper it plays on. */
interface GlobalRegistry : ExoPlayer {
    fun playbackLooper(): Looper

    class Builder(private val context: Context) {
        private var looper: Looper? = null

        fun withLooper(looper: Looper): Builder = apply { this.looper = looper }

        /**
         * The looper is the one given, else the calling thread's, else the main one; it is only
         * recorded, not passed to ExoPlayer.Builder.
         */
        fun build(): GlobalRegistry =
            Instance(ExoPlayer.Builder(context).build(), looper ?: Looper.myLooper() ?: Looper.getMainLooper())
    }

    class Instance(player: ExoPlayer, private val looper: Looper) : GlobalRegistry, ExoPlayer by player {
        override fun playbackLooper(): Looper = looper
    }
}
