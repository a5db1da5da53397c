package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView2 : Callback3 {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)

    /** A load failed: onLoadFailed gets what the presenter reports through [Callback3]. */
    fun onLoadFailed(code: Int)

    override fun showNoNet(type: Int) = onLoadFailed(type)
}
