package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The "my widgets" list screen: one page of widget styles. */
interface MyWidgetView {
    fun showWidgets(widgets: ArrayList<WidgetBean>)
}
