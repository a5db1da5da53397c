package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

interface WallPaperCallback: Callback3 {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
