/*
 * Keeps the set of floating pet views behind a bound service and drives their life cycle through
 * the binder. `loadPets` fills the list, and the start and stop methods show or hide every view.
 * `addPet`, `removePet` and `replacePet` change the list and then save it with
 * `PetManager.savePets`. After saving, they post EventBus events so other screens can refresh.
 * Each bind creates a new `PetBinder`, and `onDestroy` releases only the most recent one.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.PayCallback
import unnamed.PetChangeEvent
import unnamed.PetFetcher
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.TagHolder
import java.util.Collections

class PetService : Service() {
    private var binder: PetBinder? = null
    /**
     * Every bind replaces the stored binder, so a later bind drops the reference to the earlier
     * binder and its pet list.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = super.onStartCommand(intent, flags, startId)

    inner class PetBinder : Binder() {
        // The synchronized wrapper makes each single add, remove and clear call atomic.
        private val pets = Collections.synchronizedList<PetView4Float>(ArrayList())
        private val winManager: WindowManager by lazy { getSystemService(StringDecoder.decode("")) as WindowManager }

        var dialog: PetDialog? = null

        // Returns the live list itself behind a read-only type, so later adds and removes show
        // through to callers.
        val petViews: List<PetView4Float>
            get() = pets

        fun stopAllPets() {
            pets.forEach { it.hide() }
        }

        // Builds new views that stay unshown until `startAllPets` runs.
        fun loadPets(list: ArrayList<PetBean>) {
            pets.clear()
            list.forEach {
                val petView = PetView4Float(this@PetService, it)
                pets.add(petView)
            }
        }

        fun release() {}

        fun startAllPets() {
            pets.forEach { it.show() }
        }

        // Views are matched by id. If several match, all are hidden but only the last one found is
        // removed. The list is saved and the event is posted even when nothing matched.
        fun removePet(bean: PetBean) {
            var remove: PetView4Float? = null
            pets.forEach {
                if (it.petBean.id == bean.id) {
                    it.hide()
                    remove = it
                }
            }
            if (remove != null) {
                pets.remove(remove)
            }
            PetManager.savePets(pets)
            EventBus.getDefault().post(TagHolder())
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        fun addPet(bean: PetBean) {
            // Shows the existing pets right away, while the fetch for the new one runs.
            startAllPets()
            PetFetcher(bean, object : PayCallback<PetBean> {
                override fun onSuccess(result: PetBean) {
                    // `show()` returns the view, so the shown view is the one added to the list
                    // and saved.
                    val petView = PetView4Float(this@PetService, bean).show()
                    pets.add(petView)
                    PetManager.savePets(pets)
                    EventBus.getDefault().post(PetChangeEvent())
                    EventBus.getDefault().post(TagHolder())
                }

                override fun onFailure(t: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).fetch()
        }

        fun showPetDialog(bean: PetBean) {
            // The dialog is created once and then reused for every bean.
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(bean)
        }

        fun replacePet(bean: PetBean, bean1: PetBean) {
            // The removal is saved at once, but the new pet only appears after its fetch succeeds.
            // On failure, only the removal remains.
            removePet(bean)
            startAllPets()
            addPet(bean1)
        }
    }
}
