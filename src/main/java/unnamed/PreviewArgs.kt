package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** What the detail pager shows: the wallpapers and the one to open at. */
class PreviewArgs(dataList: List<WallPaperBean>?, selectPosition: Int) {
    val wallpapers: ArrayList<WallPaperBean> = ArrayList(dataList ?: emptyList())
    val position: Int = selectPosition
}
