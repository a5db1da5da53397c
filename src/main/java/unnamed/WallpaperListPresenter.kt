package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/** The ongoing "new wallpapers" notification: shows the list and answers its buttons. */
object WallpaperListPresenter {
    private var notification: OperateNotification? = null

    fun show(list: List<WallpaperItem>, bgUrl: String, bgColor: String) {
        val current = notification ?: OperateNotification(AccountState.appContext).also { notification = it }
        current.setWallpapers(ArrayList(list), bgUrl, bgColor)
        current.updatePreviews(true)
        current.showNotification()
    }

    /** Next four previews. */
    fun switchPreview() {
        notification?.updatePreviews(true)
    }

    /** The timer asks for the next previews, and is set again. */
    fun timeSwitchPreview() {
        notification?.let {
            it.updatePreviews(true)
            it.scheduleAlarm()
        }
    }

    /** Shows the sound button as off (true) or on. */
    fun setPreviewSound(muted: Boolean) {
        notification?.updateSoundState(!muted, true)
    }

    /** The notification's background was tapped: open the app. */
    fun setLayoutBackground() {
        val context = notification?.getContext() ?: AccountState.appContext
        context.startActivity(Intent(context, MyLauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
