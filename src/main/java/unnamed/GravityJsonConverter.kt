/*
 * Turns a GravityBean into two JSONObject configurations. The primary one mixes fixed values with
 * the bean id and flags from its depth, then adds mask flags for the first three images. The
 * secondary one holds depth, the fm and mb values, and an array that comes from the bean's xlist
 * when sourceType is 1 and from a default string otherwise. Both builders catch every exception
 * and return whatever keys were written before the failure.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 将 GravityBean 转换为 JSON 配置
 */
class GravityJsonConverter(private val gravityBean: GravityBean) {

    /**
     * 构建主数据
     */
    fun buildPrimaryJson(): JSONObject {
        // If a put throws, the object is still returned, holding only the keys written so far.
        val result = JSONObject()

        try {
            result.put(StringDecoder.decode(""), gravityBean!!.id)
            result.put(StringDecoder.decode(""), false)
            result.put(StringDecoder.decode(""), false)

            result.put(StringDecoder.decode(""), 9)
            result.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )

            result.put(StringDecoder.decode(""), 1)
            result.put(StringDecoder.decode(""), 1653649935574L)

            // 根据景深层级设置对应标志
            result.put(StringDecoder.decode(""), gravityBean.depth >= 3)
            result.put(StringDecoder.decode(""), gravityBean.depth >= 2)

            result.put(StringDecoder.decode(""), false)
            result.put(StringDecoder.decode(""), false)

            // The value is the bean id turned into a string with a decoded suffix appended.
            result.put(
                StringDecoder.decode(""),
                (gravityBean?.id ?: null).toString() + StringDecoder.decode(""),
            )

            // ---------- 第二部分（固定写死） ----------
            result.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
            result.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )

            result.put(StringDecoder.decode(""), false)

            result.put(StringDecoder.decode(""), 0)

            // 根据遮罩图是否存在，添加掩码标志
            putMaskFlags(result)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        return result
    }

    /**
     * 根据前三组图片的遮罩图写入标志
     */
    private fun putMaskFlags(obj: JSONObject) {
        // Beans whose sourceType is not 1 get no mask keys.
        if (gravityBean == null || gravityBean.sourceType != 1) {
            return
        }

        // A null image group throws here; the catch in buildPrimaryJson then leaves the object
        // without mask keys.
        val group = gravityBean!!.imageGroup!!
        val size = group.size

        for (index in 0 until size) {
            val mask = gravityBean!!.imageGroup?.get(index)

            // Only indexes 0, 1 and 2 can write a key, so images past the third never affect the
            // output.
            if (index == 0 && !TextUtils.isEmpty(mask?.maskUrl)) {
                obj.put(StringDecoder.decode(""), true)
            } else if (index == 1 && !TextUtils.isEmpty(mask?.maskUrl)) {
                obj.put(StringDecoder.decode(""), true)
            } else if (index == 2 && !TextUtils.isEmpty(mask?.maskUrl)) {
                obj.put(StringDecoder.decode(""), true)
            }
        }
    }

    /**
     * 构建副数据
     */
    fun buildSecondaryJson(): JSONObject {
        var result = JSONObject()

        try {
            result.put(StringDecoder.decode(""), StringDecoder.decode(""))

            // The raw depth goes in here, while the primary object stores only the flags derived
            // from it.
            result.put(StringDecoder.decode(""), gravityBean!!.depth)

            result.put(StringDecoder.decode(""), "")
            result.put(StringDecoder.decode(""), "")
            result.put(StringDecoder.decode(""), "")
            result.put(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )

            result.put(StringDecoder.decode(""), gravityBean.fm)
            result.put(StringDecoder.decode(""), gravityBean.mb)

            // True only when sourceType is 1, the same test that picks the xlist branch below.
            result.put(
                StringDecoder.decode(""),
                (gravityBean != null && gravityBean?.sourceType == 1),
            )
            result.put(StringDecoder.decode(""), true)
            result.put(StringDecoder.decode(""), "")
            result.put(StringDecoder.decode(""), 1)

            // sourceType == 1 时使用 xlist，否则使用默认值
            if (gravityBean == null || gravityBean?.sourceType != 1) {
                result.put(
                    StringDecoder.decode(""),
                    JSONArray(defaultXlistJson),
                )
            } else {
                result.put(
                    StringDecoder.decode(""),
                    JSONArray(java.lang.String.valueOf(gravityBean.xlist)),
                )
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        return result
    }

    private val defaultXlistJson: String
        /**
         * Decoded again on every read; nothing is cached.
         */
        private get() = StringDecoder.decode("")

    fun getGravityBean(): GravityBean {
        return gravityBean
    }
}
