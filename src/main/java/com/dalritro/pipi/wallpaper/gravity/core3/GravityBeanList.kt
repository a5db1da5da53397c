package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** What the gravity preview opens with: the list and the item to show first. */
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<GravityBean> = arrayListOf()
}
