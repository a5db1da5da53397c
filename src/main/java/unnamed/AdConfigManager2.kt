/*
 * Sets up the SDK with a request built from AccountState values, and holds the token and loaded
 * flag that a config response sets. loadSplashAd, resetAds and refreshConfig each call
 * AppSdk.initSdk and then pass a freshly built AdConfig2 to AppSdk. Only refreshConfig also
 * registers the response listener that updates token, configLoaded and AccountState. Both flag
 * readers share one PrefStore, which loadSplashAd creates or either reader creates on first use.
 * buildPostBody assembles a JSON body of app and device fields, and fills the encrypted device id
 * and sign only when the consent flag is set.
 */
package unnamed

import android.app.Application
import android.content.res.Resources
import androidx.core.text.util.AESUtils
import com.brimelor.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

/**
 * SDK 初始化与配置管理
 */
object AdConfigManager2 {
    // 配置状态
    private var token: String? = ""
    /**
     * Starts true, so isConfigLoaded reports true before any response arrives; a 200 response then
     * overwrites it with the response's loaded value.
     */
    private var configLoaded = true
    /**
     * Null until loadSplashAd runs or a flag reader first needs it; every creation uses the same
     * arguments, so the order of these calls does not matter.
     */
    private var preferences: PrefStore? = null

    /**
     * 以启动模式初始化 SDK，并创建偏好存储
     */
    fun loadSplashAd() {
        // true selects the startup mode; resetAds and refreshConfig pass false here instead.
        AppSdk.initSdk(AccountState.application, true)
        val request = createAdRequest()
        AppSdk.checkAndStart(AccountState.application, request)
        // Replaces any store that a flag reader created earlier, with identical constructor
        // arguments.
        preferences = PrefStore(AccountState.deviceId(), StringDecoder.decode(""))
    }

    /**
     * 重新初始化 SDK
     */
    fun resetAds() {
        AppSdk.initSdk(AccountState.application, false)
        val request = createAdRequest()
        AppSdk.initAsync(AccountState.application, request)
    }

    /**
     * 重新初始化 SDK 并拉取配置
     */
    fun refreshConfig(callback: Callback2<Int>? = null) {
        AppSdk.initSdk(AccountState.application, false)
        val request = createAdRequest()
        AppSdk.initAsync(AccountState.application, request)
        fetchConfig(callback)
    }

    /**
     * 从偏好存储读取授权标记
     */
    fun hasPrivacyConsent(): Boolean {
        if (preferences == null) {
            preferences = PrefStore(AccountState.deviceId(), StringDecoder.decode(""))
        }
        // Returns false when the flag was never stored; buildPostBody reads this twice per body to
        // decide whether the device id and sign are filled.
        return preferences!!.getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * 调试配置开关（偏好存储中的标记，默认关）
     */
    fun isSwitchEnabled(): Boolean {
        if (preferences == null) {
            preferences = PrefStore(AccountState.deviceId(), StringDecoder.decode(""))
        }
        return preferences!!.getBoolean(DEBUG_SWITCH_KEY, false)
    }

    private const val DEBUG_SWITCH_KEY = "debug_config_switch"

    /**
     * 获取配置返回的令牌，未设置时返回空串
     */
    fun getToken(): String {
        // Maps a null token to an empty string, so callers never receive null.
        return token ?: ""
    }

    /**
     * 检查配置是否已加载
     */
    fun isConfigLoaded(): Boolean {
        return configLoaded
    }

    /**
     * 获取配置信息并更新状态
     */
    private fun fetchConfig(callback: Callback2<Int>? = null) {
        // The fields below change only when AppSdk invokes this listener, not when refreshConfig
        // returns, so reading getToken right after refreshConfig can still give the old value.
        AppSdk.setListener(2) { configResponse: ConfigResponse ->
            try {
                // Only code 200 updates state and reports 200 to the callback; any other code
                // leaves token and configLoaded as they were and reports -1.
                if (configResponse.code == 200) {
                    Tag.logTag(buildString {
                        append(StringDecoder.decode(""))
                        append(configResponse.loaded)
                        append(StringDecoder.decode(""))
                        append(configResponse.token)
                        append(StringDecoder.decode(""))
                        append(configResponse.extra)
                    })
                    // Local fields are set before the AccountState copies, so getToken and
                    // AccountState agree once this block completes.
                    configLoaded = configResponse.loaded
                    token = configResponse.token
                    AccountState.setSessionExtra(configResponse.extra)
                    AccountState.setToken(configResponse.token)
                    Tag.logAndToast(StringDecoder.decode("") + configLoaded)
                    Tag.logAndToast(StringDecoder.decode("") + configResponse.token)

                    // 将渠道号作为公共属性上报
                    val userProperties = JSONObject()
                    // The returned value is discarded; only channelCode goes into the super
                    // properties.
                    AccountState.networkInfo()
                    userProperties.put(StringDecoder.decode(""), AccountState.channelCode())
                    SensorsAnalytics.registerSuperProperties2(userProperties)
                    // The callback runs last, so a caller reacting to 200 already sees the new
                    // token and super properties.
                    callback?.call(200)
                } else {
                    callback?.call(-1)
                }
            } catch (th: Throwable) {
                // Rethrows unchanged, so a failure in logging or in AccountState skips the
                // callback entirely.
                throw th
            }
        }
    }

    /**
     * 用当前应用构建请求配置
     */
    private fun createAdRequest(): AdConfig2 {
        // AccountState.application may be null; buildAdRequest then passes a null app name.
        return buildAdRequest(AccountState.application)
    }

    /**
     * 构建 SDK 配置
     */
    private fun buildAdRequest(application: Application?): AdConfig2 {
        // Setters apply in call order, so for setDownloadOnly, which appears twice, the later call
        // wins; both pass true.
        return AdConfig2.newBuilder()
            .setAppKey(AccountState.appKey())
            .setPlacement("")
            .setDebug(true)
            .setChannel(AccountState.channelCode())
            .setEnabled2(true)
            .setVersion(1)
            .setSecret(StringDecoder.decode(""))
            .setNetwork(AccountState.networkInfo())
            .setAppName(application?.resources?.getString(R.string.app_name))
            .setBaseUrl(StringDecoder.decode(""))
            .setTimeout(162)
            .setHost(StringDecoder.decode(""))
            .setPath(StringDecoder.decode(""))
            .setQuery(StringDecoder.decode(""))
            .setFormat("")
            .setDownloadOnly(true)
            .setSplashUrl(AccountState.splashUrl())
            .setActivityClass(MainActivity::class.java)
            .setLogoUrl(AccountState.logoUrl())
            .setCloseCallback {
                // configClosed has an empty body, so closing changes no state here.
                configClosed()
                return@setCloseCallback
            }
            .setShowCloseButton(true)
            .setDownloadOnly(true)
            .setMaxCache(StringDecoder.decode(""))
            .setTagB("")
            .setTagA("")
            .setLimit("")
            .setCoppa("")
            .setRetry("")
            .setGdtList(StringDecoder.decode(""))
            .setDeviceModel(StringDecoder.decode(""))
            .setExtraMap("")
            .setFallbackName(StringDecoder.decode(""))
            .setLogFlag(StringDecoder.decode(""))
            .build()
    }

    private fun configClosed() {
    }

    /**
     * 构建请求参数 JSON
     */
    @Throws(Exception::class)
    private fun buildPostBody(): JSONObject {
        val timeStamp: String
        val appIdSign: String
        // One timestamp is read and used both as the sent time field and as input to the sign, so
        // the two always match.
        val currentTimeMillis = System.currentTimeMillis()
        val requestJson = JSONObject()
        requestJson.put(StringDecoder.decode(""), AccountState.appKey())
        requestJson.put(StringDecoder.decode(""), AccountState.appKey())
        // Without consent the encrypted device id and the sign are sent as empty strings, not left
        // out, so the body has the same keys either way.
        if (hasPrivacyConsent()) {
            timeStamp = AESUtils.encrypt(DeviceInformation.getDeviceId())
        } else {
            timeStamp = ""
        }
        requestJson.put(StringDecoder.decode(""), timeStamp)
        requestJson.put(StringDecoder.decode(""), currentTimeMillis)
        if (hasPrivacyConsent()) {
            appIdSign = AESUtils.generateSign(
                currentTimeMillis,
                StringDecoder.decode("")
            )
        } else {
            appIdSign = ""
        }
        requestJson.put(StringDecoder.decode(""), appIdSign)
        requestJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        requestJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        requestJson.put(StringDecoder.decode(""), DeviceIdHelper.versionName(AccountState.deviceId()))
        requestJson.put(StringDecoder.decode(""), DeviceIdHelper.versionCode(AccountState.deviceId()))
        // The same versionCode is sent twice: once as a number and once as a string.
        requestJson.put(StringDecoder.decode(""), DeviceIdHelper.versionCode(AccountState.deviceId()).toString())
        requestJson.put(StringDecoder.decode(""), DeviceIdHelper.versionName(AccountState.deviceId()))
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getDeviceIdValue())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getDeviceIdValue())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getBrand())
        requestJson.put(StringDecoder.decode(""), DeviceIdHelper.getSdkVersion())
        requestJson.put(StringDecoder.decode(""), StringDecoder.decode(""))
        requestJson.put(StringDecoder.decode(""), AccountState.networkInfo())
        requestJson.put(StringDecoder.decode(""), AccountState.networkInfo())
        requestJson.put(StringDecoder.decode(""), AccountState.networkInfo())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getModel())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getManufacturer())
        requestJson.put(StringDecoder.decode(""), DeviceInformation.getScreenInfo())
        return requestJson
    }
}
