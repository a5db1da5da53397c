package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListContract : Callback3 {
    fun onWallpapersLoaded(walls: ArrayList<WallPaperBean>)

    /** A load failed: onLoadMore gets what the presenter reports through [Callback3]. */
    fun onLoadMore(wallPaperNum: Int)

    override fun showNoNet(type: Int) = onLoadMore(type)
}
