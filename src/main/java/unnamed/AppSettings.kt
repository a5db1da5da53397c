package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.blankj.utilcode.util.Utils

/** The app's own settings as MainApplication hands them in: its config, the application, debug or not. */
object AppSettings {
    private var appConfig: AppConfig? = null
    private var application: Application? = null

    fun setAppConfig(context: Context, appConfig: AppConfig) {
        application = context.applicationContext as? Application ?: context as? Application
        this.appConfig = appConfig
    }

    fun getApplication(): Application = application ?: Utils.getApp()

    fun getAppContext(): Context = getApplication()

    /** A debuggable build. */
    fun isDebug(): Boolean = (getApplication().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isDebugMode(): Boolean = isDebug()

    /** Type 0 of the app config is the test environment. */
    fun isTestEnv(): Boolean = appConfig?.type == 0

    fun getUserId(): String = AccountState.getUserId()

    /** The variant of the app, named by the config's channel. */
    fun getAppVariant(): String = appConfig?.channel ?: ""

    fun getPath(): String = WallpaperAppState.getProfileName()
}
