/*
 * Edit provider for an XPanel classic white widget that keeps an XPanelConfig in step with
 * XPanelClassicWhiteLogic. Each apply call both records the choice in config and pushes it to the
 * view, getEditConfigs exposes the current values to the editor, and serializeConfig writes config
 * out as JSON.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

class XPanelClassicWhiteWidget(dn: WidgetInfo) : BaseWidgetEditProvider(dn)  {

    private val logic = XPanelClassicWhiteLogic(dn)

    /**
     * Starts from dn.code; bind replaces it with the stored config whenever widgetInfo yields one.
     */
    private var config = XPanelConfig.parse(dn.code)

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun bind(context: Context) {
        // The view is bound and refreshed before the stored colours and alpha are reapplied, so
        // the logic has a view to update.
        logic.bindView(view, widgetInfo)
        logic.refresh()
        widgetInfo.fromConfig(XPanelConfig::class.java)?.let { config = it }
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun getPreviewLayoutRes(code: String): Int {
        // XPanel_Classic_42 and XPanel_Classic_44 codes get their own preview layouts; any other
        // code falls back to the 22 layout.
        return if (code == WidgetType.XPanel_Classic_42.code) R.layout.layout_widget_xpanel_classic_white_42_1_preview
        else if (code == WidgetType.XPanel_Classic_44.code) R.layout.layout_widget_xpanel_classic_white_44_1_preview
        else R.layout.layout_widget_xpanel_classic_white_22_1_preview
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun isAvailable(data: String): Boolean {
        return true
    }

}
