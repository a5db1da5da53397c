/*
 * Wraps the JPush SDK. init grants collection consent, turns off location collection, starts the
 * SDK and clears the badge. Once a registration ID exists, it also reports that ID to the server,
 * guarded by a stored flag that is set only after a report succeeds. The tag methods add tags with
 * sequence 1. fetchTags asks the server for push tags only after registration. stopPush withdraws
 * consent and disables auto wakeup.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 极光推送辅助类
 */
object JPushHelper {

    /**
     * 初始化极光推送
     */
    fun init(context: Context) {
        //设置允许推送
        JCollectionAuth.setAuth(context, true)
        //关闭LBS功能(设备的经纬度信息)
        JCoreInterface.setImLBSEnable(context, false)

        //根据调试开关设置Debug模式
        JPushInterface.setDebugMode(AppSettings.isDebugMode())

        //初始化 JPush。如果已经初始化，但没有 Registration Id，则会执行初始化的流程。
        //如果已经初始化，并已经获取到 Registration Id，则会重新获取一遍再返回。
        JPushInterface.init(context.applicationContext)

        val registrationID = JPushInterface.getRegistrationID(context)
        // The flag defaults to false, so a device that has never reported successfully will
        // report. reportEvent sets it to true on success.
        val reportDataToServer = LocalStore.getPreferences().getBoolean(StringDecoder.decode(""), false)

        Tag.log(StringDecoder.decode("") + registrationID)

        JPushInterface.setBadgeNumber(context.applicationContext, 0)

        // Reports only when a registration ID is present and no earlier report has succeeded. A
        // failed report leaves the flag unset, so the next init tries again.
        if (!TextUtils.isEmpty(registrationID) && !reportDataToServer) {
            reportEvent(registrationID)
        }
    }

    /**
     * 添加标签
     */
    fun addTag(context: Context, tag: String) {
        // addTags takes a set, so the single tag is wrapped in one. Tags are added to the device's
        // existing tags rather than replacing them.
        val tags = LinkedHashSet<String>()
        tags.add(tag)
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * 添加多个标签
     */
    fun setTags(context: Context, tag: Set<String>) {
        JPushInterface.addTags(context, 1, tag)
    }

    fun fetchTags(context: Context, function: (Set<String>)->Unit) {
        //判断是否集成极光推送 并且是否已经获取到 Registration Id（说明集成成功）
        val registrationID = JPushInterface.getRegistrationID(context)
        // An empty ID means the SDK has not registered yet. In that case no server request is made
        // and function is never called.
        if (TextUtils.isEmpty(registrationID)) return

        val apiService = ApiService()
        apiService.fetchPushTags(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                Tag.log(StringDecoder.decode(""))

                val tags = LinkedHashSet<String>()
                function.invoke(tags)
            }

            override fun onFailure(jsonObject: JSONObject?) {}

        })
    }

    /**
     * 上报数据到服务器
     */
    fun reportEvent(deviceCode: String, tags: String = "") {
        // The request body has two fields, deviceCode and tags. tags is empty when init reports.
        val json = JSONObject()
        json.put(StringDecoder.decode(""), deviceCode)
        json.put(StringDecoder.decode(""), tags)

        val apiService = ApiService()
        apiService.reportRegistrationId(json, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                // Sets the flag that init checks, so later init calls skip the report.
                LocalStore.getPreferences().put(StringDecoder.decode(""), true)
            }

            override fun onFailure(jsonObject: JSONObject?) {}

        })
    }

    /**
     * 关闭消息推送
     */
    fun stopPush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

}
