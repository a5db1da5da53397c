/*
 * Holds a full-screen quad in a direct float buffer, binds it to a BackgroundRenderer's position
 * and texture-coordinate attributes, and draws it as a triangle fan. attach must run before draw,
 * because draw uses whatever attribute pointers are set at that moment.
 */
package unnamed

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** The background quad (x, y, s, t), drawn with a [BackgroundRenderer]. */
class SceneRenderer {
    companion object {
        /**
         * Six vertices of four floats each: x and y in clip space, then s and t. The first vertex
         * is the centre (0,0, sampling 0.5,0.5). The next five go round the corners and repeat
         * (-1,-1) to close the fan, which gives four triangles covering the screen. t is flipped
         * relative to y, so the top edge (y=1) samples t=0.
         */
        private val QUAD = floatArrayOf(
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f
        )
    }

    /**
     * The buffer is direct and in native byte order because GL reads it outside the Java heap.
     * position(0) rewinds it after the put.
     */
    private val vertices: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    fun attach(renderer: BackgroundRenderer) {
        vertices.position(0)
        // A stride of 16 bytes is four floats per vertex. Starting at float 0, this pointer reads
        // x and y.
        GLES20.glVertexAttribPointer(renderer.positionLocation, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(renderer.positionLocation)
        // Moving the buffer position to float 2 makes the second pointer start at s and t, using
        // the same stride.
        vertices.position(2)
        GLES20.glVertexAttribPointer(renderer.texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, vertices)
        GLES20.glEnableVertexAttribArray(renderer.texCoordLocation)
    }

    fun draw() = GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6)
}
