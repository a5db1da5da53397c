/*
 * Callback whose method receives the loaded landing page beans as an ArrayList.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.util.ArrayList

interface LandingListener : BaseCallback {
    /**
     * 着陆页数据加载回调
     */
    fun onLandingsLoaded(adpositionBean: ArrayList<LandingBean>)
}
