/*
 * Holds picker options in a fluent builder that is started from create(context). Each setter
 * returns the same instance, so calls chain. forResult then hands the current fields to
 * PictureSelector's gallery, and relays the result or a cancel to the given LocalMediaCallback.
 * The builder keeps its fields after forResult. A second call starts another gallery request with
 * the same options.
 */
package unnamed

import android.content.Context
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/** Builder over PictureSelector's gallery: kind, count, size floor, single/multiple choice, picker language. */
class PictureSelectorHelper private constructor(private val context: Context) {
    private var mediaType = MediaType2.ofImage()
    private var maxSelectNum = 1
    private var minFileSizeBytes = 0L
    private var selectionMode = 2
    private var language = LanguageHelper.getDefault()

    fun setMediaType(type: Int) = apply { mediaType = type }
    fun setMaxSelectNum(count: Int) = apply { maxSelectNum = count }
    /** The picker offers no crop step itself; callers crop afterwards (UCropHelper). */
    fun setCrop(enable: Boolean) = this
    /** Picks come back uncompressed: no compress engine is on the classpath. */
    fun setCompress(enable: Boolean) = this
    fun setMinFileSize(bytes: Long) = apply { minFileSizeBytes = bytes }
    fun setSelectionMode(mode: Int) = apply { selectionMode = mode }
    fun setLanguage(lang: Int) = apply { language = lang }

    fun forResult(callback: LocalMediaCallback<LocalMedia>) {
        val model = PictureSelector.create(context)
            .openGallery(mediaType)
            .setMaxSelectNum(maxSelectNum)
            .setSelectionMode(selectionMode)
            .setLanguage(language)
            .setImageEngine(MyImageEngine.createImageEngine())
        // The size floor is sent only when it is positive. The bytes are divided down to whole
        // kilobytes, truncating: 1500 bytes gives 1 and 800 bytes gives 0.
        if (minFileSizeBytes > 0) model.setFilterMinFileSize(minFileSizeBytes / 1024)
        model.forResult(object : OnResultCallbackListener<LocalMedia> {
            // The result list is passed on as it comes, so the callback must accept null.
            override fun onResult(result: ArrayList<LocalMedia>?) = callback.onResult(result)

            override fun onCancel() = callback.onCancel()
        })
    }

    companion object {
        fun create(context: Context) = PictureSelectorHelper(context)
    }
}
