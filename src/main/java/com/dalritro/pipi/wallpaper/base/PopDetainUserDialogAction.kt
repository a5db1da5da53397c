/*
 * Order-status callback object whose invoke ignores its argument and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object PopDetainUserDialogAction : (Int) -> Unit {
    override fun invoke(disPatchOrderStatus: Int) {

    }
}
