/*
 * Compares two KotlinType values for equality through TypeEqualityChecker with
 * SimpleClassicTypeSystemContext.
 */
package unnamed

object EntryComparator {
    fun compareEntries(a: KotlinType, b: KotlinType): Boolean {
        val context = SimpleClassicTypeSystemContext
        val bl: Boolean = TypeEqualityChecker.equalTypes(context, a, b)
        return bl
    }
}
