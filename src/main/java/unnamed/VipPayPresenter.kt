/*
 * Holds the state of a VIP purchase flow for one activity and product: an enabled switch, optional
 * payment and event helpers, the chosen pay type, a checkbox, the selected product, a result
 * callback and extra data. Its companion builds a JSON string that pairs a bean type code with a
 * pay type string.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayPresenter(var activity: Activity, var vipProduct: VipProductBean) {

    var enabled = true

    var aliPayHelper : AliPayHelper? = null

    var eventHelper : EventHelper? = null

    var payType = PayType.NONE
    var checkBox : CheckBox? = null
    var selectedVip : VipProductBean? = null

    var callback : PayCallback<Int>? = null
    var extraData = ""

    companion object JsonBuilder {
        /**
         * 构造包含类型编码和给定字符串的JSON
         */
        fun buildJson(type: BeanType, payType : String): String {
            // Keys come from StringDecoder. The result is the serialized object, not a JSONObject.
            val json = JSONObject()
            json.put(StringDecoder.decode(""), type.code)
            json.put(StringDecoder.decode(""), payType)
            return json.toString()
        }
    }

}
