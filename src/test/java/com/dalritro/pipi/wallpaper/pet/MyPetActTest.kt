package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PetManager

/**
 * The pets the user put on the desktop come back when the app binds the pet service; "my pets" lists them in use,
 * and cancelling one takes it off and saves the rest. (Showing them over the desktop needs the window service,
 * whose name is a hidden string.)
 */
@RunWith(RobolectricTestRunner::class)
class MyPetActTest {

    @After
    fun tearDown() {
        PetManager.binderRef = null
        SPUtils.getInstance().clear() // SPUtils keeps its preferences across tests
    }

    private fun pet(id: Int, name: String) = PetBean().apply { this.id = id; wallpaperName = name }

    @Test
    fun restoredPetsAreListedInUseAndCanBeCancelled() {
        val app = RuntimeEnvironment.getApplication()
        // what an earlier run saved (the preference key is a hidden string: "")
        SPUtils.getInstance().put(PetManager.petListKey, GsonUtils.toJson(listOf(pet(7, "Cat"), pet(8, "Dog"))))
        val service = Robolectric.buildService(PetService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PetService::class.java), service.onBind(android.content.Intent()))
        PetManager.init(app)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("Cat", "Dog"), PetManager.getPets().map { it.petBean.wallpaperName })

        val act = Robolectric.buildActivity(MyPetAct::class.java).setup().get()
        val list = act.findViewById<RecyclerView>(R.id.rcvMyPetList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val items = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Cat", "Dog"), items.map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(View.VISIBLE, items[1].findViewById<View>(R.id.tvUseIng).visibility)

        items[0].findViewById<View>(R.id.tvCancelOpenPet).performClick()
        assertEquals(View.GONE, items[0].findViewById<View>(R.id.tvUseIng).visibility)
        assertEquals(listOf("Dog"), PetManager.getPets().map { it.petBean.wallpaperName })
        assertEquals(listOf("Dog"), GsonUtils.fromJson<List<PetBean>>(SPUtils.getInstance().getString(PetManager.petListKey),
            GsonUtils.getListType(PetBean::class.java)).map { it.wallpaperName })
    }
}
