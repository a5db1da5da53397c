/*
 * Declares the settings operations a widget editor can receive, covering title, paging, colors,
 * icons, padding, quick-start apps, wallpaper, sound and config save or reset. Every member has a
 * default body, so implementers override only the calls they support and the rest do nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WidgetSettingsView {
    fun setTitle(title: String) {}
    fun clearAll() {}
    fun setChangeListener(listener: ChangeListener) {}
    fun setPageIndex(index: Int) {}
    fun showColorPicker() {}
    fun setIconColumnNum(bean: IconColumnNumBean) {}
    fun setBackgroundChooser(chooser: BackgroundColorChoose) {}

    fun setWidgetPadding(padding: Int) {}
    fun saveConfig() {}
    fun setIconCorner(corner: EditConfig.IconCorner) {}

    fun setBackgroundColor(color: ColorBean) {}
    /**
     * The default returns null, so callers must handle an implementation with no quick-start list.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? = null
    fun addQuickStartApp(app: QuickStartAppBean) {}
    fun notifyDataChanged() {}
    fun setBackgroundAlpha(alpha: Int) {}
    fun setWallpaperPath(path: String) {}
    fun setIconSize(width: Int, height: Int) {}
    fun setShowLabel(show: Boolean) {}
    fun setShowTime(visible: Boolean) {}
    fun setSoundEnabled(enabled: Boolean) {}
    fun resetConfig() {}

    fun refreshWidget() {}
}
