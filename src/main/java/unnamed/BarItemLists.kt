package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean

/** The apps a quick-start bar shows, in order. */
object BarItemLists {

    fun listOf(vararg items: QuickStartApp4DbBean): List<QuickStartApp4DbBean> = items.toList()
}
