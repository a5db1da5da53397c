package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A page showing a list of wallpapers the presenter loads; a failed load comes back through [BaseCallback]. */
interface WallPaperListView : BaseCallback {
    fun showWallPapers(beanList: ArrayList<WallPaperBean>)
}
