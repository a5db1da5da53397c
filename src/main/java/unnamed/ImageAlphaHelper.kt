/*
 * Sets an ImageView's image alpha from a percentage; setAlpha and setImageAlpha only forward to
 * applyAlpha.
 */
package unnamed

import android.widget.ImageView

/**
 * 背景透明度：alpha 为 0..100 的百分比
 */
object ImageAlphaHelper {

    fun applyAlpha(imgView: ImageView?, alpha: Int) {
        imgView ?: return
        // The percentage is clamped to 0..100, then scaled to 0..255 with integer division, so 50
        // gives 127 and 150 gives 255.
        imgView.imageAlpha = alpha.coerceIn(0, 100) * 255 / 100
    }

    fun setAlpha(imgView: ImageView?, alpha: Int) = applyAlpha(imgView, alpha)

    fun setImageAlpha(imgView: ImageView?, alpha: Int) = applyAlpha(imgView, alpha)
}
