/*
 * Adapts a no-argument success lambda to SetCallback; failures are ignored.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.SetCallback

class NewOpenVipDialogCallback(private val successCallback: () -> Unit) : SetCallback {
    override fun onSuccess(any: Any?) {
        successCallback.invoke()
    }

    override fun onFailed() {
    }

}
