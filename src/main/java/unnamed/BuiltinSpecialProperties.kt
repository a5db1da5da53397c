/*
 * Pairs built-in properties with replacement names and offers lookup in both directions.
 * propertyNames and specialNames tell whether a property is special, while getPropertiesFor goes
 * from a replacement name back to the property short names.
 */
package unnamed

object BuiltinSpecialProperties {
    val specialPropertyMap = mapOf(
        StandardNames.FqNames.any.propertyOf("name") to Name.identifier("name"),
        StandardNames.FqNames.any.propertyOf("ordinal") to Name.identifier("ordinal"),
        StandardNames.FqNames.collection.memberOf("size") to Name.identifier("size"),
        StandardNames.FqNames.map.memberOf("size") to Name.identifier("size"),
        StandardNames.FqNames.charSequence.propertyOf("length") to Name.identifier("length"),
        StandardNames.FqNames.map.memberOf("keys") to Name.identifier("keySet"),
        StandardNames.FqNames.map.memberOf("values") to Name.identifier("values"),
        StandardNames.FqNames.map.memberOf("entries") to Name.identifier("entrySet")
    )
    /**
     * Groups property short names by replacement name. Both size entries land under size, so that
     * list holds size twice.
     */
    private val reversePropertyMap = specialPropertyMap.entries
        .map { it.key.shortName() to it.value }
        .groupBy({ it.second }, { it.first })
        .mapValues { it.value.toList() }

    val propertyNames = specialPropertyMap.keys

    val specialNames = propertyNames.map { it.shortName() }.toSet()

    /**
     * keySet gives [keys], and a name that is not mapped gives an empty list.
     */
    fun getPropertiesFor(name1: Name): List<Name> = reversePropertyMap[name1] ?: emptyList()
}
