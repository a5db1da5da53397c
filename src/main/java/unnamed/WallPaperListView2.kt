package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView2 : Callback3 {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)
}
