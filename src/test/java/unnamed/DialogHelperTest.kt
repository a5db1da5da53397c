/*
 * Checks that a centred popup from DialogHelper's DialogBuilder with setCancelable(false) stays
 * open on the back key, while one from the plain Builder closes.
 */
package unnamed

import android.app.Activity
import android.view.KeyEvent
import com.lxj.xpopup.core.CenterPopupView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogHelperTest {

    /**
     * Sends a full back-key press, down then up, straight to the popup view.
     */
    private fun back(popup: CenterPopupView) {
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun aPopupBuiltNotCancelableStaysOnBackWhileADefaultOneCloses() {
        // The popup needs a live activity, so setup takes the activity through create, start and
        // resume.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val kept = DialogHelper.DialogBuilder(activity).setCancelable(false)
            .asCustom(CenterPopupView(activity)).show() as CenterPopupView
        back(kept)
        assertTrue(kept.isShow)

        val plain = DialogHelper.Builder(activity).asCustom(CenterPopupView(activity)).show() as CenterPopupView
        back(plain)
        assertFalse(plain.isShow)
    }
}
