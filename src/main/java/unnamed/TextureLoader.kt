/*
 * Turns an image file into a 2D GL texture with linear filtering and edge clamping and returns its
 * texture name. It returns 0 when the file is absent, cannot be decoded, or no name is generated.
 */
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import java.io.File

/** Loads an image file into a GL texture; 0 when the file is missing or unreadable. */
object TextureLoader {
    /**
     * Makes GL calls, so a GL context must be current on this thread; the new texture stays bound
     * afterwards.
     */
    fun loadTexture(path: String): Int {
        if (!File(path).exists()) return 0
        val bitmap = BitmapFactory.decodeFile(path) ?: return 0
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        if (ids[0] == 0) return 0
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        // GL has already copied the pixels, so the bitmap can be freed.
        bitmap.recycle()
        return ids[0]
    }
}
