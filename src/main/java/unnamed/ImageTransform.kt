package unnamed

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/** Round avatar pictures (barrage of gift winners). */
class ImageTransform {
    fun create(): RequestOptions = RequestOptions.bitmapTransform(CircleCrop())
}
