package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

/**
 * The app's running state: its application and context, the server environment, the channel and keys of the
 * manifest, the session values the config server hands out, and the user's ids (empty while nobody signed in).
 */
object AccountState {

    private const val PREFS = "account_state"
    private const val KEY_ENVIRONMENT = "environment"
    private const val KEY_TOKEN = "token"
    private const val KEY_STATE = "session_extra"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_ACCOUNT_NAME = "account_name"
    private const val KEY_USER_TYPE = "user_type"
    private const val META_CHANNEL = "CHANNEL"
    private const val META_PRODUCT_ID = "PRODUCT_ID"
    private const val META_ACTIVITY_CHANNEL = "ACTIVITY_CHANNEL"
    private const val META_APP_KEY = "APP_KEY"
    private const val META_PUSH_SECRET = "PUSH_SECRET"
    private const val META_SPLASH_URL = "SPLASH_URL"
    private const val META_LOGO_URL = "LOGO_URL"

    /** Server environment: 0 test, 1 release, 2 pre-release. */
    const val ENV_TEST = 0
    const val ENV_RELEASE = 1

    private var focused: WeakReference<Activity>? = null

    val application: Application
        get() = Utils.getApp()

    val context: Context
        get() = application

    /** [context] for callers that ask for it as a function. */
    @JvmName("contextOf")
    fun getContext(): Context = context

    val appContext: Context
        get() = application.applicationContext

    fun appContext(): Context = appContext

    /** The context the stores and device helpers work in. */
    fun deviceId(): Context = appContext

    private fun prefs(): SPUtils = SPUtils.getInstance(PREFS)

    private fun meta(key: String): String = try {
        application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString().orEmpty()
    } catch (e: Exception) {
        ""
    }

    fun getEnvironment(): Int = prefs().getInt(KEY_ENVIRONMENT, ENV_RELEASE)

    fun setEnvironment(environment: Int) = prefs().put(KEY_ENVIRONMENT, environment)

    fun isDevEnvironment(): Boolean = getEnvironment() == ENV_TEST

    fun isTestModeOn(): Boolean = isDevEnvironment()

    fun isActive(): Boolean = isDevEnvironment()

    /** A debuggable build. */
    fun isDebug(): Boolean = (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebugMode(): Boolean = isDebug()

    fun isLogEnabled(): Boolean = isDebug() || isDevEnvironment()

    fun getChannel(): String = meta(META_CHANNEL)

    fun channel(): String = getChannel()

    /** The product id the server knows this app by (manifest meta-data). */
    fun getProductId(): String = meta(META_PRODUCT_ID)

    /** The campaign channel the install came from; the plain channel when none is set. */
    fun getActivityChannel(): String = meta(META_ACTIVITY_CHANNEL).ifEmpty { getChannel() }

    fun channelCode(): String = getChannel()

    fun appKey(): String = meta(META_APP_KEY)

    fun pushSecret(): String = meta(META_PUSH_SECRET)

    fun splashUrl(): String = meta(META_SPLASH_URL)

    fun logoUrl(): String = meta(META_LOGO_URL)

    /** The session token the config server hands out; null before it answered. */
    fun getToken(): String? = prefs().getString(KEY_TOKEN, null)

    fun setToken(token: String?) {
        if (token == null) prefs().remove(KEY_TOKEN) else prefs().put(KEY_TOKEN, token)
    }

    /** The session's extra value from the config server; null before it answered. */
    fun getState(): String? = prefs().getString(KEY_STATE, null)

    fun setSessionExtra(extra: String?) {
        if (extra == null) prefs().remove(KEY_STATE) else prefs().put(KEY_STATE, extra)
    }

    /** The Android id of the device. */
    fun getDeviceId(): String? = android.provider.Settings.Secure.getString(
        application.contentResolver, android.provider.Settings.Secure.ANDROID_ID
    )

    fun getRawId(): String? = getDeviceId()

    fun getUserId(): String = prefs().getString(KEY_USER_ID, "")

    fun getAccountId(): String = getUserId()

    @get:JvmName("accountIdValue")
    val accountId: String
        get() = getUserId()

    fun getAccountName(): String = prefs().getString(KEY_ACCOUNT_NAME, "")

    fun getUserType(): Int = prefs().getInt(KEY_USER_TYPE, 0)

    /** wifi, mobile or none. */
    fun networkInfo(): String {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }

    /** The activity that has the window focus now. */
    fun getFocusedActivity(): Activity? = focused?.get()

    fun onWindowFocused(activity: Activity) {
        focused = WeakReference(activity)
    }

    fun onFocusGained(activity: Activity) = onWindowFocused(activity)
}
