/*
 * Opens the app's H5 pages with ACTION_VIEW on URLs built from the API base URL. openPolicy and
 * openPolicyPage forward to openPrivacyPolicy, and open forwards to openFeedback.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开协议、隐私政策、帮助与反馈等网页
 */
object PageNavigator {

    const val PATH_USER_AGREEMENT = "h5/user-agreement.html"
    const val PATH_PRIVACY_POLICY = "h5/privacy-policy.html"
    const val PATH_HELP = "h5/help.html"
    const val PATH_FEEDBACK = "h5/feedback.html"

    /**
     * Trimming trailing slashes means a base with or without a final slash yields a single slash
     * before the path.
     */
    fun urlOf(path: String): String = ApiUrls.getBaseUrl().trimEnd('/') + "/" + path

    private fun openUrl(context: Context, path: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlOf(path)))
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // startActivity throws when no app handles the URL; the exception is only printed, so the
        // call then does nothing.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openUserAgreement(context: Context) = openUrl(context, PATH_USER_AGREEMENT)

    fun openPrivacyPolicy(context: Context) = openUrl(context, PATH_PRIVACY_POLICY)

    fun openPolicy(context: Context) = openPrivacyPolicy(context)

    fun openPolicyPage(context: Context) = openPrivacyPolicy(context)

    fun openHelp(context: Context) = openUrl(context, PATH_HELP)

    fun openFeedback(context: Context) = openUrl(context, PATH_FEEDBACK)

    fun open(context: Context) = openFeedback(context)
}
