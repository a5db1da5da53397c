/*
 * Selects the RemoteViews implementation for a widget bean. createDefault always builds a
 * dynamic-wallpaper view. createByCode logs the bean's code and widget id, then matches bean.code
 * against a sequence of decoded keys and builds the matching class. Codes that match no key fall
 * back to DefaultWidgetRemoteViews, and two branches also replace bean.name first.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

object RemoteViewsFactory {

    /**
     * Ignores bean.code entirely; the bean is only passed on to the constructor.
     */
    fun createDefault(context: Context, bean: WidgetBean): BaseRemoteViews {
        return DynamicWallpaperRemoteViews(context, bean)
    }

    fun createByCode(context: Context, bean: WidgetBean): BaseRemoteViews {
        // Logging happens before matching, so the code and id are recorded even when the code
        // falls through to the default view.
        Tag.logTag(StringCodec.decode("") + bean.code + StringCodec.decode("") + bean.appWidgetId + " ")

        // The when expression tests branches from top to bottom and takes the first key equal to
        // bean.code. If two keys decode to the same text, only the earlier class can ever be
        // built.
        return when (bean.code) {
            StringCodec.decode("") -> ClockRemoteViews(context, bean)
            StringCodec.decode("") -> IconRemoteViews(context, bean)
            StringCodec.decode("") -> CalendarRemoteViews(context, bean)
            // Sets name on the caller's bean instance before constructing QuickEntryRemoteViews,
            // so the change lasts beyond this call and is what the new view receives.
            StringCodec.decode("") -> {
                bean.name = StringCodec.decode("")
                QuickEntryRemoteViews(context, bean)
            }
            StringCodec.decode("") -> WeatherRemoteViews(context, bean)
            // Follows the same pattern as the quick-entry branch: the bean's name is replaced
            // before WeekRemoteViews is created from it.
            StringCodec.decode("") -> {
                bean.name = StringCodec.decode("")
                WeekRemoteViews(context, bean)
            }
            StringCodec.decode("") -> NoteRemoteViews(context, bean)
            StringCodec.decode("") -> PhotoRemoteViews(context, bean)
            StringCodec.decode("") -> DayRemoteViews2(context, bean)
            StringCodec.decode("") -> TodoRemoteViews(context, bean)
            StringCodec.decode("") -> ScheduleRemoteViews(context, bean)
            StringCodec.decode("") -> BatteryMemoryRemoteViews(context, bean)
            StringCodec.decode("") -> TimerRemoteViews(context, bean)
            StringCodec.decode("") -> DayRemoteViews3(context, bean)
            StringCodec.decode("") -> ConstellationRemoteViews(context, bean)
            StringCodec.decode("") -> HoroscopeRemoteViews(context, bean)
            StringCodec.decode("") -> LunarRemoteViews(context, bean)
            StringCodec.decode("") -> DateTimeRemoteViews(context, bean)
            StringCodec.decode("") -> ClockWeekRemoteViews(context, bean)
            StringCodec.decode("") -> WorldClockRemoteViews(context, bean)
            StringCodec.decode("") -> StopwatchRemoteViews(context, bean)
            StringCodec.decode("") -> WeatherDailyRemoteViews(context, bean)
            StringCodec.decode("") -> WeatherHourlyRemoteViews(context, bean)
            StringCodec.decode("") -> AirQualityRemoteViews(context, bean)
            StringCodec.decode("") -> BatteryRemoteViews(context, bean)
            StringCodec.decode("") -> StepsRemoteViews(context, bean)
            StringCodec.decode("") -> DayRemoteViews(context, bean)
            StringCodec.decode("") -> PhotoAlbumRemoteViews(context, bean)
            StringCodec.decode("") -> QuoteRemoteViews(context, bean)
            StringCodec.decode("") -> PoemRemoteViews(context, bean)
            StringCodec.decode("") -> CalendarMonthRemoteViews(context, bean)
            StringCodec.decode("") -> CalendarWeekRemoteViews(context, bean)
            StringCodec.decode("") -> ShortcutRemoteViews(context, bean)
            // This is the last listed key. Any code matching none of the keys reaches the else
            // branch and gets DefaultWidgetRemoteViews, whose layout then depends on rowNum and
            // colNum.
            StringCodec.decode("") -> AppShortcutRemoteViews(context, bean)
            else -> DefaultWidgetRemoteViews(context, bean)
        }
    }
}
