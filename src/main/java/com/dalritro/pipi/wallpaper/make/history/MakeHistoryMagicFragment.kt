/*
 * Shows a magic-item list for make history that needs a MagicBean before it can load. On the first
 * load it asks homePresenter for the bean. showMagicBean stores the bean and then requests the
 * current page through the inherited presenter; later loads go straight to the list. Each item in
 * a loaded list takes the stored bean's elementGroup before the list is handed to the base class.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.View
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MakeResultView

class MakeHistoryMagicFragment : MagicItemFragment(), MakeResultView {

    private var magicBean: MagicBean? = null

    private var homePresenter = HomePresenter(this)

    override fun onFirstCreated() {
        super.onFirstCreated()
        // Registers this fragment with homePresenter as the receiver for its MagicBean result.
        homePresenter.setMagicBeanCallbackAlt(this@MakeHistoryMagicFragment)
    }

    override fun showMagicBean(magicBean: MagicBean?) {
        this.magicBean = magicBean
        presenter.loadMagicList(page)
    }

    override fun loadOnce() {
        // Without a bean, the list request waits until showMagicBean runs.
        if (magicBean != null) {
            presenter.loadMagicList(page)
        } else {
            homePresenter.loadMagicBean()
        }
    }

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        val newList = ArrayList<MagicBean>()
        for (itemBean in list) {
            // Relies on magicBean having been stored by showMagicBean, since that call is what
            // starts the first list load.
            itemBean.elementGroup = magicBean!!.elementGroup
            newList.add(itemBean)
        }
        super.onMagicListLoaded(newList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view, so they must be dropped before a new view is
        // looked up.
        clearViewCache()
    }

    private val viewMap = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewMap.clear()
    }

    fun findView(id: Int): View? {
        val cachedView = viewMap[id]
        return if (cachedView != null) {
            cachedView
        } else {
            val view = view?.findViewById<View?>(id)
            return if (view == null) {
                view
            } else {
                viewMap[id] = view
                view
            }
        }
    }

    // both the list and the bean load report failure through the list page's no-net state
    override fun loadState() {
        super<MagicItemFragment>.loadState()
    }
}
