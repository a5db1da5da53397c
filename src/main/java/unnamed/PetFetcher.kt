package unnamed

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * Fetches a desktop pet's animation file (at once when it is already on the device), then tells the caller.
 */
class PetFetcher(private val bean: PetBean, private val callback: PayCallback<PetBean>) {

    fun fetch() {
        DownloadHelper.download(MainApplication.instance, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(result: WallPaperBean) {
                callback.onSuccess(bean)
            }

            override fun onFailure() {
                callback.onFailure(bean)
            }
        })
    }
}
