/*
 * Finds class data by scanning the fragments of the class's package; the first deserialized
 * fragment with a match wins.
 */
package unnamed

class ClassFinder(private val packageFragmentProvider: PackageFragmentProvider) : ClassDataLookup {
    override fun findClass(classId: ClassId): ClassData? {
        for (fragment in packageFragmentProvider.getPackageFragments(classId.packageFqName)) {
            if (fragment !is DeserializedPackageFragment) continue

            val classData = fragment.classDataFinder.findClass(classId) ?: continue

            return classData
        }

        // Reached when there are no fragments or none match.
        return null
    }
}
