package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list row that plays a video: its holder, where the video streams from and where it is cached. */
class VideoItemHolder(
    val holder: BaseViewHolder,
    val remoteUrl: String,
    val localPath: String,
    val bean: WallPaperBean? = null
)
