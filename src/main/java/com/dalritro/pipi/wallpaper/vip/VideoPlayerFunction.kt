package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import unnamed.Injector

class VideoPlayerFunction(private val context: Context) : (() -> Injector) {
  override fun invoke(): Injector {
    val player: Injector = Injector.PlayerBuilder(context).build()
    player.setRepeatMode(1)
    player.addListener(VideoPlayerListener())
    player.setVolume(0F)
    return player
  }

}
