/*
 * Maps a border name to a drawable resource through PictureBorderEnum and shows it on an
 * ImageView, clearing the image when there is no border. Separately, it looks up a built-in avatar
 * by resource name in ShakeAvatarEnum and returns its name and preview id, or null.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * 照片组件的相框，以及摇摆头像的内置头像查找
 */
object BorderRenderer {

    /** 内置图片：资源名和资源 id */
    data class ResRef(val resName: String, val resId: Int)

    val instance: BorderRenderer get() = this

    /** 相框图片；默认（无相框）或未知相框为 -1 */
    fun getBorderRes(info: WidgetInfo, borderName: String): Int {
        // An empty or default name returns before the enum scan, and a name with no match also
        // gives -1 through the elvis fallback.
        if (borderName.isEmpty() || borderName == PictureBorderBean.DEFAULT_BORDER_NAME) return -1
        return PictureBorderEnum.values().firstOrNull { it.borderName == borderName }?.previewResId ?: -1
    }

    fun render(imageView: ImageView?, info: WidgetInfo, borderName: String) {
        val view = imageView ?: return
        val res = getBorderRes(info, borderName)
        // -1 clears the drawable, so a border set earlier does not stay on a reused view.
        if (res == -1) {
            view.setImageDrawable(null)
        } else {
            view.setImageResource(res)
        }
    }

    fun applyBorder(imageView: ImageView?, info: WidgetInfo, borderName: String) =
        render(imageView, info, borderName)

    fun findByResName(resName: String): ResRef? =
        ShakeAvatarEnum.values().firstOrNull { it.resName == resName }
            ?.let { ResRef(it.resName, it.previewResId) }
}
