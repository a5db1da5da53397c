/*
 * Sets up the Sensors Data analytics SDK on the first call made after privacy consent, choosing
 * the debug or release server by the account's log flag. It then identifies the user, writes a
 * one-time profile, registers super properties that are attached to every event, and installs an
 * event listener and a track callback. The listener schedules a flush one second after a matching
 * event. Once per day of year, the callback sends device details to a separate endpoint over
 * OkHttp and schedules a flush 300 ms later. The in-memory initialized flag keeps setup from
 * repeating, and a stored preference keeps the profile from being sent twice.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.brimelor.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar

object SensorsAnalytics {
    /**
     * Set only after the consent check passes, so calls made before consent leave later calls free
     * to initialise.
     */
    private var initialized = false
    private val releaseServerUrl: String = StringDecoder.decode("")

    private val debugServerUrl: String = StringDecoder.decode("")
    private val launchFlagKey: String = StringDecoder.decode("")

    fun init(context: Context) {
        if (!AdConfigManager2.hasPrivacyConsent()) return
        if (initialized) return
        initialized = true
        val account = AccountState
        val url = if (account.isLogEnabled()) debugServerUrl else releaseServerUrl
        val options = SAConfigOptions(url)
            .enableHeatMap(true)
            // APP_START | APP_END | APP_VIEW_SCREEN
            .setAutoTrackEventType(11)
            .enableLog(account.isLogEnabled())
        SensorsDataAPI.startWithConfigOptions(context, options)

        // This and every later step run after startWithConfigOptions, so the shared instance they
        // use is already configured.
        identifyUser()

        SensorsDataAPI.sharedInstance().enableLog(account.isLogEnabled())
        uploadProfileOnce()
        buildSuperProperties()
        registerEventListener()
        setTrackEventCallback()
        trackAppViewScreen()
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(""))
    }

    /**
     * 上报 $AppViewScreen 事件
     */
    private fun trackAppViewScreen() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the URL from a debug or release base, decoded fixed segments, the AES-encrypted
     * device id and the plain user id, then sends it asynchronously. The response or failure is
     * only logged and is not retried.
     */
    private fun uploadDeviceInfo() {
        val url = StringBuffer()
        val account = AccountState
        if (account.isLogEnabled()) {
            url.append(StringDecoder.decode(""))
        } else {
            url.append(StringDecoder.decode(""))
        }
        url.append(StringDecoder.decode(""))
        url.append(StringDecoder.decode(""))
        url.append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
        url.append(StringDecoder.decode(""))
        val userId = account.getUserId()
        url.append(userId)

        val requestFactory = RequestFactory(System.currentTimeMillis().toString())
        val request = requestFactory.buildRequest(url.toString())

        // Each upload builds its own client instead of sharing one.
        val client = OkHttpClient.Builder().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            override fun onResponse(call: Call, response: Response) {
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + response.code + StringDecoder.decode("") + response.message + "}"
                )
            }
        })
    }

    /**
     * The preference defaults to true, so the profile is sent on the first run. The flag is
     * written false before sending, so a failed send is not repeated on later runs.
     */
    private fun uploadProfileOnce() {

        val firstLaunchDate = LocalStore.getPrefs().getBoolean(launchFlagKey, true)
        if (firstLaunchDate) {
            LocalStore.getPrefs().put(launchFlagKey, false)
            val user = JSONObject()
            user.put(StringDecoder.decode(""), AccountState.getUserId())
            user.put(StringDecoder.decode(""), AccountState.getAccountName())
            user.put(
                StringDecoder.decode(""), AppUtils.getAppName()
            )
            user.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
            // The version code goes under two keys: as text on the previous line and as a number
            // here.
            user.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
            user.put(StringDecoder.decode(""), StringDecoder.decode(""));
            SensorsDataAPI.sharedInstance().profileSetOnce(user)
        }
    }

    /**
     * 构造用户 distinctId
     */
    private fun buildDistinctId(): String {
        val disId = StringBuffer()
        val account = AccountState
        if (!TextUtils.isEmpty(AppSdk.encodeString(account.getUserId()))) {
            disId.append(AppSdk.encodeString(account.getUserId()))
            disId.append(DeviceInformation.getDeviceId())
        } else {
            disId.append(account.getUserId())
            disId.append(StringDecoder.decode(""))
            disId.append(DeviceInformation.getDeviceId())
        }
        return disId.toString()
    }

    /**
     * Values are read once, at init time. The user id and the account name are each stored under
     * two keys. Later changes to account state do not reach events unless the properties are
     * registered again.
     */
    private fun buildSuperProperties() {
        val superProperties = JSONObject()
        superProperties.put(StringDecoder.decode(""), AccountState.getUserId())
        superProperties.put(StringDecoder.decode(""), AccountState.getAccountName())
        superProperties.put(StringDecoder.decode(""), AccountState.getUserType())
        superProperties.put(StringDecoder.decode(""), AccountState.getAccountName())
        superProperties.put(StringDecoder.decode(""), false)
        superProperties.put(StringDecoder.decode(""), AccountState.getUserId())
        superProperties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
        superProperties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
        superProperties.put(StringDecoder.decode(""), 162)

        registerSuperProperties2(superProperties)
    }

    private fun identifyUser() {
        val distinctId = buildDistinctId()
        SensorsDataAPI.sharedInstance().identify(distinctId)
    }

    /**
     * For each tracked event, if its name field contains a decoded marker text, a flush is posted
     * to the main looper one second later.
     */
    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(jsonObject: JSONObject?) {
                val eventName = jsonObject?.optString(StringDecoder.decode(""))
                val isSingleOpen =
                    jsonObject != null && eventName != null && eventName.containsText(
                        StringDecoder.decode(""), false
                    )
                if (isSingleOpen) {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.postDelayed({
                        flushSensorsData()
                    }, 1000)
                }
            }

            // Login, identify, logout and anonymous-id resets trigger nothing here.
            override fun login() {

            }

            override fun identify() {

            }

            override fun logout() {

            }

            override fun resetAnonymousId() {

            }
        })
    }

    private fun flushSensorsData() {
        SensorsDataAPI.sharedInstance().flush()
    }

    private fun setTrackEventCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            // The callback always returns true, so it never drops an event. Its side effects run
            // only for two decoded event names.
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                if (eventName != null && eventName == StringDecoder.decode("") ||
                    eventName != null && eventName == StringDecoder.decode("")
                ) {
                    // The stored day defaults to 0, which no real day of year (1 to 366) matches,
                    // so the first matching event triggers the upload. For example, if the stored
                    // day is 44 and today is 45, the callback uploads and stores 45, and a later
                    // event on day 45 skips the upload.
                    val curDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    val firstLaunchDate =
                        LocalStore.getPrefs().getInt(StringDecoder.decode(""), 0)
                    if (curDate != firstLaunchDate) {
                        LocalStore.getPrefs().put(StringDecoder.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                        uploadDeviceInfo()
                        val mainHandler = Handler(Looper.getMainLooper())
                        mainHandler.postDelayed({
                            flushSensorsData()
                        }, 300)
                    }
                }
                return true
            }

        })
    }

    /**
     * 注册所有事件的公共属性
     */
    fun registerSuperProperties2(superProperty: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperty)
    }

}
