/*
 * Runs VideoCommunityListAct against ApiServer, then builds VideoCommunityDetailAct from the very
 * intent the list started, so the feed gets the list and the picked position exactly as the list
 * hands them over. The second test sets the feed's shared data to null so the feed starts without
 * a list.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The video community lists the served videos; a pick opens the full-screen feed at it. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityListActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun servedVideosAreListedAndAPickOpensTheFeedAtIt() {
        api.answer("trackEvent30", """{"":[{"videoId":"v1","videoUrl":"http://127.0.0.1:1/1.mp4"},{"videoId":"v2","videoUrl":"http://127.0.0.1:1/2.mp4"}]}""")
        val list = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        val rcv = list.findViewById<RecyclerView>(R.id.rcvList)
        api.waitFor { list.adapter.data.size == 2 }

        assertEquals(listOf("v1", "v2"), list.adapter.data.map { it.videoId })
        // A layout pass is needed before view holders exist; position 1 is the second video, v2.
        rcv.measure(0, 0)
        rcv.layout(0, 0, 1080, 1920)
        rcv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val intent = shadowOf(list).nextStartedActivity
        assertEquals(VideoCommunityDetailAct::class.java.name, intent.component!!.className)
        val feed = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, intent).setup().get()
        // The feed holds the whole list, not only the picked video, and starts at the picked index
        // 1.
        assertEquals(listOf("v1", "v2"), feed.adapter.data.map { it.videoId })
        assertEquals(1, feed.position)
    }

    /** The feed opened again without its list (the system recreated it) shows none instead of stopping. */
    @Test
    fun theFeedOpenedWithoutItsListShowsNone() {
        VideoCommunityDetailAct.setSharedData(null)
        val feed = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        // Idling 300 ms of main-looper time runs the feed's delayed work before the empty list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(0, feed.adapter.data.size)
    }
}
