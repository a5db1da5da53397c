/*
 * No-argument start callback object whose invoke has an empty body.
 */
package com.dalritro.pipi.wallpaper.base

object ProductListStartAction : () -> Unit {
    override fun invoke() {
    }
}
