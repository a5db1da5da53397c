package com.dalritro.pipi.wallpaper.testing

import unnamed.AdConfigManager2
import unnamed.AppSdk
import unnamed.ConfigResponse

/**
 * The config server's answer, as the SDK's session layer (not rebuilt here) would hand it on. Until it comes the app
 * is in "nature" mode (AdConfigManager2 starts loaded); `loaded = false` is normal mode. Tests that change it answer
 * `true` again when done.
 */
object ConfigAnswer {
    fun loaded(loaded: Boolean) {
        AdConfigManager2.refreshConfig()
        AppSdk.onConfig(ConfigResponse().apply { code = 200; token = ""; this.loaded = loaded })
    }
}
