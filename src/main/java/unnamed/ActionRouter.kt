package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper

/**
 * Opens the VIP page for an action that needs VIP: the page reads what was asked for from
 * [BaseVipActivity.eventHelper] (where it came from, the item to unlock).
 */
object ActionRouter {

    const val VIP_PAGE = "com.dalritro.pipi.wallpaper.vip.GrantVipAct"

    @JvmStatic
    fun route(context: Context, eventHelper: EventHelper?) {
        BaseVipActivity.eventHelper = eventHelper ?: EventHelper()
        val intent = Intent().setClassName(context.packageName, VIP_PAGE)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** For the item [item] (a widget, a wallpaper ...) the user wants. */
    @JvmStatic
    fun route(context: Context, item: ExecItem?) = route(context, EventHelper().apply { bean = item })

    @JvmStatic
    fun launch(context: Context, eventHelper: EventHelper?) = route(context, eventHelper)

    @JvmStatic
    fun navigate(context: Context, eventHelper: EventHelper?) = route(context, eventHelper)

    @JvmStatic
    fun openVip(context: Context, eventHelper: EventHelper?) = route(context, eventHelper)

    @JvmStatic
    fun openEventHelper(context: Context, eventHelper: EventHelper?) = route(context, eventHelper)

    @JvmStatic
    fun dispatch(context: Context, eventHelper: EventHelper?) = route(context, eventHelper)
}
