package com.dalritro.pipi.wallpaper.base

import unnamed.PayCallback

/** After the auto-renewal paid dialog is confirmed: the pay caller hears success. */
class AutoRenewalSuccessAction(private val callback: PayCallback<Int>?) : () -> Unit {
    override fun invoke() {
        callback?.onSuccess(0)
    }
}
