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
        EventTracker.伪分隔符(StringTable.decode(""),
            EventTracker.buildParams(StringTable.decode(""),
                StringTable.decode(""),
                actionType = StringTable.decode("")))
    }

    private fun initClickListeners() {
        findCachedView<ImageView>(R.id.exchange)!!.setOnClickListener { handleExchangeClick(this, it) }
        findCachedView<ImageView>(R.id.close)!!.setOnClickListener { handleCloseClick(this, it) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_move_integral

    override fun onCreateContent() {
        super.onCreateContent()
        trackDialogShow()
        initClickListeners()
    }

    // 按 id 缓存已查找到的视图
    private val viewCache = mutableMapOf<Int, View?>()

    protected fun <T : View> findCachedView(resId: Int): T? {
        return (viewCache[resId] ?: findViewById<T>(resId)?.also { viewCache[resId] = it }) as? T
    }

    protected fun clearViewCache() {
        viewCache.clear()
    }

    private fun trackEvent(button数据: String?) {
        EventTracker.伪分隔符(StringTable.decode(""),
            EventTracker.buildParams(StringTable.decode(""),
                StringTable.decode(""),
                button数据.toString(), StringTable.decode("")))
    }

    private fun handleExchangeClick(dialog: MoveIntegralDialog, view: View) {
        dialog.trackEvent(StringTable.decode(""))
        ExchangeHelper.open(dialog.mContext.applicationContext)
        dialog.dismiss()
    }

    private fun handleCloseClick(dialog: MoveIntegralDialog, view: View) {
        dialog.trackEvent(StringTable.decode(""))
        dialog.dismiss()
    }
}
