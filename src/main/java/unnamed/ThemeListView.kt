/*
 * Callbacks for a theme list screen: the received themes and tab switches.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * 主题列表页面
 */
interface ThemeListView {
    fun execThemeListData(data: ArrayList<ThemeBean>)

    fun onTabChanged(tabPosition: Int)
}
