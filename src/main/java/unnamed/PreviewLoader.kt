package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File

/**
 * Downloads a landing wallpaper's background (its source image) to where the landing preview and service
 * read it ([LandingWallpaperConfig.setWallpaperPath]), then tells the listener the landing is ready, or failed.
 */
class PreviewLoader(private val listener: MagicListener) : DownloadListener() {

    private var projectId = 0

    fun load(landingBean: LandingBean) {
        projectId = landingBean.id
        val key = if (landingBean.make) "${landingBean.id}${StringDecoder.decode("")}" else landingBean.id.toString()
        val target = StringBuffer(WallPaperModuleHelper.getWallpaperDirPath())
            .append(key)
            .append(StringDecoder.decode(""))
            .toString()
        val url = landingBean.sourceImage ?: landingBean.previewImage
        if (File(target).exists()) {
            listener.onGroupReady(projectId)
            return
        }
        if (url.isNullOrEmpty()) {
            listener.onGroupError(projectId)
            return
        }
        DownloadManager.getInstance().url(url).tag(projectId).path(target).listener(this).start()
    }

    override fun onDownloadComplete(task: DownloadTask4?) {
        listener.onGroupReady(task?.tag as? Int ?: projectId)
    }

    override fun onDownloadFailed(task: DownloadTask4?, e: Throwable?) {
        listener.onGroupError(task?.tag as? Int ?: projectId)
    }
}
