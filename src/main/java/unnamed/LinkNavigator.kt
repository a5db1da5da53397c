package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dalritro.pipi.wallpaper.base.LinkType

/** Opens the app's outside links (customer service, user group, video accounts) in the app that handles them. */
object LinkNavigator {
    private const val QQ_CHAT = "mqqwpa://im/chat?chat_type=wpa"
    private const val QQ_GROUP = "mqqapi://card/show_pslcard?card_type=group"
    private const val DOU_YIN = "snssdk1128://user/profile"
    private const val KUAI_SHOU = "kwai://profile"

    private fun uriOf(type: LinkType): String = when (type) {
        LinkType.QQ_CUSTOMER_SERVICES -> QQ_CHAT
        LinkType.QQ_GROUP -> QQ_GROUP
        LinkType.DOU_YIN -> DOU_YIN
        LinkType.KUAI_SHOU -> KUAI_SHOU
    }

    /** Starts the link's app; when none is installed, says so. */
    @JvmStatic
    fun openLink(activity: Activity, type: LinkType): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriOf(type)))
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "No app installed to open this link", Toast.LENGTH_SHORT).show()
            false
        }
    }
}
