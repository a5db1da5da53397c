package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** One home tab list: a page of wallpapers, the header recommendation, a failed page. */
interface HomeTabView : Callback3 {
    fun performHomeTabListData(wallpaperBeans: ArrayList<WallPaperBean>)

    fun onDayRecommendLoaded(info: HomeDayRecommendInfo)

    fun showWallpaperError(code: Int)

    override fun showNoNet(type: Int) = showWallpaperError(type)
}
