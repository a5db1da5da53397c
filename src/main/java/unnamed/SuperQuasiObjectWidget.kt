/*
 * A PreviewPictureWidget whose createContent builds a new QuasiObjectDetailView from the given
 * context each time it is called.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView

/** 桌面超级组件 — 拟物：按详情页的预览画出。 */
class SuperQuasiObjectWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info) {
    override fun createContent(context: Context, dn: WidgetInfo): View = QuasiObjectDetailView(context)
}
