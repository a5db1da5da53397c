/*
 * Shows a screen with a preview of the user's current pets above a three-column grid of pets that
 * loads page by page. refreshPetViews reads PetManager.getPets() and fills one or two
 * LottieAnimationView slots. It runs once in initView and again whenever a TagHolder event arrives
 * on the main thread. For the grid, the load-more listener calls requestPets, which calls
 * initAfterView, which calls petPresenter.getPetList(page, pageSize); results come back to
 * showPets, which replaces or appends data and advances page. EventBus registration in
 * initBeforeView is paired with unregistration in onDestroy, and each click handler records a
 * tracking event before it navigates or starts or stops pets.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import java.io.FileInputStream
import kotlinx.android.synthetic.main.activity_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.MyPetPresenter
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.TagHolder

class PetAct : BaseActivity(), PetView {

    /**
     * Set only through setSwitch, so this flag and the switch icon always agree; the click handler
     * toggles from this flag, not from PetManager.
     */
    var switchOn: Boolean = false
    private fun setSwitch(on: Boolean) {
        this.switchOn = on
        val itemId = if (on) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(itemId)
    }

    /**
     * All three slots are hidden first, so going from two pets to one or none leaves no stale slot
     * visible.
     */
    private fun refreshPetViews() {
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val items = PetManager.getPets()
        // Counts other than 1 or 2 leave every slot hidden; for example, 3 pets show no preview,
        // hide the hint and show the manage button image.
        when (items.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                items[0].run { loadPetPreview(imgSinglePet, petBean) }
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                items[0].run { loadPetPreview(imgDoublePet1, petBean) }
                items[1].run { loadPetPreview(imgDoublePet2, petBean) }
            }
        }
        // The open button's click handler checks the same count, so its image and its action stay
        // in step.
        if (items.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // The switch is re-read from PetManager.isRunning on every refresh, so any event overrides
        // a local toggle.
        val on = PetManager.isRunning
        setSwitch(on)
    }

    /**
     * Prefers the stored left-facing Lottie file and falls back to the bean's preview image when
     * that file does not exist.
     */
    private fun loadPetPreview(iv: LottieAnimationView, bean: PetBean) {
        val file = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Stops the previous composition before the view gets a new one.
            iv.cancelAnimation()
            // The absolute path is Lottie's cache key, so the same file reuses its parsed
            // composition.
            iv.setAnimation(FileInputStream(file), file.absolutePath)
            iv.playAnimation()
        } else {
            ImageLoader.with(this).load(bean.previewImage).into(iv)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in initBeforeView; after this, no TagHolder events reach
        // this activity.
        EventBus.getDefault().unregister(this)

        // The ?. calls tolerate views that are null at this point; each one stops any preview
        // animation that is still playing.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBus: TagHolder) {
        refreshPetViews()
    }


    override fun onStart() {
        super.onStart()
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        from = StringDecoder.decode(""),
                        con = StringDecoder.decode(""),
                        targetId = StringDecoder.decode("")
                )
        )
    }

    override fun initView() {
        super.initView()

        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = adapter

        // The first preview refresh happens once the grid is set up.
        refreshPetViews()
    }


    private fun requestPets() {
        // Load-more reuses the same request as the first load, so both send the current page and
        // pageSize.
        initAfterView()
    }

    override fun showPets(petList: ArrayList<PetBean>) {
        // Page 1 replaces the list and, on an empty result, installs the empty view; later pages
        // append.
        if (page == 1) {
            adapter.setList(petList)
            if (petList.size == 0) {
                val layout = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                layout.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                adapter.setEmptyView(layout)
            }
        } else {
            adapter.addData(petList)
        }
        // A full page means more items may follow
        if (petList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun setBackListener() {
        super.setBackListener()

        imgClose.setOnClickListener { finish() }
        imgOpenPet.setOnClickListener {
            // With pets, this opens MyPetAct; without pets, it opens the first listed pet's
            // detail, and it does nothing if the list is still empty.
            if (PetManager.getPets().size > 0) {
                EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                                from = StringDecoder.decode(""),
                                con = StringDecoder.decode(""),
                                operate = StringDecoder.decode(""), targetId = StringDecoder.decode("")
                        )
                )
                startActivity(Intent(this, MyPetAct::class.java))
            } else {
                EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                                from = StringDecoder.decode(""),
                                con = StringDecoder.decode(""),
                                operate = StringDecoder.decode(""), targetId = StringDecoder.decode("")
                        )
                )

                val items = adapter.data
                if (items.size > 0) {
                    PetDetailAct.start(this, items[0])
                }
            }
        }

        adapter.setOnItemClickListener { _, _, pos ->
            val items = adapter.data
            // pos indexes adapter.data directly; the item's wallpaperName is sent as the tracking
            // source.
            val item = items[pos]

            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            from = StringDecoder.decode(""),
                            con = StringDecoder.decode(""),
                            operate = StringDecoder.decode(""), targetId = StringDecoder.decode(""),
                            source = item.wallpaperName.toString()
                    )
            )

            PetDetailAct.start(this, item)
        }

        cbPetSwitch.setOnClickListener {
            // The icon flips before PetManager is told; the next refreshPetViews resets it from
            // PetManager.isRunning.
            val switchOn = !this.switchOn
            setSwitch(switchOn)
            if (switchOn) {
                EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                                from = StringDecoder.decode(""),
                                con = StringDecoder.decode(""),
                                operate = StringDecoder.decode(""), targetId = StringDecoder.decode(""),
                                source = StringDecoder.decode("")
                        )
                )

                PetManager.startPets()
            } else {
                EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                                from = StringDecoder.decode(""),
                                con = StringDecoder.decode(""),
                                operate = StringDecoder.decode(""), targetId = StringDecoder.decode(""),
                                source = StringDecoder.decode("")
                        )
                )

                PetManager.stopPets()
            }
        }
    }

    override fun initAfterView() {
        super.initAfterView()

        // Requests the current page, which starts at 1 and advances only in showPets.
        petPresenter.getPetList(page, pageSize)
    }

    override fun initBeforeView() {
        super.initBeforeView()

        EventBus.getDefault().register(this)

        // Each load-more request goes through requestPets, which fetches the current page.
        adapter.loadMoreModule.setOnLoadMoreListener { requestPets() }
    }

    /**
     * Created on first use with this activity as its view, so results arrive in showPets.
     */
    private val petPresenter: MyPetPresenter by lazy { MyPetPresenter().setView(this) }
    private var adapter = PetListAdapter()

    override fun showNoNetwork(no: Int) {

    }

    override fun getLayoutId(): Int = R.layout.activity_pet

    /**
     * The 1-based number of the next page to request.
     */
    var page: Int = 1
    var pageSize: Int = 10

}
