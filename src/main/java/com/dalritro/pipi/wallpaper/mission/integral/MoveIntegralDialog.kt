/*
 * Shows a full-screen points dialog with an exchange button and a close button. Creating the
 * content logs a show event and wires both buttons. Each tap logs its own event through trackEvent
 * before the dialog is dismissed, and the exchange tap also opens ExchangeHelper.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.ExchangeHelper
import unnamed.StringTable

/**
 * 积分弹窗，提供兑换和关闭按钮
 */
class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    private fun trackDialogShow() {
        EventTracker.track(StringTable.decode(""),
            EventTracker.buildParams(StringTable.decode(""),
                StringTable.decode(""),
                actionType = StringTable.decode("")))
    }

    /**
     * Both views are fetched with !!, so a layout without exchange or close throws at creation.
     * Each listener passes this dialog to its handler.
     */
    private fun initClickListeners() {
        findCachedView<ImageView>(R.id.exchange)!!.setOnClickListener { handleExchangeClick(this, it) }
        findCachedView<ImageView>(R.id.close)!!.setOnClickListener { handleCloseClick(this, it) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_move_integral

    /**
     * The base setup runs first, then the show event is logged, then listeners are attached, so
     * each creation of the content logs one show event.
     */
    override fun onCreateContent() {
        super.onCreateContent()
        trackDialogShow()
        initClickListeners()
    }

    /**
     * toString on the nullable argument turns null into the text "null" instead of failing.
     */
    private fun trackEvent(button数据: String?) {
        EventTracker.track(StringTable.decode(""),
            EventTracker.buildParams(StringTable.decode(""),
                StringTable.decode(""),
                button数据.toString(), StringTable.decode("")))
    }

    private fun handleExchangeClick(dialog: MoveIntegralDialog, view: View) {
        dialog.trackEvent(StringTable.decode(""))
        // The application context is passed, not the activity. The dismiss on the next line runs
        // only if open returns without throwing.
        ExchangeHelper.open(dialog.mContext.applicationContext)
        dialog.dismiss()
    }

    private fun handleCloseClick(dialog: MoveIntegralDialog, view: View) {
        dialog.trackEvent(StringTable.decode(""))
        dialog.dismiss()
    }
}
