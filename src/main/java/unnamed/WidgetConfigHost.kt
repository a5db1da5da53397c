/*
 * Declares what a widget configuration host offers. It reads widget info and the edit config list,
 * sets the style name, text size, wallpaper path and theme, and applies a WidgetInfo.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList

interface WidgetConfigHost {
    fun getWidgetInfo(): WidgetInfo
    fun getConfig(): ArrayList<EditConfig>
    fun setStyleName(name: String)
    fun setTextSize(size: Float)
    fun applyConfig(config: WidgetInfo)
    fun setWallpaperPath(path: String)
    fun setTheme(theme: WidgetTheme)
    fun getCurrentWidgetInfo(): WidgetInfo
}
