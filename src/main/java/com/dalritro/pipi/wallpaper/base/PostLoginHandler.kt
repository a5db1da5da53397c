/*
 * Handler that hides the app's progress overlay on its looper's thread for every message, ignoring
 * what the message contains.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.WallpaperAppState

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        WallpaperAppState.hideProgressOverlay()
    }
}
