package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File

/**
 * Downloads a magic wallpaper's element materials to where the element list loads them from, then tells
 * [listener] the GL view can be set up; a failed download or an unwritable folder is reported instead.
 */
class MagicBeanDownloadTask(private val listener: MagicListener) : DownloadListener() {

    private var pending = 0
    private var failed = false

    fun downloadMagic(bean: MagicBean) {
        val dir = File(WallPaperModuleHelper.elementMaterialPath())
        if (!dir.exists() && !dir.mkdirs()) {
            listener.onSaveFailed(bean.id)
            return
        }
        pending = 0
        failed = false
        val tasks = ArrayList<DownloadTask4>()
        bean.elementGroup.forEach { element ->
            val url = element.imgUrl ?: return@forEach
            val target = File(dir, element.materialNo.toString())
            if (!target.exists()) {
                pending++
                tasks.add(DownloadManager.getInstance().url(url).tag(bean.id).path(target.absolutePath))
            }
        }
        if (pending == 0) {
            listener.onGlReadyUi(0)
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
        listener.onMakeFailed(task?.tag as? Int ?: 0)
    }

    override fun onDownloadComplete(task: DownloadTask4?) {
        pending--
        if (pending == 0 && !failed) listener.onGlReadyUi(0)
    }
}
