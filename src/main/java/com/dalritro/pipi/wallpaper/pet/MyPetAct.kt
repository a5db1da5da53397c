/*
 * Lists the user's pets in a three-column grid, filled through a presenter that calls back into
 * this activity. Before the view is built, the activity registers on the default EventBus and
 * attaches itself to the presenter. After the view is built, it shows a progress overlay and
 * starts a load. The presenter then calls either showPets or showNoNetwork, and each one hides the
 * overlay. Tapping a pet records an event and hands the pet to PetManager.requestAddPet. A
 * PetChangeEvent redraws every row so the in-use labels match PetManager.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.MyPetPresenter
import unnamed.PetChangeEvent
import unnamed.PetView
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class MyPetAct : BaseActivity(), PetView {
    var adapter = MyPetAdapter()
    var presenter = MyPetPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }

    override fun initBeforeView() {
        super.initBeforeView()

        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering events once the activity is gone.
        EventBus.getDefault().register(this);
        presenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
        rcvMyPetList.adapter = adapter
    }

    override fun showPets(pets: ArrayList<PetBean>) {
        WallpaperAppState.hideProgressOverlay()
        // The error panel is hidden on success, so a retry that succeeds clears it.
        clNoNetRoot.setVisibility(View.GONE)
        adapter.setNewData(pets)

    }

    override fun showNoNetwork(errorCode: Int) {
        WallpaperAppState.hideProgressOverlay()
        clNoNetRoot.setVisibility(View.VISIBLE)
    }

    override fun initAfterView() {
        super.initAfterView()
        WallpaperAppState.showProgressOverlay()
        presenter.loadPets()
    }

    override fun setBackListener() {
        super.setBackListener()
        this.imgClose.setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, view, position ->
            val pet = adapter.data[position] as PetBean
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.event(
                    eventName = StringDecoder.decode(""),
                    eventArea = StringDecoder.decode(""),
                    eventPage = StringDecoder.decode(""),
                    eventFunction = StringDecoder.decode(""),
                    wallpaperName = pet.wallpaperName.toString()
                )
            )
            PetManager.requestAddPet(this, pet)
        }
        clNoNetRoot.setOnClickListener {
            // A second tap within 1000ms of the last accepted tap is ignored. For example, taps at
            // 0s and 0.5s start only one reload, and a tap at 1.2s starts another.
            if (!DebouncingUtils.isValid(clNoNetRoot, 1000)) {
                return@setOnClickListener
            }
            // Running this again shows the overlay once more and asks the presenter to reload.
            initAfterView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PetChangeEvent) {
        // Every row is rebound, and each bind asks PetManager again which pets are in use.
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventPage = StringDecoder.decode("")
            )
        )
    }
}
