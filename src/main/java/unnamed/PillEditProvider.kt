/*
 * Edit-page preview for the battery panel styles. One BatteryViewLogic draws the view, and one
 * BatteryCustomConfig holds the background colour, alpha and text colour. Every update method
 * writes the config first and then pushes the same value into the logic. This keeps the preview
 * and the JSON from toJson in step.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * 电量面板（胶囊、熊猫、怪脸、表情、奶茶熊）的编辑预览
 */
class PillEditProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    private val logic = BatteryViewLogic(dn)

    private val batteryConfig: BatteryCustomConfig by lazy {
        // Lazy, so the saved settings are parsed on first use. When dn yields none, defaults are
        // built from the style's code. That one object then takes every later edit and is what
        // toJson serialises.
        dn.fromConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.fromCode(dn.code)
    }

    override fun createContentView(context: Context): View = logic.createView(context, appWidgetPo)

    override fun toJson(): String = GsonUtils.toJson(batteryConfig)

    /**
     * The edit controls come in this order, each seeded from the current config values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(batteryConfig.backgroundColor),
        EditConfig.Alpha(batteryConfig.alpha),
        EditConfig.TextColor(batteryConfig.textColor)
    )

    /**
     * Re-reads the battery level and then re-applies all three stored settings, so a refresh shows
     * every edit made through the update methods.
     */
    override fun refreshView(context: Context) {
        logic.updateBatteryLevel()
        logic.updateBackgroundColor(batteryConfig.backgroundColor)
        logic.updateBackgroundLevel(batteryConfig.alpha)
        logic.updateTextColor(batteryConfig.textColor)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        batteryConfig.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun updateAlpha(alpha: Int) {
        batteryConfig.alpha = alpha
        logic.updateBackgroundLevel(alpha)
    }

    override fun updateTextColor(bean: ColorBean) {
        batteryConfig.textColor = bean
        logic.updateTextColor(bean)
    }
}
