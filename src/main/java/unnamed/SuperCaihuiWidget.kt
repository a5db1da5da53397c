/*
 * A PreviewPictureWidget whose createContent builds a new CaihuiDetailView from the given context
 * each time it is called.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView

/** 桌面超级组件 — 彩绘：按详情页的预览画出。 */
class SuperCaihuiWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info) {
    override fun createContent(context: Context, dn: WidgetInfo): View = CaihuiDetailView(context)
}
