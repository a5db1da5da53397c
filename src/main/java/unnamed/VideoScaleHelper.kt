package unnamed

import android.graphics.Matrix
import android.view.TextureView

/** Fits a video into its texture view the way a wallpaper fills the screen: centred, cropped, not stretched. */
object VideoScaleHelper {

    fun fitVideo(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        // the texture is stretched to the view first; undo that and scale by the larger ratio
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val sx = videoWidth * scale / viewWidth
        val sy = videoHeight * scale / viewHeight
        val matrix = Matrix()
        matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f)
        view.setTransform(matrix)
    }
}
