/*
 * Runs the launch screen. initViews starts the progress bar animation, and initData asks
 * AppSdk.showNotice to show a notice. The notice callbacks decide what happens next. A finished
 * notice (code 200) records a tracking event, increments the launch count and starts the
 * presenter. A status of 2 (code 500) opens GuestModeWallpaperListAct and closes this screen. Back
 * presses are ignored while the intent flag read into isAirpodsBluetooth is true.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import kotlinx.android.synthetic.main.activity_launcher.*
import unnamed.AppSdk
import unnamed.EventTracker
import unnamed.LauncherCallback
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class MyLauncherActivity : BaseOldActivity() {
    companion object {
        @JvmField
        val constantKeyOne = StringDecoder.decode("")
        @JvmField
        val constantKeyTwo = StringDecoder.decode("")
    }

    /**
     * The extra is read on first access, when the intent is available, and defaults to false if it
     * is absent.
     */
    private val airpodsBluetoothLazy = lazy {
        intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    /**
     * The presenter is created on first use in startLoading and receives this activity.
     */
    private val launcherPresenterLazy = lazy {
        LauncherPresenter(this)
    }

    private val launcherPresenter by launcherPresenterLazy
    private val isAirpodsBluetooth by airpodsBluetoothLazy

    private fun jumpMain() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        finish()
    }

    /**
     * Turns SDK callbacks into codes: onStatus 2 gives 500, onFinished gives 200, and every other
     * status is dropped.
     */
    private fun startNativeAd(nativeRequestAdStatus: Function1<Int, Unit>) {
        AppSdk.showNotice(this, object : LauncherCallback {
            override fun onStatus(status: Int) {
                if (status == 2) {
                    nativeRequestAdStatus.invoke(500)
                }
            }

            override fun onFinished() {
                nativeRequestAdStatus.invoke(200)
            }
        })
    }

    override fun onBackPressed() {
        // When the flag is set, the press is swallowed and the user cannot leave this screen with
        // back.
        if (isAirpodsBluetooth) return
        super.onBackPressed()
    }

    override fun initViews() {
        super.initViews()
        progressLaunch.startAnimation()
    }

    /**
     * Each call sends the event and bumps the launch count before the presenter starts.
     */
    fun startLoading() {
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), tag = StringDecoder.decode("")))
        WallpaperAppState.incrementLaunchCount()

        launcherPresenter.start()
    }

    override fun initData() {
        // 200: continue loading, 500: fall back to the guest wallpaper list
        startNativeAd {
            when(it) {
                200 -> startLoading()
                // jumpMain calls finish, so back from the guest list does not return here.
                500 -> { jumpMain() }
            }
        }
    }

    override fun isFullScreen() = false

    override fun getLayoutId() = R.layout.activity_launcher
}
