package unnamed

import android.content.Context
import android.os.Build
import android.util.Base64

/** Device and app identity sent with reports: an encoded device id and its hash, the maker, the app's version. */
object DeviceIdHelper {
    val vendor: String
        get() = Build.MANUFACTURER ?: ""

    fun encode(raw: String?): String =
        if (raw.isNullOrEmpty()) "" else Base64.encodeToString(raw.toByteArray(), Base64.NO_WRAP)

    fun hashOf(raw: String?): Int = raw?.hashCode() ?: 0

    fun versionName(context: Context): String = getVersionName(context)

    fun versionCode(context: Context): Int = getVersionCode(context)

    @Suppress("DEPRECATION")
    fun getVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }

    fun getPackageName(): String = AccountState.appContext.packageName

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
