/*
 * Loads a landing bean first and then its item list. On first creation the fragment registers as
 * the presenter's callback. loadOnce asks for the landing when none is held, and onLanding stores
 * the bean and requests the current page. Each loaded item then gets the stored bean's
 * elementGroup.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingCallback
import unnamed.StringDecoder

/**
 *
 * @Description: 创作历史数据
 */

class MakeHistoryLandingFragment : LandingItemFragment(), LandingCallback {
    override fun onFirstCreated() {
        super.onFirstCreated()
        presenter.setLandingCallbackAlt(this)
    }

    private var currentBean: LandingBean? = null

    override fun onLandingsLoaded(list: ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        val newList: ArrayList<LandingBean> = arrayListOf()
        for (bean: LandingBean in list) {
            // apply changes each incoming bean in place, so newList holds the same objects as
            // list.
            newList.add(bean.apply { elementGroup = currentBean!!.elementGroup })
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onLandingsLoaded(newList)
    }

    override fun onLanding(bean: LandingBean) {
        currentBean = bean
        presenter.loadLandingList(page)
    }

    override fun loadOnce() {
        if (null != currentBean) {
            presenter.loadLandingList(page)
        } else {
            presenter.loadLanding()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
