/*
 * A page told the loaded list of wallpapers it has set, or an error code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 设置过的壁纸列表
 */
interface WallpaperListView : BaseView {
    fun onWallpapersLoaded(list: ArrayList<WallPaperBean>)

    fun onWallpapersLoadFailed(errorCode: Int)
}
