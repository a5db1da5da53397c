/*
 * Presenter callbacks delivering the set gravity wallpaper list or an error code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/**
 * 设置过的3D(重力)壁纸列表
 */
interface GravityListView : BaseView {
    fun onGravitiesLoaded(list: ArrayList<GravityBean>)

    fun onGravitiesLoadFailed(errorCode: Int)
}
