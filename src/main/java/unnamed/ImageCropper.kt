/*
 * Centre-crops a picked image to the ratio in CropOptions, writes it as JPEG to the destination
 * uri, and reports back through the fragment's onActivityResult as if a crop screen had returned.
 * Build it with of, optionally call withOptions and setImageEngine, then call start. start
 * decodes, crops and writes on the calling thread before it delivers the result.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.CustomIntentKey
import com.yalantis.ucrop.model.AspectRatio

/**
 * Crops the picked picture to the widget's aspect ratio (centre crop) and hands the result back to the
 * picker the way its crop step expects (output uri in the result intent).
 */
class ImageCropper private constructor(
    private val source: Uri,
    private val destination: Uri,
    private val dataSource: ArrayList<String>?
) {
    private var options = CropOptions()
    private var imageEngine: CropImageEngine? = null

    class CropOptions {
        var aspectRatio: AspectRatio? = null
            private set

        fun setAspectRatioOptions(selectedByDefault: Int, vararg ratios: AspectRatio) {
            // An out-of-range index falls back to the first ratio; with no ratios the ratio stays
            // null, and crop then keeps the whole image.
            aspectRatio = ratios.getOrNull(selectedByDefault) ?: ratios.firstOrNull()
        }
    }

    fun withOptions(options: CropOptions): ImageCropper = apply { this.options = options }

    fun setImageEngine(engine: CropImageEngine): ImageCropper = apply { imageEngine = engine }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val ok = crop(context)
        val data = Intent()
        if (ok) {
            // The uri goes under both the local key and the picker's output-uri key, so a reader
            // of either key finds it; on failure the intent has no extras.
            data.putExtra(MediaOutput.KEY, destination)
            data.putExtra(CustomIntentKey.EXTRA_OUTPUT_URI, destination)
        }
        // The fragment's handler is called directly with the caller's request code, so the result
        // arrives before start returns.
        fragment.onActivityResult(requestCode, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
    }

    private fun crop(context: Context): Boolean {
        // A stream that cannot be opened or an image that cannot be decoded makes the crop fail.
        val bitmap = context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
            ?: return false
        val ratio = options.aspectRatio
        // A missing ratio or a zero or negative side keeps the full bitmap uncropped.
        val target = if (ratio == null || ratio.aspectRatioX <= 0f || ratio.aspectRatioY <= 0f) {
            bitmap
        } else {
            // This fits the largest box of the wanted ratio: start from the full width, and if
            // that needs too much height, use the full height instead. For example, 1000x1000 at
            // 16:9 gives height 562, so the box is 1000x562 placed 219 pixels from the top.
            val wanted = ratio.aspectRatioX / ratio.aspectRatioY
            var width = bitmap.width
            var height = (width / wanted).toInt()
            if (height > bitmap.height) {
                height = bitmap.height
                width = (height * wanted).toInt()
            }
            Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }
        // Returns what compress reports; a destination that cannot be opened gives false.
        return context.contentResolver.openOutputStream(destination)?.use {
            target.compress(Bitmap.CompressFormat.JPEG, 90, it)
        } ?: false
    }

    private object MediaOutput {
        const val KEY = "output"
    }

    companion object {
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>?): ImageCropper =
            ImageCropper(source, destination, dataSource)
    }
}
