/*
 * LayerScene draws a theme's layer images as stacked textured quads that move with the device's
 * tilt. onSurfaceCreated, on the GL thread, links the shader program and uploads each existing
 * layer file as a texture; until it has run, onDrawFrame draws nothing. Each frame blends the
 * textures in index order, offsetting and enlarging each one by its gyro factor. onRelease clears
 * the program and textures, so drawing stops until the next onSurfaceCreated.
 */
package unnamed

import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Builds the scene a 4D preview draws. */
object RenderFactory {

    /** Layers stacked back to front, each shifted with the tilt by its gyro factor of [renderObject]. */
    @JvmStatic
    fun createRenderer(renderObject: RenderObject, theme: ThemesListObject): RenderCallbacks.Callback =
        LayerScene(renderObject, theme)

    /**
     * Layer indices 0 to 9 are probed; missing files are dropped, so the later layers close any
     * gap.
     */
    private const val MAX_LAYERS = 10

    /**
     * Positions are in clip space: each vertex is scaled about the centre by uScale, then shifted
     * by uOffset.
     */
    private const val VERTEX_SHADER = """
        attribute vec2 aPosition;
        attribute vec2 aTexCoord;
        uniform vec2 uOffset;
        uniform float uScale;
        varying vec2 vTexCoord;
        void main() {
            gl_Position = vec4(aPosition * uScale + uOffset, 0.0, 1.0);
            vTexCoord = aTexCoord;
        }
    """

    private const val FRAGMENT_SHADER = """
        precision mediump float;
        uniform sampler2D uTexture;
        varying vec2 vTexCoord;
        void main() {
            gl_FragColor = texture2D(uTexture, vTexCoord);
        }
    """

    private class LayerScene(private val renderObject: RenderObject, private val theme: ThemesListObject) :
        RenderCallbacks.Callback {

        /**
         * 0 stands for no linked program; onDrawFrame draws nothing while it is 0.
         */
        private var program = 0
        private var textures = IntArray(0)
        /**
         * Four vertices of four floats at 4 bytes each; the GL attribute calls read from a direct
         * buffer in native byte order.
         */
        private val quad: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().apply {
                // x, y, u, v of a full-screen strip
                put(floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
                position(0)
            }

        override fun onSurfaceCreated() {
            program = linkProgram()
            val paths = (0 until MAX_LAYERS).map { theme.getLayerPath(it) }.filter { File(it).exists() }
            // Sized to the existing files, so a theme with none leaves an empty array and nothing
            // is drawn.
            textures = IntArray(paths.size)
            if (paths.isEmpty()) return
            GLES20.glGenTextures(paths.size, textures, 0)
            paths.forEachIndexed { i, path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: return@forEachIndexed
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                // Clamping on both axes and a non-mipmap filter let images of any size be complete
                // textures under GLES 2.0.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
                // The pixels now live in GL, so the bitmap's memory can be freed at once.
                bitmap.recycle()
            }
        }

        /**
         * Renderer4D sets the viewport, and the clip-space quad fills any size, so nothing is
         * needed here.
         */
        override fun onSurfaceChanged(width: Int, height: Int) {}

        override fun onDrawFrame(tiltX: Float, tiltY: Float) {
            if (program == 0 || textures.isEmpty()) return
            GLES20.glUseProgram(program)
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            val position = GLES20.glGetAttribLocation(program, "aPosition")
            val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
            quad.position(0)
            // A stride of 16 bytes is one vertex; positions start at float 0 and texture
            // coordinates at float 2.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
            GLES20.glEnableVertexAttribArray(position)
            quad.position(2)
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
            GLES20.glEnableVertexAttribArray(texCoord)
            // Index 0 is drawn first, so the higher layers are blended over it.
            textures.forEachIndexed { i, texture ->
                val factor = layerFactor(i, textures.size)
                // Example: a tilt of (0.5, -0.2) with factor 0.1 gives an offset of (0.05, 0.02),
                // because y is negated before use.
                GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), tiltX * factor, -tiltY * factor)
                // each layer is enlarged by its largest shift so no edge shows
                GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), 1f + factor)
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            }
        }

        /** The gyro factors run front to back; layer 0 is the back. */
        private fun layerFactor(layer: Int, count: Int): Float {
            // Without gyro data the factor is 0: the layer neither moves nor grows.
            val gyro = renderObject.gyro ?: return 0f
            if (gyro.isEmpty()) return 0f
            // With 3 layers and gyro [0.3, 0.2, 0.1], layer 0 takes 0.1 and layer 2 takes 0.3;
            // when there are more layers than factors the index is clamped, so the extra back
            // layers reuse the last factor.
            return gyro[(count - 1 - layer).coerceIn(0, gyro.size - 1)]
        }

        override fun onRelease() {
            program = 0
            textures = IntArray(0)
        }

        /**
         * Compiles both shader constants and links them into the program handle it returns.
         */
        private fun linkProgram(): Int {
            val p = GLES20.glCreateProgram()
            GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(p)
            return p
        }

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            return shader
        }
    }
}
