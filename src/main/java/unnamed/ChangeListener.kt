/*
 * Receives the quick-start app that was picked in the preview.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

/** 编辑页收到预览里选中的应用（快捷启动组件点了某个位置） */
interface ChangeListener {

    fun onAppSelected(bean: QuickStartAppBean)
}
