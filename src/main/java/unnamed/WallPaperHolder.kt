/*
 * Mutable holder pairing a page counter with a wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperHolder {
    var page = 0
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
}
