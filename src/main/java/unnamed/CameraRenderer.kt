/*
 * Draws the live camera preview as a full-screen OpenGL ES 2.0 quad. onSurfaceCreated builds the
 * external texture and shader program, wraps the texture in a SurfaceTexture and opens the camera
 * so its preview streams into that texture. Each new frame calls onFrameAvailable, which asks the
 * view to render, and onDrawFrame then latches the frame and draws it. The camera and
 * SurfaceTexture fields are shared by these callbacks: openCamera does nothing until a
 * SurfaceTexture exists, and pause must be called to let go of the camera.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 透明屏幕壁纸：把后置摄像头的预览画到壁纸上
 */
@Suppress("DEPRECATION")
class CameraRenderer(val context: Context, private val view: GLSurfaceView) : GLSurfaceView.Renderer,
    SurfaceTexture.OnFrameAvailableListener {

    companion object {
        /**
         * Positions pass straight through, and each texture coordinate is multiplied by the
         * SurfaceTexture's transform matrix, which maps the camera buffer's orientation and
         * cropping.
         */
        private const val VERTEX = "attribute vec2 aPos;attribute vec2 aTex;uniform mat4 uTexMatrix;varying vec2 vTex;" +
                "void main(){vTex=(uTexMatrix*vec4(aTex,0.0,1.0)).xy;gl_Position=vec4(aPos,0.0,1.0);}"
        /**
         * The external OES sampler is needed because a SurfaceTexture fills a
         * GL_TEXTURE_EXTERNAL_OES texture, which a plain sampler2D cannot read.
         */
        private const val FRAGMENT = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;varying vec2 vTex;uniform samplerExternalOES uTex;" +
                "void main(){gl_FragColor=texture2D(uTex,vTex);}"
        // the preview comes in landscape: its texture coordinates are turned a quarter
        private val QUAD = floatArrayOf(-1f, -1f, 1f, 1f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 0f, 0f)
    }

    private var camera: Camera? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * GL name of the external texture; it is only valid in the GL context that created it.
     */
    private var texture = 0
    private var program = 0
    /**
     * 4x4 matrix, refreshed from the SurfaceTexture on every frame.
     */
    private val texMatrix = FloatArray(16)
    /**
     * Holds x, y, u, v for each vertex, which is 16 bytes per vertex. It is a direct buffer in
     * native order because glVertexAttribPointer reads it from native memory; QUAD.size * 4 turns
     * 16 floats into 64 bytes.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(QUAD); position(0) }

    /** 摄像头正在预览 */
    val isPreviewing: Boolean
        get() = camera != null

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        texture = ids[0]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        program = BackgroundRenderer.link(VERTEX, FRAGMENT)
        // A recreated surface brings a new GL context. Any camera still previewing into the old
        // SurfaceTexture is stopped before that SurfaceTexture is released and replaced.
        pause()
        surfaceTexture?.release()
        surfaceTexture = SurfaceTexture(texture).also { it.setOnFrameAvailableListener(this) }
        openCamera()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // Retries the camera when the earlier open failed or pause released it.
        if (camera == null) openCamera()
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Before onSurfaceCreated there is nothing to draw, so the frame stays cleared to black.
        val st = surfaceTexture ?: return
        // Latches the newest camera frame into the texture; this has to run on the GL thread that
        // owns the texture.
        st.updateTexImage()
        st.getTransformMatrix(texMatrix)
        GLES20.glUseProgram(program)
        val pos = GLES20.glGetAttribLocation(program, "aPos")
        val tex = GLES20.glGetAttribLocation(program, "aTex")
        // Both attributes read the same buffer with a 16-byte stride: positions start at float 0
        // and texture coordinates at float 2.
        quad.position(0)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(pos)
        quad.position(2)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(tex)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0)
        // Four vertices as a triangle strip make two triangles that cover the whole screen; the
        // first, bottom-left vertex samples texture point (1,1).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        // Frames arrive on another thread, and requestRender only asks the GL thread to call
        // onDrawFrame.
        view.requestRender()
    }

    private fun openCamera() {
        val st = surfaceTexture ?: return
        try {
            // Camera.open() opens the first back-facing camera and gives null when the device has
            // none.
            val c = Camera.open() ?: return
            c.setPreviewTexture(st)
            c.startPreview()
            // The field is set only after the preview has started, so isPreviewing stays false if
            // any step fails.
            camera = c
        } catch (e: Exception) {
            // 没有摄像头权限或摄像头被占用：保持黑屏
            camera = null
        }
    }

    /** 壁纸不可见时释放摄像头 */
    fun pause() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        // Cleared even when no camera was open, so isPreviewing reads false and onSurfaceChanged
        // will try to reopen.
        camera = null
    }
}
