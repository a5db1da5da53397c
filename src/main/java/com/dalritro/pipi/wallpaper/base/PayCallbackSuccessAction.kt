/*
 * Success action that reports 0 to whatever callback the shared Ref holds when it is invoked; a
 * null element means nothing is reported.
 */
package com.dalritro.pipi.wallpaper.base

import kotlin.jvm.internal.Ref
import unnamed.PayCallback

class PayCallbackSuccessAction(private val commonCallBack: Ref.ObjectRef<PayCallback<Int>?>) :
    () -> Unit {
    override fun invoke() {
        if (commonCallBack.element != null) {
            commonCallBack.element?.onSuccess(0)
        }
    }
}
