/*
 * Indexes the classes of a protobuf package fragment by ClassId and returns them as ClassData on
 * lookup. The map is built once at construction by resolving each class's fqName through the name
 * resolver. findClass then joins the stored proto with the resolver, the metadata version and the
 * source element from classSource, which it calls only when the class is found.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/** ClassFinder backed by protobuf metadata with source resolution hook */
class ProtoClassIndex(
    proto: ProtoBuf.PackageFragment,
    private val nameResolver: NameResolver,
    private val metadataVersion: MetadataVersion,
    private val classSource: (ClassId) -> SourceElement
) : ClassFinder {

    private val classesByFqName: Map<ClassId, ProtoBuf.Class> = run {
        val classes = proto.getClass_List()
        val capacity = MapUtils.coerceAtLeast(
            ListUtils.mapCapacity(
                CollectionUtils.collectionSizeOrDefault(classes, 10)
            ), 16
        )
        val map = LinkedHashMap<ClassId, ProtoBuf.Class>(capacity)
        for (clazz in classes) {
            val classId = ClassIdResolver.getClassId(
                this@ProtoClassIndex.nameResolver, clazz.getFqName()
            )
            // If two classes resolve to the same ClassId, the later one replaces the earlier.
            map.put(classId, clazz)
        }
        map
    }

    override fun findClass(classId: ClassId): ClassData? {
        val proto = classesByFqName.get(classId) ?: return null
        return ClassData(nameResolver, proto, metadataVersion, classSource(classId))
    }

    fun getClassIds(): Collection<ClassId> = classesByFqName.keys
}
