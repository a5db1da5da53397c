package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** Logs the state changes and errors of the VIP page's muted looping video. */
class VideoPlayerListener : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        Tag.logTag("vip video state: $playbackState")
    }

    override fun onPlayerError(error: PlaybackException) {
        Tag.logTag("vip video error: " + error.errorCodeName)
    }
}
