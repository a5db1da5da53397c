package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ExecItem
import unnamed.SetCallback

/** Answer to the count report of a 3D wallpaper set; only logged. */
class Wallpaper3DCallback(private val bean: ExecItem) : SetCallback {
    override fun onSuccess(any: Any?) {
        Tag.logTag("3d set of ${bean.execId} counted")
    }

    override fun onFailed() {
        Tag.logTag("3d set of ${bean.execId} not counted")
    }
}
