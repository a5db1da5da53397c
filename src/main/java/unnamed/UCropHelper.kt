/*
 * Builds the intent that opens uCrop's crop screen. Options collects the aspect ratios and allowed
 * gestures, start copies them into the crop screen's extras, and getOutput and getError read the
 * result intent.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.model.AspectRatio

/** uCrop's entry in the form the app calls it: of(input, output).withOptions(..).start(activity), answered to requestCode 69. */
class UCropHelper private constructor(private val input: Uri, private val output: Uri) {
    private var options: Options? = null

    class Options {
        internal var selectedByDefault = 0
        internal val aspectRatios = ArrayList<AspectRatio>()
        internal var gestures: IntArray? = null

        fun setAspectRatioOption(selectedByDefault: Int, vararg ratios: AspectRatio) {
            this.selectedByDefault = selectedByDefault
            // The list is cleared first, so a second call replaces the ratios instead of adding to
            // them; selectedByDefault is an index into ratios, so 1 with (1:1, 16:9) opens on
            // 16:9.
            aspectRatios.clear()
            aspectRatios.addAll(ratios)
        }

        /** The gestures allowed on the scale, rotate and ratio tabs (uCrop's setAllowedGestures). */
        fun setMaxSize(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) {
            gestures = intArrayOf(tabScale, tabRotate, tabAspectRatio)
        }
    }

    fun withOptions(options: Options) = apply { this.options = options }

    fun start(activity: Activity) {
        val intent = Intent(activity, UCropActivity::class.java)
            .putExtra(UCropActivity.EXTRA_INPUT_URI, input)
            .putExtra(UCropActivity.EXTRA_OUTPUT_URI, output)
        // Without options only the two Uris are sent, and uCrop keeps its own ratio and gesture
        // defaults.
        options?.let {
            intent.putParcelableArrayListExtra(UCropActivity.EXTRA_ASPECT_RATIO_OPTIONS, it.aspectRatios)
            intent.putExtra(UCropActivity.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, it.selectedByDefault)
            it.gestures?.let { g -> intent.putExtra(UCropActivity.EXTRA_ALLOWED_GESTURES, g) }
        }
        // The result comes to the activity's onActivityResult under REQUEST_CROP; its data intent
        // goes to getOutput or getError.
        activity.startActivityForResult(intent, REQUEST_CROP)
    }

    companion object {
        const val REQUEST_CROP = 69

        fun of(input: Uri, output: Uri) = UCropHelper(input, output)

        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(UCropActivity.EXTRA_OUTPUT_URI)

        /**
         * as? gives null both when no error extra is present and when the extra is not a
         * Throwable.
         */
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(UCropActivity.EXTRA_ERROR) as? Throwable
    }
}
