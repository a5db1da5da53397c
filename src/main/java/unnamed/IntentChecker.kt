package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Intents to the app's pages by [PageTag] id, for the ways in from outside (push, widgets, app links):
 * such a page goes back to the main screen when closed.
 */
object IntentChecker {

    const val EXTRA_FROM_EXTERNAL = "intent_from_external"
    const val EXTRA_PAGE_ID = "intent_page_id"

    private const val PKG = "com.dalritro.pipi.wallpaper."
    private val pages = mapOf(
        PageTag.MAIN to PKG + "main.MainActivity",
        PageTag.TEXT_LOCK_LIST_VIEW to PKG + "lock.TextLockMainActivity",
        PageTag.VIDEO_COMMUNITY to PKG + "video_community.VideoCommunityListAct",
        PageTag.CHARGE_ANIM to PKG + "home.act.Wallpaper4ChargeActivity",
        PageTag.DAY_RECOMMEND to PKG + "recommend.day.DayRecommendActivity",
        PageTag.TOUCH_WALLPAPER_LIST to PKG + "touch_wallpaper.TouchWallpaperListAct",
        PageTag.TRANSPARENT to PKG + "transparent.TransparentActivity",
        PageTag.SEARCH to PKG + "search.SearchActivity"
    )

    /** The page of [pageId] (the main screen for a page that has no screen of its own). */
    @JvmStatic
    fun createIntent(context: Context, pageId: Int): Intent {
        val tag = PageTag.values().firstOrNull { it.id == pageId } ?: PageTag.MAIN
        val className = pages[tag] ?: pages.getValue(PageTag.MAIN)
        return Intent().setClassName(context.packageName, className)
            .putExtra(EXTRA_PAGE_ID, tag.id)
            .putExtra(EXTRA_FROM_EXTERNAL, tag != PageTag.MAIN)
    }

    @JvmStatic
    fun buildPageIntent(context: Context, pageId: Int): Intent = createIntent(context, pageId)

    @JvmStatic
    fun isFromExternal(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_FROM_EXTERNAL, false) == true

    @JvmStatic
    fun needBackToMain(intent: Intent?): Boolean = isFromExternal(intent)
}
