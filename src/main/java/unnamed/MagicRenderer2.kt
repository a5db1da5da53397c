/*
 * GLSurfaceView renderer that draws an optional full-screen background texture and point-sprite
 * particles spawned by touch moves. onTouchMove and the frame loop share the particle list, and
 * every access to it goes through lock. Each frame clears the screen and draws the background
 * quad. It then advances the particles, copies x, y, size and life into a direct buffer, and draws
 * them as points. Textures are read from the MagicPermissionHelper choice only in
 * onSurfaceCreated, so a different choice shows after the surface is created again.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.random.Random

/**
 * 魔法壁纸：所选图片作背景，手指划过处喷出会下落、渐隐的所选元素（无素材时为光点）。
 * [pending]: the choice being made on the make page, else the one set (MagicPermissionHelper).
 */
class MagicRenderer2(val context: Context, private val pending: Boolean = false) : GLSurfaceView.Renderer {

    companion object {
        /**
         * Cap on live particles; it also sizes the vertex buffer at four floats per particle.
         */
        const val MAX_PARTICLES = 400
        /**
         * aPoint packs x and y as clip position, z as point size in pixels, and w as alpha taken
         * from the remaining life.
         */
        private const val VERTEX = "attribute vec4 aPoint;varying float vAlpha;" +
                "void main(){vAlpha=aPoint.w;gl_PointSize=aPoint.z;gl_Position=vec4(aPoint.xy,0.0,1.0);}"
        /**
         * With a texture, each point shows the element image with its alpha scaled by life.
         * Without one, it draws a warm round dot that fades from centre to edge and discards
         * pixels beyond radius 0.5.
         */
        private const val FRAGMENT = "precision mediump float;varying float vAlpha;" +
                "uniform sampler2D uTex;uniform float uHasTex;" +
                "void main(){if(uHasTex>0.5){vec4 c=texture2D(uTex,gl_PointCoord);gl_FragColor=vec4(c.rgb,c.a*vAlpha);return;}" +
                "float d=length(gl_PointCoord-vec2(0.5));if(d>0.5)discard;" +
                "gl_FragColor=vec4(1.0,0.85,0.4,vAlpha*(1.0-d*2.0));}"
        /**
         * Maps clip -1..1 to texture 0..1 with y flipped: corner (-1, 1) samples (0, 0), the
         * image's top-left.
         */
        private const val BG_VERTEX = "attribute vec2 aPos;varying vec2 vUv;" +
                "void main(){vUv=vec2(aPos.x+1.0,1.0-aPos.y)*0.5;gl_Position=vec4(aPos,0.0,1.0);}"
        private const val BG_FRAGMENT = "precision mediump float;uniform sampler2D uTex;varying vec2 vUv;" +
                "void main(){gl_FragColor=texture2D(uTex,vUv);}"
    }

    /** x, y（归一化坐标）, 速度x, 速度y, 大小, 剩余寿命 */
    private val particles = ArrayList<FloatArray>()
    private val lock = Any()
    private var width = 1
    private var height = 1
    private var program = 0
    private var bgProgram = 0
    private var bgTexture = 0
    private var particleTexture = 0
    /**
     * Four clip-space corners drawn as a triangle strip to cover the whole viewport.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .apply { put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)).position(0) }
    /**
     * Point sizes are multiplied by density, so sprites look about the same size on any screen.
     */
    private var density = context.resources.displayMetrics.density
    private val buffer: FloatBuffer = ByteBuffer.allocateDirect(MAX_PARTICLES * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    fun particleCount(): Int = synchronized(lock) { particles.size }

    fun onTouchMove(x: Float, y: Float) {
        // Pixel to clip space: with width 1080, x 540 gives 0. y 0 gives 1, the top.
        val nx = x / width * 2f - 1f
        val ny = 1f - y / height * 2f
        synchronized(lock) {
            // Each move adds six particles. When the cap is reached the oldest is dropped first,
            // so the list never exceeds MAX_PARTICLES. Horizontal speed is within ±0.01 and upward
            // speed is 0..0.02. Size is 6..16 times density, and life starts at 1.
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
        // Per step, vertical speed drops by 0.0015 (gravity) and life by 0.02, so a particle lasts
        // about 50 frames.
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
        program = program(VERTEX, FRAGMENT)
        bgProgram = program(BG_VERTEX, BG_FRAGMENT)
        // 所选图片与元素素材：图片由制作页存于 getSaveDir()+id，素材下载到 elementMaterialPath()+编号
        val (wallpaperId, materialNo) = MagicPermissionHelper.choice(pending)
        bgTexture = if (wallpaperId.isEmpty()) 0 else TextureLoader.loadTexture(WallPaperModuleHelper.getSaveDir() + wallpaperId)
        particleTexture = if (materialNo.isEmpty()) 0 else TextureLoader.loadTexture(WallPaperModuleHelper.elementMaterialPath() + materialNo)
        // 光点叠加发亮，素材图按透明度覆盖
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, if (particleTexture != 0) GLES20.GL_ONE_MINUS_SRC_ALPHA else GLES20.GL_ONE)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Clamped to at least 1 so onTouchMove never divides by zero.
        this.width = maxOf(width, 1)
        this.height = maxOf(height, 1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (bgTexture != 0) {
            GLES20.glUseProgram(bgProgram)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bgTexture)
            val pos = GLES20.glGetAttribLocation(bgProgram, "aPos")
            GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 8, quad)
            GLES20.glEnableVertexAttribArray(pos)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
        // Particles advance once per drawn frame, so their speed follows the frame rate.
        step()
        val count: Int
        // Only the copy into buffer runs under lock; the GL calls below run after it is released,
        // so touch input is not held up while drawing.
        synchronized(lock) {
            buffer.clear()
            for (p in particles) buffer.put(p[0]).put(p[1]).put(p[4]).put(p[5])
            count = particles.size
        }
        // Nothing to draw, or the particle program handle is 0.
        if (count == 0 || program == 0) return
        // The puts above left the position at the end; GL must read from the start.
        buffer.position(0)
        GLES20.glUseProgram(program)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, particleTexture)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uHasTex"), if (particleTexture != 0) 1f else 0f)
        val a = GLES20.glGetAttribLocation(program, "aPoint")
        // Stride 16 bytes: four floats per particle, matching the order they were copied in.
        GLES20.glVertexAttribPointer(a, 4, GLES20.GL_FLOAT, false, 16, buffer)
        GLES20.glEnableVertexAttribArray(a)
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count)
    }

    private fun program(vertex: String, fragment: String): Int {
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, vertex))
        GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, fragment))
        GLES20.glLinkProgram(p)
        return p
    }

    private fun shader(kind: Int, src: String): Int {
        val s = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(s, src)
        GLES20.glCompileShader(s)
        return s
    }
}
