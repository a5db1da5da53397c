package com.dalritro.pipi.wallpaper.detail

import unnamed.SetCallback

/** VIP opened in the dialog: the gated action goes on. Closing it unpaid leaves the action locked. */
class OpenVipResultCallback(private val function1: (Int) -> Unit) : SetCallback {
    override fun onSuccess(any: Any?) {
        function1.invoke(1)
    }

    override fun onFailed() {}
}
