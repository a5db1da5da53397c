/*
 * Serializable holder for a list of landing items plus an integer position that defaults to 0, so
 * the pair can be passed around as one object.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

@Keep
class LandingBeanList : Serializable {
    private var list: ArrayList<LandingBean>? = null
    var position: Int = 0

    fun getListData(): ArrayList<LandingBean>? = list

    fun setListData(list: ArrayList<LandingBean>) {
        this.list = list
    }

    /**
     * This property, getListData and setListData all read or write the same private list, so a
     * change through one is seen by the others.
     */
    var listData: ArrayList<LandingBean>?
        @JvmName("listData") get() = list
        @JvmName("listData") set(value) { list = value }
}
