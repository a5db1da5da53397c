/*
 * Exposes the stream's internal array without the copy that toByteArray makes; only the first
 * size() bytes are written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

/**
 * ByteArrayOutputStream 扩展，用于获取内部缓冲区
 * 避免不必要的数组复制
 */
class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
