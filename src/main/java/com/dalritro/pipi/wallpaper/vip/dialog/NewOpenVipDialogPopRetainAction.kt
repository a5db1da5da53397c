/*
 * A singleton no-op action for places expecting () -> Unit.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object NewOpenVipDialogPopRetainAction : () -> Unit {
    override fun invoke() {
    }
}
