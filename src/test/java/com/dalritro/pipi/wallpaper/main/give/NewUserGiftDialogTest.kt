package com.dalritro.pipi.wallpaper.main.give

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The new-user gift dialog. "Extract" asks for the reward ad, which answers "no ad": the loading mask goes and the
 * dialog stays; closing it calls back and marks the gift as shown. The double reward grants the count it drew.
 */
@RunWith(RobolectricTestRunner::class)
class NewUserGiftDialogTest {
    @Test
    fun rewardAdWithoutAdKeepsTheDialogAndClosingMarksTheGiftShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = activity.window.decorView as ViewGroup
        var closed = 0
        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.FloatView) { closed++ }
        ShadowLooper.idleMainLooper()

        root.findViewById<View>(R.id.extract).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, root.findViewById<View>(R.id.loadAdMasks).visibility)
        assertNotNull(root.findViewById(R.id.extract))
        assertEquals(0, closed)

        root.findViewById<View>(R.id.close).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(root.findViewById(R.id.extract))
        assertEquals(1, closed)
        // stored under the hidden key "": the next read of another type there (user info) would fail
        assertTrue(NewUserGiftManage.isShown())
    }

    @Test
    fun doubleRewardShowsTheDrawnCountAndConfirmGrantsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = activity.window.decorView as ViewGroup
        NewUserGiftManage.showRewardDialog(activity, RewardType.freeDoubleSetup)
        ShadowLooper.idleMainLooper()
        val amount = root.findViewById<TextView>(R.id.rewardTitle).text.toString().toInt()
        assertTrue(amount == 2 || amount == 3)

        root.findViewById<View>(R.id.confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(root.findViewById(R.id.rewardTitle))
        assertEquals(amount, SPUtils.getInstance().getInt("wallpaper_module_reward_amount"))
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().clear(true)
    }
}
