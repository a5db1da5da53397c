/*
 * A bottom popup that logs a tracking event as soon as it is created, then wires three buttons.
 * Close only dismisses. Continue logs an event and dismisses. Quit logs an event, runs the
 * caller's callback, then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.EventTracker
import unnamed.StringTable

class TextLockSecretProtectionHintDialog(
    mContext: Activity,
    val listeners: ()-> Unit
): BaseBottomPopupView(mContext) {

    override fun onCreate() {
        showHintDefault("", StringTable.decode(""))
        bindClicks()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    private fun bindClicks() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.goOnSetting).setOnClickListener { onGoSettingClick(it) }
        findViewById<TextView>(R.id.quitSetting).setOnClickListener { onQuitClick(it) }
    }


    /**
     * Callers passing only a title get the default content string.
     */
    private fun showHintDefault(title: String, content: String = StringTable.decode("")) {
        showHint(title, content)
    }

    // Reports the dialog action to the event tracker
    private fun showHint(title: String, content: String) {
        EventTracker.trackEvent(
            StringTable.decode(""),
            EventTracker.buildEventParams(
                StringTable.decode(""),
                StringTable.decode(""),
                title,
                content))
    }

    private fun onCloseClick(view: View) { dismiss() }
    private fun onGoSettingClick(view: View) {
        showHintDefault(StringTable.decode(""))
        dismiss()
    }

    private fun onQuitClick(view: View) {
        showHintDefault(StringTable.decode(""))
        // The callback runs before dismiss, while the popup is still showing.
        listeners.invoke()
        dismiss()
    }
}
