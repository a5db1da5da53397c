/*
 * Builds a JSON object of product, device, version, channel and user fields and attaches its text
 * as the Authorization header of each intercepted request. Until ConfigManager reports privacy
 * agreement, the method returns before adding any header. In debug mode two raw-flag headers are
 * added as well.
 */
package unnamed

import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.brimelor.wallpaper.base.DeviceInformation

/** Adds an Authorization header with device and app fields to the request once the check in ConfigManager passes */
class RequestHeaderInterceptor : RequestInterceptor {

    override fun intercept(chain: HttpRequest) {
        if (!ConfigManager.getInstance().isPrivacyAgreed()) {
            return
        }
        // One timestamp feeds both the timestamp field and the signature, so the two always carry
        // the same value.
        val timestamp = System.currentTimeMillis()
        val header = JsonObject()
        val acct = AccountState
        val device = DeviceInformation
        val util = DeviceIdHelper

        // Several values are written under two keys, such as prdId and prdid, platform and
        // adPlatform, sys and sysVersion, channel and currentChannel, and phoneType and
        // mobileName.
        header.addProperty("prdId", acct.getProductId())
        header.addProperty("prdid", acct.getProductId())
        // The device id is passed through AESUtils.encrypt, so it is not sent as plain text.
        header.addProperty("signatureD", AESUtils.encrypt(device.getDeviceId()))
        header.addProperty("timestamp", timestamp)
        header.addProperty("signature", AESUtils.generateSign(timestamp, "SIGN_KEY_PLACEHOLDER"))
        header.addProperty("adPlatform", "android")
        header.addProperty("platform", "android")
        header.addProperty("appVesion", util.getVersionName(acct.getContext()))
        header.addProperty("appVersionCode", util.getVersionCode(acct.getContext()))
        // The same version code is also sent as a number under appVersionCode; this key carries
        // its string form.
        header.addProperty("cversion", util.getVersionCode(acct.getContext()).toString())
        header.addProperty("cversionname", util.getVersionName(acct.getContext()))
        header.addProperty("sysVersion", device.getSystemVersion())
        header.addProperty("sys", device.getSystemVersion())
        header.addProperty("phoneType", device.getModel())
        header.addProperty("brand", device.getBrand())
        header.addProperty("packageName", util.getPackageName())
        header.addProperty("startFrom", "index")
        header.addProperty("activityChannel", acct.getActivityChannel())
        header.addProperty("currentChannel", acct.getChannel())
        header.addProperty("channel", acct.getChannel())
        header.addProperty("mobileName", device.getModel())
        header.addProperty("screenWidth", device.getScreenWidth())
        header.addProperty("screenHeight", device.getScreenHeight())
        header.addProperty("networkType", device.getNetworkType())
        header.addProperty("natural", AppSdk.isNatural())
        header.addProperty("gender", getSavedGender())

        // The whole object goes into a single header value as JSON text.
        chain.addHeader("Authorization", header.toString())
        if (acct.isDebugMode()) {
            chain.addHeader("innRespRaw", "1")
            chain.addHeader("innReqRaw", "1")
        }
    }

    /**
     * Returns -1 when no gender has been recorded.
     */
    private fun getSavedGender(): Int = SPUtils.getInstance().getInt("RECORD_USER_GENDER", -1)
}
