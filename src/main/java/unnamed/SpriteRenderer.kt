/*
 * Compiles and links a point-sprite shader program through BackgroundRenderer.link when
 * constructed, and looks up its attribute and uniform locations once. The vertex shader transforms
 * aPosition by uMatrix and sizes each point by aSize. The fragment shader samples uTexture at
 * gl_PointCoord. Call use before draw. draw sets the matrix and binds the texture to unit 0, but
 * it makes no draw call itself.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/** Shader program that draws a textured point sprite (one landing element). */
class SpriteRenderer(context: Context) {
    companion object {
        private const val VERTEX = "uniform mat4 uMatrix;attribute vec4 aPosition;attribute float aSize;" +
                "void main(){gl_Position=uMatrix*aPosition;gl_PointSize=aSize;}"
        private const val FRAGMENT = "precision mediump float;uniform sampler2D uTexture;" +
                "void main(){gl_FragColor=texture2D(uTexture,gl_PointCoord);}"
    }

    /**
     * These properties make GLES calls while the object is being constructed, so it must be
     * created on a thread that has a current GL context.
     */
    val program = BackgroundRenderer.link(VERTEX, FRAGMENT)
    val positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
    val sizeLocation = GLES20.glGetAttribLocation(program, "aSize")
    private val matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
    private val textureLocation = GLES20.glGetUniformLocation(program, "uTexture")

    fun use() = GLES20.glUseProgram(program)

    fun draw(matrix: FloatArray, texture: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(textureLocation, 0)
    }
}
