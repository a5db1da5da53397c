/*
 * Concatenates the given strings into one byte array, keeping only the low eight bits of each
 * character's code.
 */
@file:JvmName("ByteConcat")

package unnamed

/**
 * 把每个字符截成一个字节后依次拼接成字节数组
 */
fun toBytes(vararg strings: String): ByteArray {
    var length = 0
    strings.forEach {
        length += (it.length)
    }
    val result = ByteArray(length)
    var index = 0
    for (string in strings) {
        for (char in string) {
            result[index++] = char.code.toByte()
        }
    }
    return result
}
