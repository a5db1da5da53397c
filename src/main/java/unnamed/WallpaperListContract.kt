package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListContract : Callback3 {
    fun onWallpapersLoaded(walls: ArrayList<WallPaperBean>)
}
