/*
 * Callback interface through which landing-page data arrives as a LandingBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * 落地页数据回调
 */
interface LandingCallback : BaseCallback {

    fun onLanding(landingBean: LandingBean)

}
