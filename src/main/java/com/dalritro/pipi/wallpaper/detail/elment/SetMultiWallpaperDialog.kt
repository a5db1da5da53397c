/*
 * Shows a bottom sheet that lets the user pick whether the wallpaper plays sound and whether it is
 * applied as a single or a multi wallpaper, then passes both choices to callBack. The voice and
 * mode fields hold the current choices. Inside this class they change only through updateVoiceUi
 * and updateModeUi, and each of those also restyles its pair of option views. Voice starts from
 * the mute flag stored in WallPaperModuleHelper, mode starts at 1, and onCreate applies both
 * before binding the listeners. Tapping tvSet dismisses the sheet, saves the voice choice back to
 * the helper as a mute flag, and hands voice and mode to callBack.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_set_multi_wallaper.view.*
import unnamed.CallbackResult
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * callBack receives the voice flag and the mode; its CallbackResult return value is not used in
 * this class.
 */
class SetMultiWallpaperDialog(mContext: Context, var callBack: (Boolean, mode: Int) -> CallbackResult) :
    BaseBottomPopupView(mContext) {

    // The helper keeps the mute flag, which is the inverse of voice
    var voice: Boolean = !WallPaperModuleHelper.isMute()

    /**
     * 1单壁纸   2多壁纸
     */
    var mode: Int = 1

    /**
     * The views are styled from the initial field values before any click can change them, so the
     * sheet opens showing the stored sound setting.
     */
    override fun onCreate() {
        super.onCreate()
        updateVoiceUi(voice)
        updateModeUi(mode)
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_set_multi_wallaper

    /**
     * Voice and mode taps only record an event and update local state. Nothing is saved until
     * tvSet is tapped, and imgClose dismisses without saving or calling back.
     */
    private fun bindClickListeners() {
        imgClose.setOnClickListener {
            dismiss()
        }
        clVoiceYes.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceUi(true)
        }
        clVoiceNo.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateVoiceUi(false)
        }
        clSingle.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeUi(1)
        }
        clMulti.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            updateModeUi(2)
        }
        tvSet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // The helper stores mute rather than voice, so the value is negated: voice true is
            // saved as mute false. This runs before callBack, so the callback already sees the new
            // setting.
            WallPaperModuleHelper.setMute(!voice)
            callBack.invoke(voice, mode)
        }
    }

    /**
     * Sets voice before branching, so the tvSet handler later reads this choice. The chosen option
     * gets the common background and button colour, and the other gets the f4f5f6 background and
     * black text.
     */
    private fun updateVoiceUi(voiceEnabled: Boolean) {
        voice = voiceEnabled
        if (voice) {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.black))
        } else {
            clVoiceYes.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvVoiceYes.setTextColor(context.resources.getColor(R.color.black))
            clVoiceNo.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvVoiceNo.setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * Only a mode of exactly 1 highlights the single option. Any other value highlights multi; for
     * example, passing 3 styles multi but stores 3 in mode, and that 3 then reaches callBack.
     */
    private fun updateModeUi(newMode: Int) {
        mode = newMode
        if (mode == 1) {
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvSingle.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvMulti.setTextColor(context.resources.getColor(R.color.black))
        } else {
            clMulti.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            tvMulti.setTextColor(context.resources.getColor(R.color.bg_common_button))
            clSingle.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            tvSingle.setTextColor(context.resources.getColor(R.color.black))
        }
    }
}
