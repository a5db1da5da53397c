/*
 * View contract for a paged wallpaper list: loaded pages arrive as a list, failures as a code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 按类别（收藏、下载…）分页的壁纸列表
 */
interface CategoryListView : BaseView {
    fun onDataLoaded(datas: ArrayList<WallPaperBean>)

    fun onLoadError(code: Int)
}
