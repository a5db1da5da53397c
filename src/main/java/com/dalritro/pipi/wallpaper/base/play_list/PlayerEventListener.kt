package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player
import unnamed.PlayableAdapter

/** Tells the list when the video on show draws its first frame. */
class PlayerEventListener(private val adapter: PlayableAdapter) : Player.Listener {
    override fun onRenderedFirstFrame() {
        adapter.onVideoPlayStart()
    }
}
