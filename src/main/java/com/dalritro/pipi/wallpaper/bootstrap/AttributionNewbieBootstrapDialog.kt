/*
 * Shows a full-screen, two-step guide that first offers setting a wallpaper and then a skin,
 * reporting each display and tap through EventTracker tagged with wallpaperId. The companion's
 * show() is the entry point: it checks a process-wide flag, then builds the dialog through
 * DialogHelper. onCreate picks the starting step from showType and wires three click targets. The
 * blank area moves from the wallpaper step to the skin step, and a second tap closes the dialog;
 * the two buttons close it and hand control back through Listener. Once the skin step has been
 * shown, the flag is true and show() does nothing.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener?,
    // 0为拉起壁纸界面，1为拉起皮肤界面
    var showType: Int = 0
) : BaseFullScreenPopupView(context) {

    /**
     * SKIN_SET lives only in memory, so every instance in the process shares it and it resets when
     * the process restarts; nothing here persists it.
     */
    companion object {
        // 是否已进入过皮肤设置步骤
        private var SKIN_SET: Boolean = false
        fun isSkinSet(): Boolean {
            return SKIN_SET
        }

        fun setSkinSet(isSet: Boolean) {
            SKIN_SET = isSet
        }

        fun show(
            activity: Activity,
            wallpaperId: Int,
            listener: Listener,
            showType: Int = 0
        ) {
            // Once any dialog has reached the skin step, later calls return early, so the guide
            // stays hidden until setSkinSet(false) is called.
            if (AttributionNewbieBootstrapDialog.isSkinSet()) {
                return
            }
            // The dialog is built with setCancelable(false), so the taps wired in onCreate are the
            // ways out that this code provides.
            DialogHelper.Builder(activity).setCancelable(false)
                .asCustom(
                    AttributionNewbieBootstrapDialog(
                        activity,
                        wallpaperId,
                        listener,
                        showType
                    )
                ).show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_attribution_newbie_bootstrap

    override fun onCreate() {
        // Only 0 selects the first tracking branch. Any other value, e.g. 2, logs the second
        // event, yet the step switch below runs only for exactly 1, so 2 still opens on the
        // wallpaper step.
        if (showType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    fromPageName = StringDecoder.decode(""),
                    cpId = wallpaperId.toString(),
                )
            )
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    fromPageName = StringDecoder.decode(""),
                    cpId = wallpaperId.toString(),
                )
            )
        }
        // 直接进入皮肤设置步骤
        if (showType == 1) {
            // The flag is set before any tap, so even if this dialog is closed at once, show()
            // will refuse to open another.
            SKIN_SET = true
            findViewById<TextView>(R.id.setWallpaper).visibility = GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = GONE
            findViewById<TextView>(R.id.setSkin).visibility = VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = VISIBLE
        }
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            // The visibility of setWallpaper doubles as the step state: visible means the
            // wallpaper step, hidden means the skin step is already showing.
            if (findViewById<TextView>(R.id.setWallpaper).visibility == VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = GONE
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        elementId = StringDecoder.decode(""),
                        elementName = StringDecoder.decode(""),
                        fromPage = StringDecoder.decode(""),
                        fromPageName = StringDecoder.decode(""),
                        cpId = wallpaperId.toString(),
                    )
                )
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        elementId = StringDecoder.decode(""),
                        elementName = StringDecoder.decode(""),
                        fromPage = StringDecoder.decode(""),
                        fromPageName = StringDecoder.decode(""),
                        cpId = wallpaperId.toString(),
                    )
                )
                findViewById<TextView>(R.id.setSkin).visibility = VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = VISIBLE
                // Reaching the skin step by tapping the blank area counts the same as opening with
                // showType 1.
                SKIN_SET = true
            } else {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        elementId = StringDecoder.decode(""),
                        elementName = StringDecoder.decode(""),
                        fromPage = StringDecoder.decode(""),
                        fromPageName = StringDecoder.decode(""),
                        cpId = wallpaperId.toString(),
                    )
                )
                // Closing from the blank area on the skin step calls neither listener callback.
                dismiss()
            }
        }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    fromPageName = StringDecoder.decode(""),
                    cpId = wallpaperId.toString(),
                )
            )
            // Choosing the wallpaper does not set SKIN_SET, so a later show() call can open the
            // guide again.
            dismiss()
            // The constructor accepts a null listener, in which case the callback is skipped;
            // show() always passes a non-null one.
            listener?.onWallpaperSet()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    elementId = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    fromPage = StringDecoder.decode(""),
                    fromPageName = StringDecoder.decode(""),
                    cpId = wallpaperId.toString(),
                )
            )
            dismiss()
            listener?.onSkinSet()
        }
    }

    /**
     * Each callback fires after dismiss(), one per button, so the receiver runs with the dialog
     * already closing.
     */
    interface Listener {
        fun onWallpaperSet()
        fun onSkinSet()
    }
}
