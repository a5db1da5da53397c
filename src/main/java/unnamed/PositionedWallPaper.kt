package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 描述：position - wallpaper 对
 */
data class PositionedWallPaper(var position: Int, var wallPaper: WallPaperBean) {
}
