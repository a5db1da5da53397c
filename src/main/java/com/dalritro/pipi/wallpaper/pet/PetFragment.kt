/*
 * Shows the user's desktop pets above a paged three-column grid of pets to choose from.
 * refreshPetViews reads PetManager and shows one or two Lottie views or a no-pet hint. It runs
 * again on the main thread whenever a TagHolder or sticky PetListEvent is posted, while the
 * fragment is registered on EventBus between onFirstCreated and onDestroy. Paging goes from
 * loadOnce through the presenter into showPets, and the adapter's load-more listener calls
 * loadOnce again. The switch image follows switchOn, and only setSwitchState changes that field.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.MyPetPresenter
import unnamed.PetListEvent
import unnamed.PetManager
import unnamed.PetView
import unnamed.StringDecoder
import unnamed.TagHolder
import java.io.FileInputStream

/**
 * description ：桌面宠物界面
 */
class PetFragment : BaseFragment(), PetView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }

    /**
     * Built on first access, with this fragment set as its view.
     */
    private val presenter by lazy { MyPetPresenter().setView(this) }

    /**
     * The next page to request, starting at 1; showPets treats page 1 as a fresh list and advances
     * it only after a full page.
     */
    var page = 1
    var pageSize = 10
    /**
     * The state last shown by the toggle; the click handler flips this value rather than asking
     * PetManager again.
     */
    var switchOn: Boolean = false

    private val adapter = PetListAdapter()

    // 构建LottiView
    private fun bindPetView(view: LottieAnimationView, bean: PetBean) {
        // Uses the left-facing animation file when it exists on disk and otherwise falls back to
        // the static preview image.
        val aniFile = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (aniFile.exists()) {
            // Stops any running animation first so that rebinding the view replaces it instead of
            // leaving the old one playing.
            view.cancelAnimation()
            val inputStream = FileInputStream(aniFile)
            // The absolute path serves as Lottie's cache key for this stream.
            view.setAnimation(inputStream, aniFile.absolutePath)
            view.playAnimation()
        } else {
            ImageLoader.with(this).load(bean.previewImage).into(view)
        }
    }

    private fun setSwitchState(isOpen: Boolean) {
        switchOn = isOpen
        val swImgRes =
            if (isOpen) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet
        cbPetSwitch.setBackgroundResource(swImgRes)
    }

    private fun refreshPetViews() {
        // Hides all three views first, so going from two pets to one or none leaves no stale view
        // visible.
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE
        val myPets = PetManager.getPets()
        // Any count other than 1 or 2 shows no pet view; the hint below is still hidden whenever
        // the count is nonzero.
        when (myPets.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                val pet = myPets[0]
                bindPetView(imgSinglePet, pet.petBean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                val pet1 = myPets[0]
                bindPetView(imgDoublePet1, pet1.petBean)
                val pet2 = myPets[1]
                bindPetView(imgDoublePet2, pet2.petBean)
            }
        }

        //通过宠物数量展示不同状态
        if (myPets.size == 0) {
            // The button image here decides how the user reads imgOpenPet, whose click handler
            // branches on the same pet count.
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        //初始化设置开关状态
        val isRunning = PetManager.isRunning
        setSwitchState(isRunning)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshPet: TagHolder) {
        refreshPetViews()
    }

    override fun onPageSelected(position: Int) {

    }


    override fun onFirstCreated() {
        super.onFirstCreated()
        EventBus.getDefault().register(this)
        adapter.loadMoreModule.setOnLoadMoreListener { loadOnce() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The calls use ?. because the synthetic view lookup can give null once the view is gone.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(refreshPet: PetListEvent) {
        // Removed so that a later registration does not receive this sticky event again.
        EventBus.getDefault().removeStickyEvent(refreshPet)
        refreshPetViews()
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.setOnItemClickListener { _, _, position ->
            val itemBean = adapter.data[position]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    itemBean.wallpaperName.toString()
                )
            )
            PetDetailAct.start(requireContext(), itemBean)
        }
    }

    override fun showPets(beanList: ArrayList<PetBean>) {
        // The empty view is set only when the very first page comes back empty.
        if (page == 1) {
            adapter.setList(beanList)
            if (beanList.isEmpty()) {
                //设置空白页
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .setText(StringDecoder.decode(""))
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(beanList)
        }

        // With pageSize 10, a result of 10 items marks loading complete and moves page from 1 to
        // 2, while 7 items ends loading and leaves page unchanged.
        if (beanList.size >= pageSize) {//可能还有下一页
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {//说明当前返回数量已经小于请求数量，没有更多数据了
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        // Sends the current page; it only advances in showPets, so a call made before the reply
        // asks for the same page again.
        presenter.loadPets(page, pageSize)
    }

    override fun initView() {
        super.initView()
        //列表初始化
        petList.layoutManager = GridLayoutManager(requireContext(), 3)
        petList.adapter = adapter
    }

    override fun initEvent() {
        super.initEvent()
        imgOpenPet.setOnClickListener {
            // With pets, this opens the management screen; without pets, it opens the first listed
            // pet's details, and does nothing if the list is still empty.
            val allPets = PetManager.getPets()
            if (allPets.size > 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                val allData = adapter.data
                if (allData.size > 0) {
                    val bean = allData[0]
                    PetDetailAct.start(requireContext(), bean)
                }
            }
        }
        cbPetSwitch.setOnClickListener {
            // The UI flips before PetManager is told, so the toggle shows the new state even
            // before the pets start or stop.
            val openPet = !switchOn
            setSwitchState(openPet)
            if (openPet) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PetManager.startPets()
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PetManager.stopPets()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
