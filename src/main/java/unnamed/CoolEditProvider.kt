/*
 * Edits the settings of one XPanel cool widget. Each colour or background choice is written into
 * an XPanelConfig and passed to XPanelCoolViewLogic in the same call, so the stored config and the
 * drawn widget change together. onCreate binds the view logic to the widget view and data, swaps
 * in any saved config and replays its two colours. randomBackground returns the current config as
 * JSON.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class CoolEditProvider(data: WidgetInfo) : BaseWidgetEditProvider(data) {
    private val viewLogic = XPanelCoolViewLogic(data)
    private var config = XPanelConfig.create(data.code)
    override fun setTextColor(choose: ColorBean) {
        config.textColor = choose
        viewLogic.updateTextColor(choose)
    }

    override fun changeBackground(index: Int) {
        super.changeBackground(index)
        // The background index doubles as the config's alpha, which getEditType then reports back
        // as EditConfig.Alpha.
        config.alpha = index
        viewLogic.setBackgroundIndex(index)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun getEditType(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun getLayoutPreview(code: String): Int {
        // Any code other than the 42 and 44 types, unknown codes included, gets the 22 preview
        // layout.
        return if (code == WidgetType.XPanel_Cool_42.code) {
            R.layout.layout_widget_xpanel_cool_42_1_preview
        } else if (code == WidgetType.XPanel_Cool_44.code) {
            R.layout.layout_widget_xpanel_cool_44_1_preview
        } else {
            R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }

    override fun useTwoType(code: String): Boolean {
        return true
    }

    override fun randomBackground(): String {
        return GsonUtils.toJson(config)
    }

    override fun onCreate(context: Context) {
        viewLogic.bindView(getWidgetView(), getWidgetData())
        viewLogic.refresh()
        // A null from fromConfig keeps the default built from data.code; the two setters after it
        // push the loaded colours to the view logic.
        config = getWidgetData().fromConfig(XPanelConfig::class.java) ?: config
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
    }
}
