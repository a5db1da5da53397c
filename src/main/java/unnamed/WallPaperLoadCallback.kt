package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperLoadCallback : Callback3{
    fun onWallPaperLoaded(wallPapers: ArrayList<WallPaperBean>)
}
