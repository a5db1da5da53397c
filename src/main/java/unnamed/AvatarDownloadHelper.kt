/*
 * Saves an avatar's preview image to the device, usually after a reward ad. download picks the
 * path: it saves directly when no ad may be shown or the avatar was already unlocked. Otherwise it
 * requests a reward through WallPaperModuleHelper, and if that request fails it falls back to a
 * forced rewarded ad. Each save shows a preloader and ends in a success dialog or an error toast.
 * Apart from this, it holds a progress value that setProgress pushes to registered listeners.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarDownloadHelper {
    private var progress: Int = 0

    /**
     * Duplicates are allowed here: a listener added twice is notified twice, and each
     * removeListener call drops only one occurrence.
     */
    private val listeners = ArrayList<AvatarListView>()

    // Remembers per avatar id that the reward ad was already watched
    private fun saveDownloadedFlag(bean: AvatarBean) {
        LocalStore.prefs.put(StringDecoder.decode("") + bean.id, true)
    }

    /**
     * Reads the key written by saveDownloadedFlag and defaults to false, so an avatar that was
     * never unlocked goes through the ad path.
     */
    private fun isDownloaded(bean: AvatarBean): Boolean {
        return LocalStore.prefs.getBoolean(StringDecoder.decode("") + bean.id, false)
    }

    /**
     * Returns false when ads are off or the user passes any of the three VIP checks; download then
     * saves without asking for a reward.
     */
    private fun canShowRewardAd(): Boolean {
        if (!AdManager.canShowAd()) return false
        val appState = WallpaperAppState
        if (appState.isVipType1() || appState.isVipType2() || appState.isVipType3()) return false
        if (!appState.isHashMatch(288) && WallPaperModuleHelper.isRewardDisabled()) return false
        return true
    }

    fun download(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        if (!canShowRewardAd() || isDownloaded(bean)) {
            downloadAvatar(activity, bean, helper)
            return
        }
        WallPaperModuleHelper.requestReward(activity, helper, object : PayCallback<Int> {
            override fun onSuccess(result: Int) = downloadAvatar(activity, bean, helper)
            // A failed reward request does not cancel the download; it switches to the forced-ad
            // path instead.
            override fun onFailure(reason: Int) = showAdAndDownload(activity, bean, helper)
        })
    }

    private fun downloadAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        val imagePath = bean.previewImage ?: ""
        AdPreloader.show(StringDecoder.decode(""), activity)
        MediaSaver.saveImage(activity, imagePath, object : MediaSaveCallback {
            override fun onSuccess() {
                // The preloader shown before saving is dismissed on both success and error, so it
                // never stays on screen after saveImage reports back.
                AdPreloader.dismiss()
                AvatarDownloadDialog.dismissCurrent()
                WallPaperModuleHelper.onAvatarDownloaded()
                val dialog = AvatarDownloadSuccessDialog(activity, helper)
                DialogHelper.DialogBuilder(activity).asCustom(dialog).show()
            }

            override fun onError(e: MediaSaveError) {
                AdPreloader.dismiss()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun showAdAndDownload(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // The overlay shown here is hidden only in onClosed or onFailed; onRewarded leaves it to
        // the close event.
        WallpaperAppState.showProgressOverlay(activity = activity)
        AdController.Builder(AdTag.AD_44037).forceShow().setListener(object : AdEventAdapter() {
            override fun onShown(ad: AdController) {}
            override fun onRewarded(ad: AdController) {
                // The flag is stored before saving, so later downloads of this avatar skip the ad
                // even if this save fails.
                saveDownloadedFlag(bean)
                downloadAvatar(activity, bean, helper)
            }
            override fun onClosed(ad: AdController) { WallpaperAppState.hideProgressOverlay() }
            override fun onFailed(ad: AdController) {
                WallpaperAppState.hideProgressOverlay()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).build().show(activity)
    }

    fun getProgress(): Int = progress

    /**
     * Notifies listeners synchronously in the order they were added; setProgressQuietly updates
     * only the field.
     */
    fun setProgress(value: Int) {
        progress = value
        // A listener must not add or remove listeners inside onProgressChanged, because this loop
        // iterates the list directly.
        for (listener in listeners) {
            listener.onProgressChanged(value)
        }
    }

    fun setProgressQuietly(value: Int) {
        progress = value
    }

    fun removeListener(listener: AvatarListView) {
        listeners.remove(listener)
    }

    fun addListener(listener: AvatarListView) {
        listeners.add(listener)
    }
}
