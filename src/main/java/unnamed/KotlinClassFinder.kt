/*
 * Contract for finding Kotlin classes, which returns either a found binary class or raw file
 * content.
 */
package unnamed

interface KotlinClassFinder : ClassFinder {
    fun findKotlinClass(javaClass: JavaClassStructure): LookupResult?
    
    fun findKotlinClassOrContent(classId: ClassId): LookupResult?
    
    sealed class LookupResult {
        class FoundClass(kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val bytes: ByteArray? = null) : LookupResult() {
            val binaryClass: KotlinJvmBinaryClass = kotlinJvmBinaryClass
        }
        class FileContent protected constructor() : LookupResult() {
            lateinit var content: ByteArray
                private set
        }
        // Gives the wrapped class for FoundClass and null for FileContent, so callers need no type
        // check.
        val kotlinJvmBinaryClass: KotlinJvmBinaryClass?
            get() = (this as? FoundClass)?.binaryClass
    }
}
