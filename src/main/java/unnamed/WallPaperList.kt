/*
 * Mutable data class that wraps an ArrayList of WallPaperBean entries as a single object.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperList(var wallPaperList:ArrayList<WallPaperBean>)
