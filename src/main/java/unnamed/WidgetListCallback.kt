/*
 * Receives saved widgets to display and page selection changes.
 */
package unnamed

/**
 * 我的小组件列表
 */
interface WidgetListCallback {

    fun showWidgets(widgets: ArrayList<WidgetInfo>)

    fun onPageSelected(position: Int)
}
