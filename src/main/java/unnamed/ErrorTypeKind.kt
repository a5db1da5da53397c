/*
 * A value holder with no usable value, since getValue always throws. The message subclass converts
 * to an error type carrying its message, which toString also returns.
 */
package unnamed

abstract class ErrorTypeKind : ValueHolder<Unit>(Unit) {
    override fun getValue(): Unit {
        throw UnsupportedOperationException()
    }
    class ErrorTypeWithMessage(private val message: String) : ErrorTypeKind() {
        override fun toString(): String = message

        override fun convert(module: ModuleInfo): TypeInfo {
            return ErrorTypes.createErrorType(message)
        }
    }
    companion object {
        fun create(message: String): ErrorTypeKind = ErrorTypeWithMessage(message)
    }
}
