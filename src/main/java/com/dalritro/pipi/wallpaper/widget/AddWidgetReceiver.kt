/*
 * Handles a broadcast carrying an add-widget request code. It reads the integer extra and logs it.
 * When the value equals the code of the PUSH, QUICK_ENTRY, WEEK or ICON entry of
 * AddWidgetRequestCode, it logs a tracking event tagged with that entry's des. Any other value
 * only produces the log line.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import unnamed.StringTable

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE = StringTable.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields null, which never equals an Int code; an intent without the extra
        // yields 0.
        val requestCode = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)
        Tag.logTag(StringTable.decode("") + requestCode)
        if (requestCode == AddWidgetRequestCode.PUSH.code) {
            sendRequest(AddWidgetRequestCode.PUSH)
        } else if (requestCode == AddWidgetRequestCode.QUICK_ENTRY.code) {
            sendRequest(AddWidgetRequestCode.QUICK_ENTRY)
        } else if (requestCode == AddWidgetRequestCode.WEEK.code) {
            sendRequest(AddWidgetRequestCode.WEEK)
        } else if (requestCode == AddWidgetRequestCode.ICON.code) {
            sendRequest(AddWidgetRequestCode.ICON)
        }
    }

    private fun sendRequest(code: AddWidgetRequestCode) {
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                StringTable.decode(""),
                code.des
            )
        )
    }
}
