/*
 * Receives the widget's click broadcasts. Each broadcast first goes to the base class, then an int
 * extra is mapped to an EventType. Missing or unknown codes stop there. Most events start an
 * activity in a new task. The change event instead rebuilds the widget's views for the widget id
 * carried in the intent, using the bean from createWidgetBean.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct
import com.dalritro.pipi.wallpaper.mine.WallPaperListAct
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import unnamed.DayRecommendNavigator
import unnamed.StringDecoder

/**
 * Quick-entry widget: subject, history, search, collection entries and two daily wallpapers.
 * Its clicks come back here as broadcasts carrying an [EventType] code.
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6);

        companion object {
            /**
             * Linear search over the constants, returning null for any unmatched code, including
             * the -1 default used when the extra is absent.
             */
            fun of(code: Int): EventType? = values().firstOrNull { it.code == code }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super runs first for every broadcast, including ones this class then ignores.
        super.onReceive(context, intent)
        if (context == null || intent == null) return
        // same extra keys as QuickEntryRemoteViews puts them
        val event = EventType.of(intent.getIntExtra(StringDecoder.decode(""), -1)) ?: return
        val target = when (event) {
            EventType.CLICK_SUBJECT -> Intent(context, MyAttentionSubjectAct::class.java)
            EventType.CLICK_RECORDING -> Intent(context, HasSetHistoryActivity::class.java)
            EventType.CLICK_SEARCH -> Intent(context, SearchActivity::class.java)
            EventType.CLICK_COLLECTION -> Intent(context, WallPaperListAct::class.java)
            EventType.CLICK_IMG_LAYOUT -> DayRecommendNavigator.createIntent(context)
            EventType.CLICK_CHANGE -> {
                val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                // -1 is the default when the intent carries no widget id, and in that case nothing
                // is refreshed.
                if (appWidgetId != -1) QuickEntryRemoteViews(context, createWidgetBean(appWidgetId)).refreshAll()
                // Returning here keeps the change event from starting any activity.
                return
            }
        }
        // A receiver's context is not an Activity, so NEW_TASK is needed to start the target.
        context.startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decode("")
        }
    }
}
