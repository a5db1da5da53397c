/*
 * Shows a bottom-sheet popup with the subscription rules for the presenter's product and reports
 * the user's choice through the callback. Tapping the close icon reports 0 and tapping the agree
 * button reports 1, and each then dismisses the popup. On creation the rule text is filled with
 * today's date and the date at the end of the free period. The agree button then stays disabled
 * through a one-second countdown. Showing, closing and agreeing each send analytics, and all view
 * lookups go through a small id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AccountState
import unnamed.Callback4
import unnamed.ClickTracker
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipPayPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class SubscriptionRuleDialog(
    private val productParam: VipPayPresenter,
    private val resultCallback: Callback4<Int>,
) : BottomPopupView(productParam.activity) {

    /**
     * Views found by id, kept so that repeated lookups skip the hierarchy search; only non-null
     * results are stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Seconds the agree button stays locked; falls back to 3 when there is no ad config or it
     * holds no value.
     */
    private var countdown = AdManager.getAdConfig()?.alipayRemainTime ?: 3

    /**
     * One tick: it decrements the count, then refreshAgreeButton posts it again while the count is
     * above zero, so ticks keep chaining until the count reaches zero.
     */
    private val countdownRunnable = Runnable {
        countdown -= 1
        refreshAgreeButton()
    }

    override fun onCreate() {
        super.onCreate()

        bindRuleText()
        // Shows the first countdown value and schedules the first tick.
        refreshAgreeButton()
    }

    override fun onShow() {
        super.onShow()

        ClickTracker.track(
            AccountState.getUserId(),
            productParam.vipProduct.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
        )
        EventTracker.trackEvent(
            productParam.eventHelper?.eventName ?: "",
            EventTracker.copy(
                product_type = productParam.eventHelper?.activityType ?: "",
                activity_page = StringDecoder.decode(""),
                activity_index = StringDecoder.decode(""),
                content_type = productParam.vipProduct.showGoodsName ?: "",
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss();
        // Removes any pending tick so the countdown stops updating the view after the popup
        // closes.
        findCachedView<TextView>(R.id.tvAgree)!!.removeCallbacks(countdownRunnable)
    }

    /**
     * While countdown is above 0, shows the remaining seconds, keeps the button disabled and
     * schedules the next tick one second later. At zero or below, it shows the final label and
     * enables the button. Example: a start of 3 shows 3, 2, 1, and the button becomes tappable
     * about three seconds after creation; a start of 0 enables it at once.
     */
    private fun refreshAgreeButton() {
        if (countdown > 0) {
            findCachedView<TextView>(R.id.tvAgree)!!.text =
                StringDecoder.decode("") + countdown + StringDecoder.decode("")
            findCachedView<TextView>(R.id.tvAgree)!!.postDelayed(countdownRunnable, 1000)
            findCachedView<TextView>(R.id.tvAgree)!!.isEnabled = false
        } else {
            findCachedView<TextView>(R.id.tvAgree)!!.text = StringDecoder.decode("")
            findCachedView<TextView>(R.id.tvAgree)!!.isEnabled = true
        }
    }

    private fun bindRuleText() {
        val dateFormatter = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        val currentDate = TimeUtils.date2String(calendar.time, dateFormatter)
        val freeDayType = productParam.vipProduct.freeDayType

        // unit of the free period: 2 = hours, 3 = minutes, otherwise days
        val field = when (freeDayType) {
            2 -> Calendar.HOUR_OF_DAY
            3 -> Calendar.MINUTE
            else -> Calendar.DATE
        }

        // Moves the calendar forward by freeDay units. For example, freeDayType 2 with freeDay 24
        // gives a time 24 hours from now; the same formatter renders both dates.
        calendar.add(field, productParam.vipProduct.freeDay)
        val nextDate = TimeUtils.date2String(calendar.time, dateFormatter)
        val text = productParam.vipProduct.commodityAttention ?: ""
        // commodityAttention is used as a format pattern that receives the current date and the
        // end date, in that order; a null or empty pattern leaves the rule text blank.
        findCachedView<TextView>(R.id.tvRule)!!.text = if (text.isNotEmpty()) {
            String.format(text, currentDate, nextDate)
        } else {
            ""
        }

        findCachedView<ImageView>(R.id.ivClose)!!.setOnClickListener {
            EventTracker.trackEvent(
                productParam.eventHelper?.eventName ?: "",
                EventTracker.copy(
                    productParam.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    productParam.vipProduct.showGoodsName ?: "",
                )
            )
            // 0 tells the caller the user closed the dialog without agreeing.
            resultCallback.call(0)
            dismiss();
        }

        findCachedView<TextView>(R.id.tvAgree)!!.setOnClickListener {
            ClickTracker.track(
                AccountState.getUserId(),
                productParam.vipProduct.showGoodsId,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
            EventTracker.trackEvent(
                productParam.eventHelper?.eventName ?: "",
                EventTracker.copy(
                    productParam.eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    productParam.vipProduct.showGoodsName ?: "",
                )
            )
            // 1 tells the caller the user agreed.
            resultCallback.call(1);
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_subscription_rule

    /**
     * Returns the cached view for the id; otherwise it searches the popup's hierarchy and caches a
     * hit. A miss returns null and is searched again next time. The cast to T is unchecked, so
     * asking for the wrong type fails where the result is used, not here.
     */
    fun <T : View> findCachedView(viewId: Int): T? {
        val view = viewCache[viewId]
        return if (view != null) {
            view as T?
        } else {
            val foundView = findViewById<T?>(viewId)
            if (foundView != null) {
                viewCache[viewId] = foundView
            }
            foundView
        }
    }

    /**
     * Empties the cache so that later lookups search the hierarchy again.
     */
    fun cleanCachedViews() {
        viewCache.clear()
    }
}
