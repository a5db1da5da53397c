/*
 * Holds a Double constant whose type resolves to the module's built-in double type.
 */
package unnamed

class DoubleConstant(value: Double) : ValueHolder<Double>(value) {
    override fun toString(): String = value.toString() + ".toDouble()"

    override fun convert(module: ModuleDescriptor): KotlinType {
        return module.builtIns.doubleType
    }
}
