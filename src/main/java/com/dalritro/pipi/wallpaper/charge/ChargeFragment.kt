/*
 * A fragment that shows the same float view as the service, but adds it to its activity's decor
 * view instead of a system overlay window. The video plays while the fragment is resumed and
 * pauses in onPause and onDetach. The static isShowing flag is true from onViewReady until
 * onDetach. The fragment registers on the default EventBus in registerEvents and unregisters in
 * onDetach, and any TypeId event received in between finishes the host activity.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.talratra.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringTable
import unnamed.TypeId

class ChargeFragment : BaseFragment() {

    /**
     * The companion state is static, so it reflects whichever instance last reached onViewReady or
     * onDetach.
     */
    companion object ShowStateHolder {
        // 是否展示中
        @JvmStatic
        var isShowing = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    override fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        Tag.log(StringTable.decode(""))
        ChargeManager.pausePlayer()
        isShowing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, because finish must run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeId) {
        Tag.log(StringTable.decode(""))
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.playVideo()
    }

    /**
     * Adding to the decor view puts the float view above the fragment's own layout.
     */
    override fun onViewReady() {
        (requireActivity().window.decorView as ViewGroup).addView(
            ChargeManager.createFloatView(requireContext()))
        ChargeManager.applyWallpaper(requireContext())
        isShowing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
