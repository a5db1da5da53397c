/*
 * Sequences the main screen's start-up popups, interstitial ad and ringtone offer dialogs. Two
 * flags gate the interstitial: showStartupPopups sets pageReady through markReady, and
 * enablePopupAndCheck sets popupEnabled. Each setter re-checks the gate, so the ad is tried when
 * the second of the two is set, in either order. When the ad ends or fails, the order query can
 * open the KuYin dialog, whose callbacks lead on to the success, fail or opened dialogs.
 * tryShowInsertAd is a separate ad path that shows an insert ad by chance.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdManager2
import unnamed.AdStateListener
import unnamed.ApiCallbacks
import unnamed.DialogHelper
import unnamed.EventTracker2
import unnamed.IaaState
import unnamed.KuYinCallback
import unnamed.KyState
import unnamed.PageChangedEvent
import unnamed.StringTable
import unnamed.SubjectPopupStyle
import unnamed.WallpaperAppState

class MainPopHelper(var activity: MainActivity) {
    /**
     * Set only by markReady and never reset here, so once true it stays true for this helper's
     * lifetime.
     */
    var pageReady = false
    var popupEnabled = false
    /**
     * Shown when the KuYin dialog reports it was closed; the empty callback means dismissing it
     * starts nothing further.
     */
    private fun showOpenedDialog() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(KYOpenedDialog(activity) {

            })
            .show()
    }

    /**
     * Every branch of showStartupPopups ends here, including the exception path, so the
     * interstitial gate is never left shut by the start-up flow.
     */
    private fun markReady() {
        pageReady = true
        tryShowInterstitialAd()
    }

    fun enablePopupAndCheck() {
        popupEnabled = true
        tryShowInterstitialAd()
    }

    /**
     * Shown after the success dialog closes, but only while the activity is resumed and its first
     * fragment is MainFragment. The pager jumps to page 0 without animation first, so the guide
     * opens over the main page.
     */
    private fun showKYGuideDialog() {
        if (activity.resumed2) {
            if (activity.fragments[0] is MainFragment) {
                activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
                DialogHelper.DialogBuilder(activity)
                    .setCancelable(false)
                    .asCustom(KYGuideDialog(activity))
                    .show()
            }
        }
    }

    /**
     * Offered only after the first day and only while KyState reports the ringtone feature as
     * unavailable; otherwise nothing is shown.
     */
    private fun showKuYinDialog() {
        Tag.logTag("${StringTable.get("")}${WallpaperAppState.isFirstDay()}${StringTable.get("")}${KyState.isKyAvailable()}")
        if (!WallpaperAppState.isFirstDay()) {
            if (!KyState.isKyAvailable()) {
                DialogHelper.DialogBuilder(activity)
                    .asCustom(KuYinDialog(activity, object : KuYinCallback {
                        override fun fail() {
                            showKYFailDialog()
                        }

                        override fun success() {
                            showKYSuccessDialog()
                        }

                        override fun onKuYinClosed() {
                            showOpenedDialog()
                        }
                    }))
                    .show()
            }
        }
    }

    /**
     * IAA mode with IaaState enabled skips every popup and marks the page ready at once.
     */
    fun showStartupPopups() {
        if (WallpaperAppState.isIaaMode() && IaaState.isEnabled()) {
            markReady()
        } else {
            if (!canShowGuide()) {
                markReady()
                return
            }
            try {
                if (activity.fragments[0] is MainFragment) {
                    // The subject dialog needs all three conditions: no logged-in user, a launch
                    // count of exactly 2, and isAltHashMatch(316) returning true. Any other case
                    // marks ready at once.
                    if (!WallpaperAppState.isUserLoggedIn() && WallpaperAppState.getLaunchCount() == 2 && WallpaperAppState.isAltHashMatch(
                            316
                        )
                    ) {
                        DialogHelper.DialogBuilder(activity)
                            .setStyle(SubjectPopupStyle())
                            .shadowBgColor(Color.parseColor(StringTable.get("")))
                            .asCustom(
                                GuideWallpaperSubjectDialog(
                                    activity,
                                    object : GuideWallpaperSubjectDialog.CloseCallback {
                                        // In the dialog branch, readiness waits until the dialog
                                        // is closed, so the interstitial cannot appear on top of
                                        // it.
                                        override fun close() {
                                            markReady()
                                        }
                                    })
                            )
                            .show()
                    } else {
                        markReady()
                    }
                } else {
                    markReady()
                }
            } catch (e: Exception) {
                // Any exception while checking fragments or building the dialog still marks ready,
                // so the ad flow keeps going.
                markReady()
            }
        }
    }

    /**
     * The dialog is skipped only when the parsed order has orderStatus 1. A null response, a field
     * that does not parse, or any other status shows the KuYin dialog. A failed request shows
     * nothing.
     */
    private fun queryKyOrder() {
        EventTracker2().requestOrder(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val exchangeOrderBean =
                    if (json == null) null else GsonUtils.fromJson(
                        json.optString(
                            StringTable.get("")
                        ), KyOrderBean::class.java
                    )
                if (exchangeOrderBean == null || exchangeOrderBean.orderStatus != 1) {
                    Tag.logTag("${StringTable.get("")}${exchangeOrderBean?.orderStatus}")
                    showKuYinDialog()
                }
            }

            override fun onFailed(json: JSONObject?) { }
        })
    }

    /**
     * The progress overlay is hidden on both success and failure. The callback runs only for a
     * positive day count, so a missing bean or a count of 0 opens no dialog.
     */
    private fun queryKyVip(onDaysReceived: (Int) -> Unit) {
        WallpaperAppState.showProgressOverlay(activity = activity)
        EventTracker2().requestVip(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                WallpaperAppState.hideProgressOverlay(activity)
                // The user info is refreshed on every successful reply, even when no days are
                // granted.
                WallpaperAppState.fetchUserInfo()
                val vipBean =
                    if (json == null) null else GsonUtils.fromJson(
                        json.optString(
                            StringTable.get("")
                        ), KyVipBean::class.java
                    )
                val day = vipBean?.day ?: 0
                if (day > 0) {
                    onDaysReceived(day)
                }
            }

            override fun onFailed(json: JSONObject?) {
                WallpaperAppState.hideProgressOverlay(activity)
            }
        })
    }

    /**
     * The success dialog opens only after the VIP query returns days, and it shows that count. For
     * example, a reply with 7 days sets dayNum to 7, and closing the dialog leads on to the guide
     * dialog.
     */
    private fun showKYSuccessDialog() {
        queryKyVip { day ->
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .asCustom(
                    KYSuccessDialog(activity) {
                        showKYGuideDialog()
                    }.apply {
                        dayNum = day
                    })
                .show()
        }
    }

    private fun showKYFailDialog() {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .asCustom(
                KYFailDialog(activity) {

                }
            )
            .show()
    }

    /**
     * The ad is shown only when this activity is on top of the stack.
     */
    fun tryShowInsertAd() {
        if (BaseActivity.getTop() != activity) {
            return
        }
        // Falls back to 50 when the config or the field is missing.
        val showWeight = AdManager.adConfig?.queryIndexShowProbability ?: 50
        // Show the insert ad with a probability of showWeight percent
        val random = (Math.random() * 100.0).toInt()
        Tag.logTag("${StringTable.get("")}${random}${StringTable.get("")}${showWeight}")
        // random runs from 0 to 99. With a weight of 30, values 0 to 29 show the ad, about 30
        // percent of calls. A weight of 0 never shows it, and any weight of 100 or more always
        // shows it.
        if (random < showWeight) {
            AdController.Builder(
                StringTable.get(""),
                StringTable.get(""),
                AdType.INSERT
            )
                .forceShow()
                .build()
                .show(activity)
        }
    }

    // The subject guide is currently disabled
    private fun canShowGuide(): Boolean {
        return false
    }

    /**
     * The ad is tried only when both flags are true, the user has no VIP right and no new-user
     * gift is pending.
     */
    private fun tryShowInterstitialAd() {
        Tag.logTag("${StringTable.get("")}${popupEnabled}${StringTable.get("")}${pageReady} ")
        if (!popupEnabled || !pageReady ||
            WallpaperAppState.hasAnyVipRight() ||
            NewUserGiftManage.shouldShowGift()
        ) return
        AdManager2.showAd(activity, object : AdStateListener {
            override fun onStateChanged(ase: AdStateEnum) {
                when (ase) {
                    // A failed show is handled the same way as a finished or closed ad, so the
                    // ringtone follow-up still runs when no ad appears. All other states are
                    // ignored.
                    AdStateEnum.SHOW_FAILED,
                    AdStateEnum.FINISH,
                    AdStateEnum.CLOSE -> onAdClosed()
                    else -> {}
                }
            }
        })
    }

    fun onPageChanged(event: PageChangedEvent) {
        // Only the main page tag is handled, and only by logging.
        if (event.pageTag == PageTag.MAIN.info) {
            Tag.logTag(StringTable.get(""))
        }
    }

    // After the start-up insert ad: offer the video ringtone unless it is already ordered
    fun onAdClosed() {
        queryKyOrder()
    }
}
