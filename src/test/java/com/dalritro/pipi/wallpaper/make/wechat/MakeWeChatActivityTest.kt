/*
 * Runs MakeWeChatActivity under Robolectric with a real 256-byte video in the cache directory,
 * handed over as MakeWallpaperParameters in the launch intent. The set button is clicked twice,
 * and the main looper is idled after setup and after each click so that posted work has run before
 * any assertion. On the first click no chat app is ticked, so nothing may start and the loading
 * view must stay hidden. On the second click the checkbox is ticked, so the next launch must be
 * PermissionForDecorateViewActivity.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow

/** The chat-background maker wants a chat app ticked before it sets; with one ticked and no overlay right it asks for the right. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MakeWeChatActivityTest {

    @Test
    fun setNeedsATickedAppThenAsksForTheRight() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val app = RuntimeEnvironment.getApplication()
        // The file holds 256 zero bytes, which matches the size of 256 declared in the parameters
        // below.
        val video = File(app.cacheDir, "chat.mp4").apply { writeBytes(ByteArray(256)) }
        val parameters = MakeWallpaperParameters().apply { id = "14"; path = video.path; name = "14_chat.mp4"; size = 256; mimeType = "video/mp4" }
        val page = Robolectric.buildActivity(MakeWeChatActivity::class.java,
            Intent(app, MakeWeChatActivity::class.java).putExtra("", parameters)).setup().get()
        // Lets the work that setup() posted to the main looper run before the first click.
        shadowOf(Looper.getMainLooper()).idle()

        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the oldest recorded launch, so null here means the unticked
        // click started nothing at all.
        assertNull(shadowOf(page).nextStartedActivity)
        // Besides not navigating, the refused click must not leave the loading view shown.
        assertEquals(View.GONE, page.findViewById<View>(R.id.loadingView).visibility)

        page.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        page.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the launched activity's class is checked; the intent's extras are not inspected.
        assertEquals(PermissionForDecorateViewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
