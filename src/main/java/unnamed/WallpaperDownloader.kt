package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Fetches each wallpaper of a multi-wallpaper set in turn; [onResult] gets 200 when all are there, 500 when one fails. */
class WallpaperDownloader(
    private val activity: Activity,
    private val wallpapers: List<WallPaperBean>,
    private val onResult: (Int) -> Unit
) {
    private var index = 0

    fun start() {
        index = 0
        next()
    }

    private fun next() {
        if (index >= wallpapers.size) {
            onResult(200)
            return
        }
        DownloadHelper.download(activity, wallpapers[index], object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(result: WallPaperBean) {
                index++
                next()
            }

            override fun onFailure() {
                onResult(500)
            }
        })
    }
}
