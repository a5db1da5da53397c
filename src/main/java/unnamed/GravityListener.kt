/*
 * Callback that receives a list of GravityBean readings on each gravity change.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.util.ArrayList

interface GravityListener : Callback3 {
    fun onGravityChanged(xyZValues: ArrayList<GravityBean>)
}
