/*
 * Handles launches from widgets. It reads a JSON WidgetCustomBean from the intent to choose a
 * target page, then starts that page in a new task marked as a widget launch. A separate entry
 * point pushes the same JSON type into a widget update.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * Widget 启动辅助类
 *
 * 功能：
 * 1. 处理 Widget 跳转
 * 2. 提供通用的 Widget 相关操作方法
 */
object WidgetLaunchHelper {

    // Widget 跳转标记
    @JvmField
    val EXTRA_FROM_WIDGET = StringDecoder.decode("")

    /**
     * 检查是否来自 Widget
     */
    fun isFromWidget(intent: Intent): Boolean {
        // A missing extra reads as false, so ordinary launches are not treated as widget launches.
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    /**
     * 打开目标页面
     */
    fun openTargetPage(activity: Activity, intent: Intent) {
        val customJson = intent.getStringExtra(StringDecoder.decode(""))
        var customBean: WidgetCustomBean? = null
        try {
            // A parse exception leaves customBean null, which sends the launch to PageTag.MAIN
            // below.
            customBean = GsonUtils.fromJson(customJson, WidgetCustomBean::class.java)
        } catch (e: Exception) {
        }
        val targetPage: PageTag? = customBean?.targetPage_2

        // 默认跳转主页
        val finalTargetPage = targetPage ?: PageTag.MAIN

        if (finalTargetPage == PageTag.MAIN) {
            // The main screen is refreshed only if it is already initialized; the new activity is
            // started either way.
            if (MainActivity.initialized) {
                PushMessageHandler.refreshMainActivity()
            }
        }

        val newIntent = IntentChecker.createIntent(activity, finalTargetPage.id).apply {
            putExtra(EXTRA_FROM_WIDGET, true)
            putExtra(StringDecoder.decode(""), true)
            // Assigning flags replaces any flags createIntent had set instead of adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivity(newIntent)
    }

    /**
     * 根据 JSON 中的自定义配置更新 Widget
     */
    fun addWidgetFromJson(context: Context, customJson: String) {
        // Unlike openTargetPage, parse exceptions here are not caught and reach the caller.
        val customBean = GsonUtils.fromJson(customJson, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateWidget(context, WidgetBean().apply { this.customBean = customBean })
    }
}
