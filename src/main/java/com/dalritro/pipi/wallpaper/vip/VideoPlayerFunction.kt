/*
 * Each invoke builds a new ExoPlayer that loops the current item (repeat mode 1), is muted at
 * volume 0 and reports to a VideoPlayerListener. The caller owns the returned player.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer

class VideoPlayerFunction(private val context: Context) : (() -> ExoPlayer) {
  override fun invoke(): ExoPlayer {
    val player: ExoPlayer = ExoPlayer.Builder(context).build()
    player.setRepeatMode(1)
    player.addListener(VideoPlayerListener())
    player.setVolume(0F)
    return player
  }

}
