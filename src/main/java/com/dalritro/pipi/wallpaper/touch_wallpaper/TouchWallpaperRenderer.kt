/*
 * OpenGL ES 2.0 renderer that draws a cached background image, then a foreground image over it
 * with alpha blending, rippling the foreground around the last touch. The touch methods only write
 * volatile fields, which onDrawFrame reads each frame, so they can be called off the GL thread.
 * onSurfaceCreated builds the shader program and loads both layers for the bean of this renderer's
 * type. A zero texture is skipped when drawing.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import unnamed.TextureLoader
import unnamed.TouchWallpaperManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 触动壁纸：背景图上叠前景图，手指按下处前景产生水波纹
 */
class TouchWallpaperRenderer(val context: Context, val type: Type) : GLSurfaceView.Renderer {

    enum class Type { PREVIEW, DESKTOP_WALLPAPER }

    companion object {
        private const val VERTEX = "attribute vec2 aPos;attribute vec2 aTex;varying vec2 vTex;" +
                "void main(){vTex=aTex;gl_Position=vec4(aPos,0.0,1.0);}"
        /**
         * Each texture coordinate shifts along the direction from uTouch by
         * uStrength*sin(40r-8t)*exp(-6r)*0.02. With uStrength 0 the image is unchanged. Example:
         * at r=0.1 and t=0 the shift is sin(4)*exp(-0.6)*0.02, about -0.0083.
         */
        private const val FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;" +
                "uniform vec2 uTouch;uniform float uTime;uniform float uStrength;" +
                "void main(){vec2 d=vTex-uTouch;float r=length(d);" +
                "float w=uStrength*sin(r*40.0-uTime*8.0)*exp(-r*6.0)*0.02;" +
                "vec2 t=vTex+(r>0.0?d/r*w:vec2(0.0));gl_FragColor=texture2D(uTex,t);}"
        /**
         * Four triangle-strip vertices, each x, y, u, v. v is 0 at the top of the screen, so the
         * image is not flipped and touchY needs no inversion.
         */
        private val QUAD = floatArrayOf(-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)

        /** 前景/背景图在缓存中的位置 */
        fun layerPath(bean: TouchWallpaperBean, background: Boolean): String =
            TouchWallpaperManager.buildCacheFilePath(bean.id + if (background) "_bg" else "_fg")
    }

    private var program = 0
    private var bgTexture = 0
    private var fgTexture = 0
    private var width = 1
    private var height = 1
    /**
     * glVertexAttribPointer reading client-side data needs a direct buffer in native byte order.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    @Volatile
    private var touchX = 0.5f
    @Volatile
    private var touchY = 0.5f
    @Volatile
    private var strength = 0f
    private var touchStart = 0L

    /** 图片已载入纹理 */
    @Volatile
    var isReady = false
        private set

    fun onTouchMove(x: Float, y: Float) {
        // touchStart resets only when no ripple is running, so moving the finger keeps the wave
        // phase continuous. Dividing by the surface size maps pixels to the 0 to 1 texture range.
        if (strength == 0f) touchStart = SystemClock.uptimeMillis()
        touchX = x / width
        touchY = y / height
        strength = 1f
    }

    fun onTouchUp() {
        strength = 0f
    }

    fun touchAt(x: Float, y: Float) = onTouchMove(x, y)

    fun touchUp() = onTouchUp()

    fun clearSelection() {
        strength = 0f
        touchX = 0.5f
        touchY = 0.5f
    }

    /** 未载入时在 [container] 里闪动提示，引导用户先看广告再设置 */
    fun showGuideAnim(container: android.view.ViewGroup) {
        container.visibility = android.view.View.VISIBLE
        // Fades between full and 30% opacity, 600 ms each way, until the animation is cleared.
        val anim = android.view.animation.AlphaAnimation(1f, 0.3f).apply {
            duration = 600
            repeatMode = android.view.animation.Animation.REVERSE
            repeatCount = android.view.animation.Animation.INFINITE
        }
        container.startAnimation(anim)
    }

    /**
     * Makes GL calls, so it needs this renderer's context current.
     */
    fun release() {
        isReady = false
        if (program != 0) GLES20.glDeleteProgram(program)
        GLES20.glDeleteTextures(2, intArrayOf(bgTexture, fgTexture), 0)
        program = 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = buildProgram()
        // Without a bean for this type, no textures load, isReady stays false and frames show only
        // the clear color.
        val bean = TouchWallpaperManager.getBeanByType(type) ?: return
        bgTexture = TextureLoader.loadTexture(layerPath(bean, true))
        fgTexture = TextureLoader.loadTexture(layerPath(bean, false))
        isReady = bgTexture != 0 || fgTexture != 0
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // Clamped to at least 1 so onTouchMove never divides by zero.
        this.width = maxOf(width, 1)
        this.height = maxOf(height, 1)
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        if (program == 0) return
        GLES20.glUseProgram(program)
        // Seconds since the ripple began. The background is drawn with strength 0, so only the
        // foreground moves.
        val time = (SystemClock.uptimeMillis() - touchStart) / 1000f
        draw(bgTexture, 0f, time)
        draw(fgTexture, strength, time)
    }

    private fun draw(texture: Int, strength: Float, time: Float) {
        if (texture == 0) return
        val pos = GLES20.glGetAttribLocation(program, "aPos")
        val tex = GLES20.glGetAttribLocation(program, "aTex")
        quad.position(0)
        // Stride 16 is four floats of 4 bytes each. Position 2 starts the texture coordinates at
        // the third float.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(pos)
        quad.position(2)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(tex)
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTouch"), touchX, touchY)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uTime"), time)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uStrength"), strength)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    private fun buildProgram(): Int {
        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, compile(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(p, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(p)
        return p
    }

    private fun compile(kind: Int, src: String): Int {
        val s = GLES20.glCreateShader(kind)
        GLES20.glShaderSource(s, src)
        GLES20.glCompileShader(s)
        return s
    }
}
