/*
 * Callable for declarations that cannot be invoked. Any call throws UnsupportedOperationException.
 * It reports a void return type, an empty parameter list and a null declaring class.
 */
package unnamed

import java.lang.reflect.Type

object VoidReflectCallable : ReflectCallable {
    override fun call(args: Array<Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
    override val returnType: Type
        get() = Void.TYPE
    override val parameterTypes: List<Type> get() = emptyList()
    override val declaringClass: Void? get() = null
}
