/*
 * Routes each pay call through one private post helper. That helper calls EventTracker2.postJson
 * and splits the outcome into a success lambda and a failure lambda. Product lists are decoded
 * from the data array, the boolean checks read one flag from the data object, and the other calls
 * pass data or the whole response on. The detain info, auto-renewal order and report calls ignore
 * failure, so their callbacks run only on success.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

/** The pay server's requests: product lists, orders, auto-renewal state and pay reports. */
class PayRequestModel {

    /**
     * A failed request and a reply without a data array both give null to the callback.
     */
    fun getProductList(params: JSONObject, callback: (ArrayList<VipProductBean>?) -> Unit) =
        post(PATH_PRODUCT_LIST, params, { callback(products(it)) }, { callback(null) })

    fun getProductListByGroup(params: JSONObject, callback: (ArrayList<VipProductBean>?) -> Unit) =
        post(PATH_PRODUCT_LIST_BY_GROUP, params, { callback(products(it)) }, { callback(null) })

    fun requestDetainInfo(params: JSONObject, callback: (JSONObject?) -> Unit) =
        post(PATH_DETAIN_INFO, params, { callback(it?.optJSONObject("data")) }, {})

    /** Answers true only when the server says the order is paid. */
    fun checkOrder(params: JSONObject, callback: (Boolean) -> Unit) =
        post(PATH_CHECK_ORDER, params, { callback(flag(it, "paid")) }, { callback(false) })

    /**
     * A missing data object or a missing signed field counts as false, the same answer as a failed
     * request.
     */
    fun queryAutoRenewalStatus(params: JSONObject, callback: (Boolean) -> Unit) =
        post(PATH_AUTO_RENEWAL_STATUS, params, { callback(flag(it, "signed")) }, { callback(false) })

    fun queryAutoRenewalOrder(params: JSONObject, callback: (JSONObject?) -> Unit) =
        post(PATH_AUTO_RENEWAL_ORDER, params, { callback(it?.optJSONObject("data")) }, {})

    /**
     * The whole response object is passed on, not its data field.
     */
    fun reportPayOrder(params: JSONObject, callback: (JSONObject?) -> Unit) =
        post(PATH_REPORT_ORDER, params, callback, {})

    fun reportPayStart(params: JSONObject, callback: (JSONObject?) -> Unit) =
        post(PATH_REPORT_START, params, callback, {})

    fun reportPaidProduct(params: JSONObject, callback: (JSONObject?) -> Unit) =
        post(PATH_REPORT_PRODUCT, params, callback, {})

    private fun products(json: JSONObject?): ArrayList<VipProductBean>? {
        val data = json?.optJSONArray("data") ?: return null
        // Parsed from the array's JSON text, so an empty array gives an empty list.
        return GsonUtils.fromJson<ArrayList<VipProductBean>>(
            data.toString(), GsonUtils.getListType(VipProductBean::class.java)
        )
    }

    /**
     * For example, data {paid:true} gives true, while data {paid:"yes"} gives false, since
     * optBoolean accepts only booleans or the strings true and false.
     */
    private fun flag(json: JSONObject?, name: String): Boolean =
        json?.optJSONObject("data")?.optBoolean(name, false) ?: false

    private fun post(
        path: String,
        params: JSONObject,
        onSuccess: (JSONObject?) -> Unit,
        onFail: () -> Unit
    ) {
        // Adapts the two lambdas to JsonCallback; the failure JSON is dropped before onFail runs.
        EventTracker2.postJson(path, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) = onSuccess(json)

            override fun onFailure(json: JSONObject?) = onFail()
        })
    }

    companion object {
        /**
         * All nine paths share this prefix.
         */
        private const val PREFIX = "innovate-wallpaper-service/api/pay/"
        const val PATH_PRODUCT_LIST = PREFIX + "productList"
        const val PATH_PRODUCT_LIST_BY_GROUP = PREFIX + "productListByGroup"
        const val PATH_DETAIN_INFO = PREFIX + "detainInfo"
        const val PATH_CHECK_ORDER = PREFIX + "checkOrder"
        const val PATH_AUTO_RENEWAL_STATUS = PREFIX + "autoRenewalStatus"
        const val PATH_AUTO_RENEWAL_ORDER = PREFIX + "autoRenewalOrder"
        const val PATH_REPORT_ORDER = PREFIX + "reportOrder"
        const val PATH_REPORT_START = PREFIX + "reportPayStart"
        const val PATH_REPORT_PRODUCT = PREFIX + "reportPaidProduct"
    }
}
