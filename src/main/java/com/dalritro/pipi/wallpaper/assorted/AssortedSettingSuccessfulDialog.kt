/*
 * A centered popup tied to an activity and an object id: on creation it styles tv2 as three
 * coloured text segments, hides tv3, records one impression event and wires the confirm and close
 * buttons. Each button records a tracking event with its own event type, then dismisses. All view
 * lookups go through a per-instance id-to-view map that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String
) : BaseCenterPopupView(activity) {

    @JvmField
    val viewCacheLocal: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate() {
        super.onCreate()
        setupSpans()
        setupClickListeners()
    }

    // --- UI 组装 ---

    private fun setupSpans() {
        val tv2 = findCachedView<View>(R.id.tv2) as TextView
        // post defers the span work to the view's message queue, and the lambda fetches tv2 again
        // through the cache.
        tv2.post {
            // Each setForegroundColor colours the segment appended just before it, and create()
            // writes the result into the TextView.
            SpanUtils.with(findCachedView<View>(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        (findCachedView<View>(R.id.tv3) as TextView).visibility = View.GONE
    }

    private fun setupClickListeners() {
        (findCachedView<View>(R.id.tvSure) as TextView).setOnClickListener {
            // Both buttons dismiss, but each sends a different event type so the two choices can
            // be told apart.
            trackSelection(StringDecoder.decode(""))
            dismiss()
        }
        (findCachedView<View>(R.id.imgSettingClose) as ImageView).setOnClickListener {
            trackSelection(StringDecoder.decode(""))
            dismiss()
        }
        // The impression event omits eventType, and it fires on every onCreate because
        // setupClickListeners runs there.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                provider = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                tab = StringDecoder.decode(""),
                object_id = object_id
            )
        )
    }

    // --- 数据埋点 ---

    private fun trackSelection(eventType: String) {
        // Uses the same event name, provider, page and tab as the impression event, adding only
        // the eventType.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                provider = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventType = eventType,
                tab = StringDecoder.decode(""),
                object_id = object_id
            )
        )
    }

    // --- 生命周期 ---

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    override fun clearViewCache() {
        viewCacheLocal.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(viewId: Int): T? {
        // On a miss it falls back to findViewById. A null result is not stored, so later calls try
        // again.
        var view = viewCacheLocal[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCacheLocal[viewId] = view
            }
        }
        return view as T?
    }
}
