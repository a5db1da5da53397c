package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

/** Loads pictures for the cropper. */
interface CropImageEngine {

    fun loadImage(context: Context?, url: String?, imageView: ImageView?)

    fun loadBitmap(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, call: BitmapCallback<Bitmap>?)

    interface BitmapCallback<T> {
        fun onBitmapLoaded(bitmap: T)
        fun onFailure()
    }
}
