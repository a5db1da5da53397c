/*
 * Order-status callback object whose invoke accepts any status and does nothing.
 */
package com.dalritro.pipi.wallpaper.base

object DetainUserAction : (Int) -> Unit {
    override fun invoke(disPatchOrderStatus: Int) {
    }
}
