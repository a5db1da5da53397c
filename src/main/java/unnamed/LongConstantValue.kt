/*
 * Holds a Long constant whose type is the module's builtin long type.
 */
package unnamed

class LongConstantValue(value: Long): ConstantValue<Long>(value) {
    override fun toString(): String = "$value.toLong()"

    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.longType
    }
}
