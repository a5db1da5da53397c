/*
 * Adapts PictureSelector's ImageEngine to ImageLoader, and each call returns a fresh anonymous
 * engine. Every load goes through ImageLoader.with(context). Album covers and grid cells are
 * centre-cropped, and pause and resume are forwarded to ImageLoader.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.engine.ImageEngine

/** The picker's picture loading, through the app's [ImageLoader] (Glide). */
object MyImageEngine {

    fun createImageEngine(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            ImageLoader.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // maxWidth and maxHeight become the requested size, so a large picture is loaded no
            // bigger than the picker asks.
            ImageLoader.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            ImageLoader.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            ImageLoader.with(context).load(url).centerCrop().into(imageView)
        }

        // Halts the requests tied to this context until resumeRequests is called with the same
        // context.
        override fun pauseRequests(context: Context) {
            ImageLoader.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            ImageLoader.with(context).resumeRequests()
        }
    }
}
