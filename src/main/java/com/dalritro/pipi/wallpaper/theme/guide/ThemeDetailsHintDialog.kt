/*
 * Shows a bottom popup guiding the user to theme details, and reports the outcome through the
 * listener lambda: false when they choose the tutorial, true when they tap any view in
 * gpAllSelect. onCreate runs the base setup, wires the handlers in initViews and then tells
 * FeatureFlags2 that this guide was shown. Setup and each click record an event through
 * trackEvent, and each click calls the listener before dismissing.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.EventTracker
import unnamed.FeatureFlags2
import unnamed.GuideDialogHelper
import unnamed.StringDecoder

class ThemeDetailsHintDialog(var mContext: Context, var listener: (Boolean) -> Unit) : BaseBottomPopupView(mContext) {

    private fun initViews() {
        trackEvent("", StringDecoder.decode(""))

        // 教程
        findViewById<TextView>(R.id.themeDetailsGuideTutorial).setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            GuideDialogHelper.showThemeDetailsTutorial(mContext, true)
            listener(false)
            dismiss()
        }

        // 全选
        findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            // The clicked group member is compared by id, so only label_3 produces an event, while
            // any member of the group still passes true to the listener.
            if (it.id == findViewById<TextView>(R.id.label_3).id) {
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener(true)
            dismiss()
        }
    }

    private fun trackEvent(category: String, action: String) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), category, action))
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
        FeatureFlags2.onThemeDetailsGuideShown()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_details_guide
    }

    interface OnResultListener {
        fun onResult(result: Boolean)
    }
}
