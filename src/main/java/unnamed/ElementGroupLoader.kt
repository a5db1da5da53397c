package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.io.File

/**
 * Downloads the materials of a landing element group to where the landing renderers load them from,
 * then tells the listener the group of [projectId] is ready, or that a download failed.
 */
class ElementGroupLoader(private val projectId: Int, private val listener: MagicListener) : DownloadListener() {

    private val tasks = ArrayList<DownloadTask4>()
    private var pending = 0
    private var failed = false

    fun load(group: LandingElementGroupBean) {
        group.elements.forEach { element ->
            val url = element.imgUrl ?: return@forEach
            val target = LandingWallpaperConfig.buildPath(element.materialNo.toString())
            if (!File(target).exists()) {
                pending++
                tasks.add(DownloadManager.getInstance().url(url).tag(projectId).path(target))
            }
        }
        if (pending == 0) {
            listener.onGroupReady(projectId)
            return
        }
        DownloadQueueSet(this).apply {
            setNoLimit()
            setInterval(1)
            setTasksSerialList(tasks)
            enqueueAll()
        }
    }

    override fun onDownloadFailed(task: DownloadTask4?, e: Throwable?) {
        if (failed) return
        failed = true
        listener.onGroupError(projectId)
    }

    override fun onDownloadComplete(task: DownloadTask4?) {
        pending--
        if (pending == 0 && !failed) listener.onGroupReady(projectId)
    }
}
