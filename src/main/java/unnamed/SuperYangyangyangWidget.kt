/*
 * A PreviewPictureWidget whose createContent builds a new YangyangyangDetailView from the given
 * context each time it is called.
 */
package unnamed

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView

/** 桌面超级组件 — 羊羊羊：按详情页的预览画出。 */
class SuperYangyangyangWidget(widgetId: Int, info: WidgetInfo) : PreviewPictureWidget(widgetId, info) {
    override fun createContent(context: Context, dn: WidgetInfo): View = YangyangyangDetailView(context)
}
