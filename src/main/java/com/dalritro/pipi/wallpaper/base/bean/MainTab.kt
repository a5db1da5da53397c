package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One bottom tab as the server's main-tab config names it. */
@Keep
class MainTab {
    var tabName: String? = null
    var tabCode: String? = null
    var show: Boolean = true

    override fun toString(): String = "MainTab(tabName=$tabName, tabCode=$tabCode, show=$show)"
}
