package unnamed

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.interfaces.OnResultCallbackListener

// The names the widget code uses for the media picker library (PictureSelector v3).

/** Entry point of the picker: `ImageSelector.create(context).openGallery(...)`. */
typealias ImageSelector = PictureSelector

/** Result of a pick. */
typealias SelectResultListener<T> = OnResultCallbackListener<T>

typealias PickCallback<T> = OnResultCallbackListener<T>
