/*
 * A page given the recommended wallpaper list; as a Callback3, it also receives failures.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperView : Callback3 {
    fun showRecommendList(list: ArrayList<WallPaperBean>)
}
