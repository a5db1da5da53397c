/*
 * Handles taps on notification actions: it reads an integer action id from the intent and passes
 * control to one of four handlers. Each handler logs and shows a toast through Tag.logAndToast,
 * and then calls WallpaperListPresenter. Three of the handlers also record a tracking event
 * through reportEvent. The sound handler additionally changes WallPaperModuleHelper's sound flag
 * and starts or stops VideoWallpaperService, so that action reaches beyond the presenter.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperListPresenter

class OperateNotificationBroadcast: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, and an id that matches no branch does nothing, because the
        // when has no else branch.
        val pendingIntentEnum = intent.getIntExtra(StringDecoder.decode(""), -1)
        when (pendingIntentEnum) {
            PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }
            PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }
            PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }
            PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    private fun handleLayoutBackground() {
        Tag.logAndToast(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        WallpaperListPresenter.setLayoutBackground()
    }

    /**
     * Every event sent from here has the same fixed fields, and only actionContent changes, so the
     * handlers tell their events apart by the string they pass in.
     */
    private fun reportEvent(actionContent: String) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventSubsection = StringDecoder.decode(""),
            actionContent = actionContent
        ))
    }

    private fun handleSwitchPreview() {
        Tag.logAndToast(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        WallpaperListPresenter.switchPreview()
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.logAndToast(StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""))
        // A missing flag counts as false, so an intent without it takes the sound-off path.
        val isSoundHappen = intent.getBooleanExtra(StringDecoder.decode(""), false)
        // The module sound flag and the preview sound are always set to opposite values, and the
        // video service runs only while the module sound is on.
        if (isSoundHappen) {
            WallPaperModuleHelper.setSoundEnabled(true)
            WallpaperListPresenter.setPreviewSound(false)
            VideoWallpaperService.start(context)
        } else {
            WallPaperModuleHelper.setSoundEnabled(false)
            WallpaperListPresenter.setPreviewSound(true)
            VideoWallpaperService.stop(context)
        }
    }

    /**
     * Unlike the other handlers, this one sends no tracking event and only logs before it calls
     * the presenter.
     */
    private fun handleTimeSwitchPreview() {
        Tag.logAndToast(StringDecoder.decode(""))
        WallpaperListPresenter.timeSwitchPreview()
    }
}
