/*
 * Room entity holding a widget's type code, name, category, VIP flag, display status and its
 * settings as a JSON string. setConfig serializes a typed settings object into that string with
 * Gson. fromConfig parses it back and returns null on failure. Several read-only properties expose
 * the same columns under other names. getExecId and getExecVipFeatures implement ExecItem from
 * code and vipStatus.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.blankj.utilcode.util.GsonUtils

@Entity
data class WidgetInfo(
    /**
     * 自增主键
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    /**
     * Widget类型编码
     */
    var code: String = "",

    /**
     * Widget名称
     */
    var name: String = "",

    /**
     * 类别
     */
    var category: String = "",

    /**
     * widget配置json
     */
    var config: String = "",

    /**
     * 是否会员
     */
    var vipStatus: Int = 2,

    /**
     * 屏显状态
     */
    var status: Int = Status2.STATUS_ZERO
) : ExecItem {

    @Ignore
    constructor() : this(0)

    val idValue: Int
        get() = id

    val nameValue: String
        get() = name

    val categoryValue: String
        get() = category

    var configJson: String
        get() = config
        set(value) {
            // Writes the raw string straight into the config column, with no check that it is
            // valid JSON.
            config = value
        }

    val vipStatusValue: Int
        get() = vipStatus

    /** The names the widget screens read the style code and name under. */
    val widgetTemplateId: String
        get() = code

    val widgetCode: String
        get() = code

    val widgetName: String
        get() = name

    override fun getExecId() = code

    override fun getExecVipFeatures() = vipStatus

    /**
     * 把配置对象序列化为json保存
     */
    fun <T> setConfig(config: T) {
        // Replaces any previous settings entirely rather than merging fields.
        this.config = GsonUtils.toJson(config)
    }

    fun hasConfig() = config != StringDecoder.decode("")

    /**
     * 解析失败时返回null
     */
    /** [fromConfig] for a type known at the call. */
    inline fun <reified T> fromConfig(): T? = fromConfig(T::class.java)

    fun <T> fromConfig(clazz: Class<T>): T? {
        try {
            // Any parse exception is printed and swallowed, so callers must handle a null result.
            return GsonUtils.fromJson(config, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * status defaults to STATUS_ZERO.
     */
    object Status2 {
        const val STATUS_ZERO = 0

        const val STATUS_ONE = 1

        const val STATUS_TWO = 2
    }

    object Labels {
        @JvmField
        val LABEL_1: String = StringDecoder.decode("")
        @JvmField
        val LABEL_2: String = StringDecoder.decode("")
        @JvmField
        val LABEL_3: String = StringDecoder.decode("")
        @JvmField
        val LABEL_4: String = StringDecoder.decode("")
        @JvmField
        val LABEL_5: String = StringDecoder.decode("")
        @JvmField
        val LABEL_6: String = StringDecoder.decode("")
        @JvmField
        val LABEL_7: String = StringDecoder.decode("")
    }
}
