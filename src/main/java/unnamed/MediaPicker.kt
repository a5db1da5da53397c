/*
 * Fluent builder that gathers picker options and, in forResult, hands them to PictureSelector in
 * one chain. Each setter returns the same instance, so options can be set in any order before
 * forResult.
 */
package unnamed

import android.content.Context
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia

/** Short builder over the picker for one kind of media (audio, pictures, ...). */
class MediaPicker private constructor(private val context: Context) {
    /**
     * Defaults: images only, at most one item, no minimum, no camera entry and no file size limit.
     */
    private var mediaType = MediaType2.ofImage()
    private var maxSelect = 1
    private var minSelect = 0
    private var showCamera = false
    private var maxFileSizeKb = 0L
    private var imageEngine: ImageEngine? = null

    fun mediaType(type: Int) = apply { mediaType = type }
    fun maxSelect(count: Int) = apply { maxSelect = count }
    fun minSelect(count: Int) = apply { minSelect = count }
    fun showCamera(show: Boolean) = apply { showCamera = show }
    fun maxFileSize(kb: Long) = apply { maxFileSizeKb = kb }
    /**
     * The Int overload widens to Long, so both kinds of argument set the same limit.
     */
    fun maxFileSize(kb: Int) = apply { maxFileSizeKb = kb.toLong() }
    /** No crop step is offered for these picks. */
    fun enableCrop(enable: Boolean) = this
    fun imageEngine(engine: ImageEngine) = apply { imageEngine = engine }

    fun forResult(callback: PickCallback<LocalMedia>) {
        val model = PictureSelector.create(context)
            .openGallery(mediaType)
            .setMaxSelectNum(maxSelect)
            .setMinSelectNum(minSelect)
            .isDisplayCamera(showCamera)
        // A limit of 0 or below is never passed to the picker.
        if (maxFileSizeKb > 0) model.setSelectMaxFileSize(maxFileSizeKb)
        // An engine is set only when one was given to imageEngine.
        imageEngine?.let { model.setImageEngine(it) }
        model.forResult(callback)
    }

    companion object {
        fun create(context: Context) = MediaPicker(context)
    }
}
