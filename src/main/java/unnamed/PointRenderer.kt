/*
 * Draws one point per call. bindPoint writes x, y and size into a direct buffer, setRenderer
 * points the renderer's position and size attributes at it, and flush draws a single GL point. The
 * three calls must run in that order for each point.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** One landing element as a point (x, y, size), drawn with a [SpriteRenderer]. */
class PointRenderer {
    private val vertex: FloatBuffer = ByteBuffer.allocateDirect(3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    fun bindPoint(p: ViewPoint) {
        vertex.clear()
        vertex.put(p.glX).put(p.glY).put(p.pointSize)
    }

    fun setRenderer(renderer: SpriteRenderer) {
        vertex.position(0)
        GLES20.glVertexAttribPointer(renderer.positionLocation, 2, GLES20.GL_FLOAT, false, 12, vertex)
        GLES20.glEnableVertexAttribArray(renderer.positionLocation)
        // Buffer positions count floats, so the size attribute starts at byte 8 of the 12-byte
        // vertex.
        vertex.position(2)
        GLES20.glVertexAttribPointer(renderer.sizeLocation, 1, GLES20.GL_FLOAT, false, 12, vertex)
        GLES20.glEnableVertexAttribArray(renderer.sizeLocation)
    }

    fun flush() = GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
}
