/*
 * Application entry that sets up the shared services when the process starts. attachBaseContext
 * fills PageSettings first; onCreate then stores the instance and calls initializeApp, which stops
 * in any process other than the main one and otherwise initialises networking, ads, analytics,
 * push, routing, widgets and refresh defaults in a fixed order. The companion exposes two
 * references: instance, set in every process, and appInstance, set only after the main-process
 * check.
 */
package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.brimelor.wallpaper.networkv2.NetConfigHelper
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdConfigManager2
import unnamed.AdLogger
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.CacheManager
import unnamed.DebugConfigManager
import unnamed.DecorateManager
import unnamed.FullScreenAdManager
import unnamed.HeaderManager
import unnamed.JPushHelper
import unnamed.PackageHelper
import unnamed.PageSettings
import unnamed.PetManager
import unnamed.SensorsAnalytics
import unnamed.StringTable
import unnamed.UmengInitializer
import unnamed.WallpaperAppState

class MainApplication() : Application() {
    public override fun attachBaseContext (base: Context?) {
        super<Application>.attachBaseContext(base)
        // configureSettings runs here, earlier than onCreate and before any Activity is created.
        this@MainApplication.configureSettings()
    }

    override fun onCreate () {
        super<Application>.onCreate()
        // Logs a decoded prefix followed by the current epoch milliseconds as a startup mark.
        Tag.log(msg = StringTable.decode("") + System.currentTimeMillis())
        when {
            AppSettings.isDebug() -> AdLogger.setEnabled(true)
            else -> Unit
        }
        // Must be set before initializeApp because initAppConfig reads MainApplication.instance;
        // reordering would throw UninitializedPropertyAccessException.
        MainApplication.instance = this@MainApplication
        this@MainApplication.initializeApp()
    }

    private fun initializeApp () {
        // Only the main process runs the initialisation
        val processName: String? = PackageHelper.getProcessName(this)
        val packageName: String = this@MainApplication.getPackageName()
        when {
            // A null process name also differs from the package name, so initialisation is skipped
            // then too; secondary processes keep only instance and the debug ad logging.
            processName != packageName -> return Unit
        }
        this@MainApplication.initAppConfig()
        NetConfigHelper.init(appContext = this@MainApplication)
        AdConfigManager2.loadSplashAd()
        SensorsAnalytics.init(context = this@MainApplication)
        MainActivityAdManage.isAdEnabled()
        JPushHelper.init(this@MainApplication)
        UmengInitializer.preInit()
        // Set only in the main process, so getAppInstance() returns null in any other process.
        MainApplication.appInstance = this@MainApplication
        // FullScreenAdManager receives lifecycle callbacks for activities created from this point
        // on.
        this@MainApplication.registerActivityLifecycleCallbacks(FullScreenAdManager)
        this@MainApplication.initHeaders()
        DownloadHelper.init(context = this@MainApplication)
        ChargeManager.init(context = this@MainApplication)
        DecorateManager.restoreDecorate(context = this@MainApplication)
        TextLockManager.bindServiceIfEnabled(context = this@MainApplication)
        CacheManager.init(context = this@MainApplication)
        PetManager.init(context = this@MainApplication)
        DesktopIslandManager.initContext(context = this@MainApplication)
        this@MainApplication.initPrivacy()
        // In debug builds, router logging and debug mode are switched on before ARouter.init runs.
        this@MainApplication.initRouter()
        when {
            // The widget manager is initialised at startup only if privacy consent already exists.
            AdConfigManager2.hasPrivacyConsent() -> NewAppWidgetManager.initialize(context = this@MainApplication.getApplicationContext())
            else -> Unit
        }
        this@MainApplication.initSmartRefresh()
    }

    private fun configureSettings () {
        val pageSettings: PageSettings = PageSettings
        pageSettings.flagEnabled = false
        // Falls back to a decoded string if the canonical name is null.
        pageSettings.mainPageName = MainActivity::class.java.canonicalName ?: StringTable.decode("")
        pageSettings.setTitleKey(key = StringTable.decode(""))
        pageSettings.requestCode = 162
        pageSettings.setPathKey(key = StringTable.decode(""))
        pageSettings.setTagKey(key = StringTable.decode(""))
        pageSettings.setSchemeKey(key = StringTable.decode(""))
        pageSettings.setHostKey(key = "")
        pageSettings.setPortKey(key = "")
        pageSettings.setQueryKey(key = "")
        pageSettings.setFragmentKey(key = "")
        pageSettings.setActionKey(key = "")
        pageSettings.setCategoryKey(key = "")
        pageSettings.setTypeKey(key = StringTable.decode(""))
        pageSettings.setMimeKey(key = StringTable.decode(""))
        pageSettings.setExtraKey(key = "")
        pageSettings.setFlagsKey(key = StringTable.decode(""))
        pageSettings.setDataKey(key = "")
        pageSettings.setPackageKey(key = StringTable.decode(""))
        pageSettings.setClassKey(key = StringTable.decode(""))
        pageSettings.setComponentKey(key = StringTable.decode(""))
    }

    private fun initAppConfig () {
        // Builds the app config from decoded and literal values and stores it in AppSettings with
        // the application instance as context.
        val appConfig: AppConfig = AppConfig.Builder().setType(1).setAppId(StringTable.decode("")).setChannel("").setVersion(StringTable.decode("")).setSecret("").build()
        AppSettings.setAppConfig(context = MainApplication.instance, appConfig = appConfig)
    }

    private fun initSmartRefresh () {
        // Registers global default creators for SmartRefreshLayout; each call builds a new view on
        // the Application rather than on the context passed in.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            createRefreshHeader(context = context, layout = layout)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            createRefreshFooter(context = context, layout = layout)
        }
    }

    private fun createRefreshHeader (context: Context, layout: RefreshLayout): RefreshHeader {
        return MaterialHeader(this@MainApplication)
    }

    private fun createRefreshFooter (context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(this@MainApplication)
    }

    private fun initRouter () {
        when {
            AppSettings.isDebug() -> {
                ARouter.openLog()
                ARouter.openDebug()
                ARouter.printStackTrace()
            }
            else -> Unit
        }
        ARouter.init(this@MainApplication)
    }

    private fun initHeaders () {
        HeaderManager.setHeaderProvider(headerProvider = object : HeaderManager.HeaderProvider {
            override fun getHeaders(): JSONObject? {
                // Evaluated on each getHeaders call, so headers start appearing once consent is
                // granted, without registering the provider again.
                return when {
                    !AdConfigManager2.hasPrivacyConsent() -> null
                    else -> WallpaperAppState.buildReportJson()
                }
            }
        })
    }

    private fun initPrivacy () {
        when {
            // Only debug builds install this provider; it reports the ad switch as the
            // debug-config flag and privacy consent as the production flag.
            AppSettings.isDebug() -> DebugConfigManager.setConfigProvider(configProvider = object : DebugConfigManager.DebugConfigProvider {
                override fun hasDebugConfigFile(): Boolean {
                    return AdConfigManager2.isSwitchEnabled()
                }

                override fun isProduction(): Boolean {
                    return AdConfigManager2.hasPrivacyConsent()
                }
            })
            else -> Unit
        }
    }

    companion object {
        /**
         * Renames the JVM getter so it does not clash with the explicit getAppInstance() function.
         */
        @get:JvmName("appInstanceValue")
        var appInstance: MainApplication? = null

        fun getAppInstance(): MainApplication? = appInstance

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate assigns instance.
         */
        fun appContext(): Context = instance.applicationContext

        lateinit var instance: MainApplication
    }
}
