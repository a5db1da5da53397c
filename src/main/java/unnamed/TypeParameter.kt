package unnamed

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KVariance

/**
 * 表示一个类型参数的接口。
 */
@SinceKotlin("1.1")
interface KTypeInfo : KClassifier {
    /**
     * 类型参数的名称.
     */
    val name: String

    /**
     * 类型参数的上界.
     */
    val upperBounds: List<KType>

    /**
     * 类型参数的型变.
     */
    val variance: KVariance

    /**
     * 如果此类型参数是 reified 的，则为 `true`。
     */
    val isReified: Boolean
}
