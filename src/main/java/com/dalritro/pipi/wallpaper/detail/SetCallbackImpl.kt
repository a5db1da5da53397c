package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ExecItem
import unnamed.SetCallback

/** Answer to the report of a wallpaper set in [scene]; only logged. */
class SetCallbackImpl(private val bean: ExecItem, private val scene: SetSuccessScene) : SetCallback {
    override fun onSuccess(any: Any?) {
        Tag.logTag("set of ${bean.execId} in ${scene.info} reported")
    }

    override fun onFailed() {
        Tag.logTag("set of ${bean.execId} in ${scene.info} not reported")
    }
}
