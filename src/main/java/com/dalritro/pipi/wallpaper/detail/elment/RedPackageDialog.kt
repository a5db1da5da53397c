/*
 * Shows a red-package popup that spans the screen width and starts in a closed state with the
 * amount and description filled in. Tapping imgOpen switches it in place to an opened state, where
 * tvUse confirms the package and imgClose dismisses it. The flag call2CloseDialog links the tvUse
 * handler to onDismiss: it decides whether a dismissal counts as a close, so tvUse must clear it
 * before calling dismiss. Each tap, and the creation of the popup, also logs an event through
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringDecoder

class RedPackageDialog(
    context: Context,
    var callback: RedPackageCallback? = null,
    var redPackage: RedPackage?
): BaseCenterPopupView(context) {

    var mContext = context

    override fun getImplLayoutId() = R.layout.layout_dialog_red_package

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), actionType = StringDecoder.decode(""))
        )

        // A null package or null field leaves the text blank instead of failing.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Opening does not dismiss the dialog; it only reveals tvUse and the price.
            showOpenedState()
        }
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Keep the close callback from firing when the package is used
            call2CloseDialog = false
            this@RedPackageDialog.dismiss()
            // Because call2CloseDialog is already false, this dismissal reports only onConfirm and
            // never close.
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.createEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // call2CloseDialog stays true here, so onDismiss reports close to the callback.
            this@RedPackageDialog.dismiss()
        }
    }

    /**
     * Starts true, so every dismissal other than the tvUse path calls close(), including the close
     * button. Only the tvUse handler sets it to false, and nothing sets it back.
     */
    var call2CloseDialog = true
    /**
     * This switch goes one way only: nothing in the class restores the closed-state views.
     */
    private fun showOpenedState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }


    override fun onDismiss() {
        super.onDismiss()

        if (call2CloseDialog) {
            callback?.close()
        }
    }

    /**
     * Both the maximum and the actual width are the full screen width, so the popup fills the
     * screen horizontally.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * This class calls onConfirm from tvUse and close from onDismiss.
     */
    interface RedPackageCallback {

        fun onCancel()

        fun onConfirm()

        fun close()

    }


}
