/*
 * Supplies rows for a collection widget. onCreate fills ten placeholder items and then blocks for
 * three seconds. getViewAt builds each row from its item text and attaches a fill-in intent that
 * carries the row position. onDestroy clears the list.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.belveto.mmbz.R

/**
 * 获取Item数据工厂
 */
class WidgetListFactory(mContext: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private val context: Context = mContext
    private val items: MutableList<WidgetItem> = ArrayList()

    private val appWidgetId: Int

    init {
        // Falls back to INVALID_APPWIDGET_ID when the launching intent lacks the extra.
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), AppWidgetManager.INVALID_APPWIDGET_ID)
    }

    override fun onCreate() {
        // 模拟数据
        for (j in 0 until ITEM_COUNT) {
            // Produces the texts "0!" through "9!".
            items.add(WidgetItem("$j!"))
        }

        // 休眠3s，模拟耗时
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDataSetChanged() {
    }

    override fun onDestroy() {
        // 释放资源
        items.clear()
    }

    override fun getCount(): Int {
        // Fixed at ITEM_COUNT, which matches the ten items onCreate adds.
        return ITEM_COUNT
    }

    override fun getViewAt(position: Int): RemoteViews {
        // 从数据源获取数据，填充控件
        val rv = RemoteViews(context.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, items[position].text)

        // 点击时把位置带给 fillInIntent
        val bundle = Bundle()
        bundle.putInt(StringDecoder.decode(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(bundle)
        // The host merges this fill-in intent into the pending intent template set on the
        // collection view, so a click delivers the row position.
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

        return rv
    }

    override fun getViewTypeCount(): Int {
        // Every row uses the same test_widget_item layout.
        return 1
    }

    override fun getItemId(position: Int): Long {
        // Positions double as ids. They stay stable because the item order never changes after
        // onCreate.
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getLoadingView(): RemoteViews? {
        // 传null使用默认加载视图
        return null
    }

    companion object {
        private const val ITEM_COUNT = 10
    }
}
