package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player
import unnamed.PlayableAdapter

/** Tells the list when the video on show is ready and starts. */
class PlayerEventListener(private val adapter: PlayableAdapter) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) adapter.onVideoPlayStart()
    }
}
