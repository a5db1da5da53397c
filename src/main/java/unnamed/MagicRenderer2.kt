package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.random.Random

/**
 * 魔法壁纸：手指划过处喷出会下落、渐隐的光点
 */
class MagicRenderer2(val context: Context) : GLSurfaceView.Renderer {

    companion object {
        const val MAX_PARTICLES = 400
        private const val VERTEX = "attribute vec4 aPoint;varying float vAlpha;" +
                "void main(){vAlpha=aPoint.w;gl_PointSize=aPoint.z;gl_Position=vec4(aPoint.xy,0.0,1.0);}"
        private const val FRAGMENT = "precision mediump float;varying float vAlpha;" +
                "void main(){float d=length(gl_PointCoord-vec2(0.5));if(d>0.5)discard;" +
                "gl_FragColor=vec4(1.0,0.85,0.4,vAlpha*(1.0-d*2.0));}"
    }

    /** x, y（归一化坐标）, 速度x, 速度y, 大小, 剩余寿命 */
    private val particles = ArrayList<FloatArray>()
    private val lock = Any()
    private var width = 1
    private var height = 1
    private var program = 0
    private var density = context.resources.displayMetrics.density
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(MAX_PARTICLES * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    fun particleCount(): Int = synchronized(lock) { particles.size }

    fun onTouchMove(x: Float, y: Float) {
        val nx = x / width * 2f - 1f
        val ny = 1f - y / height * 2f
        synchronized(lock) {
            repeat(6) {
                if (particles.size >= MAX_PARTICLES) particles.removeAt(0)
                particles.add(floatArrayOf(nx, ny, (Random.nextFloat() - 0.5f) * 0.02f, Random.nextFloat() * 0.02f,
                    (6f + Random.nextFloat() * 10f) * density, 1f))
            }
        }
    }

    fun onTouchUp() {
        // 松手后光点继续下落直到消失
    }

    /** 推进一帧：移动、受重力、衰减 */
    fun step() {
        synchronized(lock) {
            val it = particles.iterator()
            while (it.hasNext()) {
                val p = it.next()
                p[0] += p[2]
                p[1] += p[3]
                p[3] -= 0.0015f
                p[5] -= 0.02f
                if (p[5] <= 0f) it.remove()
            }
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE)
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(program)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        this.width = maxOf(width, 1)
        this.height = maxOf(height, 1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        step()
        val count: Int
        synchronized(lock) {
            buffer.clear()
            for (p in particles) buffer.put(p[0]).put(p[1]).put(p[4]).put(p[5])
            count = particles.size
        }
        if (count == 0 || program == 0) return
        buffer.position(0)
        GLES20.glUseProgram(program)
        val a = GLES20.glGetAttribLocation(program, "aPoint")
        GLES20.glVertexAttribPointer(a, 4, GLES20.GL_FLOAT, false, 16, buffer)
        GLES20.glEnableVertexAttribArray(a)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count)
    }

    private fun shader(kind: Int, src: String): Int {
        val s = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(s, src)
        GLES20.glCompileShader(s)
        return s
    }
}
