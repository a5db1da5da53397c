/*
 * Pairs a class id with an array nesting depth, compares and hashes by both fields, and can be
 * destructured into them. The string form wraps the id once per depth level, so depth 2 prints
 * kotlin/Array<kotlin/Array<id>>.
 */
package unnamed

class ArrayClassId(
  val classId: ClassId,
  val nestingDepth: Int,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ArrayClassId) return false

    if (classId != other.classId) return false
    if (nestingDepth != other.nestingDepth) return false

    return true
  }

  override fun hashCode(): Int {
    var result = classId.hashCode()
    result = 31 * result + nestingDepth

    return result
  }

  override fun toString(): String =
    buildString {
      repeat(nestingDepth) { append("kotlin/Array<") }
      append(classId)
      repeat(nestingDepth) { append(">") }
    }

  operator fun component1(): ClassId = classId

  operator fun component2(): Int = nestingDepth
}
