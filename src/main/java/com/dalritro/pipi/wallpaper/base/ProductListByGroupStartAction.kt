/*
 * No-argument start callback object whose invoke does nothing when called.
 */
package com.dalritro.pipi.wallpaper.base

object ProductListByGroupStartAction : () -> Unit {
    override fun invoke() {

    }
}
