package com.dalritro.pipi.wallpaper.base

import unnamed.PayCallback

/** After the paid dialog is confirmed: the pay caller hears success. */
class PaySuccessAction(private val callback: PayCallback<Int>?) : () -> Unit {
    override fun invoke() {
        callback?.onSuccess(0)
    }
}
