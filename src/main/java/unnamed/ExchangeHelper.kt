/*
 * Opens the points exchange web page, whose full URL PageNavigator builds from the path.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the points exchange page. */
object ExchangeHelper {

    const val PATH_EXCHANGE = "h5/points-exchange.html"

    fun open(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PageNavigator.urlOf(PATH_EXCHANGE)))
        // A non-activity context needs a new task to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
