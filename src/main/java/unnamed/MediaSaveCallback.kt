package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** Result of saving a picture to the gallery. */
interface MediaSaveCallback {
    fun onSuccess()

    fun onError(e: MediaSaveError)
}
