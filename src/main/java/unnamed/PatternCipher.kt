/*
 * Converts pattern text to and from unwrapped Base64 of its UTF-8 bytes.
 */
package unnamed

import android.util.Base64

/** 手势密码存储的编码：存入前编成 Base64，读出时还原 */
object PatternCipher {
    fun encrypt(pattern: String): String =
        Base64.encodeToString(pattern.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /**
     * Text that is not valid Base64 makes decode throw IllegalArgumentException, which is returned
     * as null.
     */
    fun decrypt(stored: String): String? = try {
        String(Base64.decode(stored, Base64.NO_WRAP), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        null
    }
}
