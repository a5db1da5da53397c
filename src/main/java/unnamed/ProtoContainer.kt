/*
 * Wraps the protobuf declaration context of either a package or a class, carrying the name
 * resolver, type table and optional container source shared by both, while each subtype supplies
 * its own fqName.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

sealed class ProtoContainer(
    val nameResolver: NameResolver,
    val typeTable: TypeTableHolder,
    val containerSource: ClassDescriptor2?
) {
    abstract val fqName: FqName

    class ProtoPackageContainer(override val fqName: FqName, nameResolver: NameResolver, typeTable: TypeTableHolder, containerSource: ClassDescriptor2?)
        : ProtoContainer(nameResolver, typeTable, containerSource)

    class ProtoClassContainer(
        val classProto: ProtoBuf.Class,
        nameResolver: NameResolver,
        typeTable: TypeTableHolder,
        containerSource: ClassDescriptor2?,
        val outerClass: ProtoClassContainer?
    ) : ProtoContainer(nameResolver, typeTable, containerSource) {
        val classId = ClassIdResolver.resolve(nameResolver, classProto.fqName)
        /**
         * Flags that decode to no kind fall back to a plain CLASS; fqName below is derived from
         * classId on each read rather than stored.
         */
        val kind: ProtoBuf.Class.Kind = ClassFlags.CLASS_KIND.get(classProto.flags) ?: ProtoBuf.Class.Kind.CLASS
        val isInner: Boolean = ClassFlags.IS_INNER.get(classProto.flags)

        override val fqName: FqName get() = classId.asSingleFqName()
    }

    override fun toString() = javaClass.simpleName + ": " + fqName
}
