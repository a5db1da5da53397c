package com.dalritro.pipi.wallpaper.detail

import unnamed.AdController
import unnamed.AdEventAdapter

/** Runs the follow-up once the ad before it closed or could not be shown. */
class AdCallbackWrapper(private val next: () -> Unit) : AdEventAdapter() {
    private var done = false

    override fun onAdClosed(controller: AdController) {
        super.onAdClosed(controller)
        runOnce()
    }

    override fun onAdFailed(controller: AdController) {
        super.onAdFailed(controller)
        runOnce()
    }

    private fun runOnce() {
        if (done) return
        done = true
        next.invoke()
    }
}
