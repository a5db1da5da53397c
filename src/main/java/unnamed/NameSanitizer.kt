/*
 * Replaces every character that is not a letter or digit with an underscore, so "a-b c" becomes
 * "a_b_c".
 */
package unnamed

object NameSanitizer {
    // 只保留字母和数字，其余全部替换
    private val NON_ALNUM_REGEX = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitize(name: String): String {
        return NON_ALNUM_REGEX.replace(name, "_")
    }
}
