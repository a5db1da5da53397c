/*
 * Holds a metadata type table for lookup by index. When firstNullable is set, each type at or
 * after that index is rebuilt as nullable; for example, 2 in a list of four marks indices 2 and 3.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class TypeTableHolder(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    init {
        var typeList = typeTable.typeList
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            val list = typeList
            val arrayList = ArrayList<ProtoBuf.Type>(list.size)
            var index = 0
            for (item in list) {
                val index2 = index + 1
                // 从 firstNullable 起的类型标记为可空
                arrayList.add(if (index >= firstNullable) item.toBuilder().setNullable(true).build() else item)
                index = index2
            }
            typeList = arrayList
        }
        types = typeList
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    fun getTypeAt(index: Int): ProtoBuf.Type = types[index]
}
