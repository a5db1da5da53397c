/*
 * Checked casts through KClass.isInstance. castTo throws ClassCastException on a mismatch and
 * safeCastTo returns null; both treat null as a mismatch.
 */
package unnamed

import kotlin.reflect.KClass

// 类型不符时抛出 ClassCastException
fun <T : Any> KClass<T>.castTo(value: Any?): T {
    return when {
        isInstance(value) -> value as T
        else -> throw ClassCastException("Value cannot be cast to ${qualifiedName}")
    }
}

// 安全转换：类型不符时返回 null
fun <T : Any> KClass<T>.safeCastTo(value: Any?): T? {
    return if (isInstance(value)) value as T else null
}
