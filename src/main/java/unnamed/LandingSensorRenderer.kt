/*
 * Renders a tilt-driven wallpaper preview with OpenGL ES 2.0. Surface creation builds the
 * renderers, loads the preview background and the per-cell element textures from
 * LandingWallpaperConfig, and looks up the accelerometer. Each surface size change rebuilds the
 * matrices, resets every element and re-registers for sensor events. Accelerometer readings move
 * the elements through the shared MotionState, and each frame draws the background first and the
 * elements over it.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class LandingSensorRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {
    private lateinit var sceneRenderer: MotionState
    private var frameRenderer: BackgroundRenderer? = null
    private var effectRenderer: SceneRenderer? = null
    private var elementRenderer: PointRenderer? = null
    private var backgroundRenderer: SpriteRenderer? = null

    private val projectionMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    private var materialTextureIds = HashMap<String, Int>()
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private val elements = mutableListOf<ViewPoint>()

    /**
     * Set by loadPreviewConfig from TextureLoader.loadTexture and passed to frameRenderer.draw on
     * every frame.
     */
    private var frameIndex = 0

    init {
        sceneRenderer = MotionState()
    }

    /**
     * mvpMatrix is the raw projection times the model translation (down 1.5, back 5), so this must
     * run before updateViewMatrix overwrites projectionMatrix.
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0f, -1.5f, -5f)
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0f, 0f, -2.4f)
        // Matrix.multiplyMM leaves results undefined when the output overlaps an input, so the
        // product goes through a scratch array first; the view translation is applied only once
        // because onSurfaceChanged rebuilds the perspective before each call.
        val scratch = FloatArray(16)
        Matrix.multiplyMM(scratch, 0, projectionMatrix, 0, viewMatrix, 0)
        System.arraycopy(scratch, 0, projectionMatrix, 0, 16)
    }

    private fun drawScene() {
        sceneRenderer.clear()
        backgroundRenderer?.use()

        elements.forEach {
            sceneRenderer.update(it)
            elementRenderer?.bindPoint(it)
            backgroundRenderer?.draw(mvpMatrix, it.index)
            elementRenderer?.setRenderer(backgroundRenderer!!)
            elementRenderer?.flush()
        }
    }

    private fun buildElements() {
        elements.clear()
        materialTextureIds.clear()
        // Textures are cached by materialNo so each material loads once; elements.size is the
        // running index for size and offset, so cells with counts 2 and 3 give indices 0 and 1,
        // then 2, 3 and 4.
        val cells = LandingWallpaperConfig.getElements2(ShowType.preview)
        cells.forEach { cell ->
            val materialNo = cell.materialNo.toString()
            if (!materialTextureIds.containsKey(materialNo)) {
                val path = LandingWallpaperConfig.buildPath(materialNo)
                materialTextureIds[materialNo] = TextureLoader.loadTexture(path)
            }
            repeat(cell.count) {
                val size = LandingWallpaperConfig.getSize(elements.size)
                val offset = LandingWallpaperConfig.getOffset(elements.size)
                val textureId = materialTextureIds[materialNo]!!
                elements.add(ViewPoint(size, offset, textureId))
            }

        }
    }

    private fun updateRenderers() {
        frameRenderer?.use()
        frameRenderer?.draw(projectionMatrix, frameIndex)
        effectRenderer?.attach(frameRenderer!!)
        effectRenderer?.draw()
    }

    private fun loadPreviewConfig() {
        frameIndex = TextureLoader.loadTexture(LandingWallpaperConfig.getWallpaperPath(ShowType.preview))
    }

    override fun onDrawFrame(gl: GL10?) {
        updateRenderers()
        drawScene()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // X is negated and both axes are scaled by 3.5, so a reading of (2, 1) gives rotX -7
            // and rotY 3.5 for every element.
            val rotX = -event.values[0] * 3.5f
            val rotY = event.values[1] * 3.5f
            elements.forEach {
                sceneRenderer.move(rotX, rotY, it)
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        MatrixHelper.perspective(
            projectionMatrix,
            45f,
            width.toFloat() / height.toFloat(),
            1f,
            10f
        )
        updateModelMatrix()
        updateViewMatrix()
        // The listener stays off while the size and elements are reset, then is registered again;
        // this depends on onSurfaceCreated having already set sensorManager and sensor.
        sensorManager?.unregisterListener(this)
        sceneRenderer.setSize(width, height)
        elements.forEach {
            sceneRenderer.reset(it)
        }
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        sceneRenderer.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha blending over a fully transparent clear colour.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // Renderers and textures are created here because they need the GL context, which is why
        // loadPreviewConfig and buildElements cannot run in init.
        effectRenderer = SceneRenderer()
        frameRenderer = BackgroundRenderer(context)
        loadPreviewConfig()
        backgroundRenderer = SpriteRenderer(context)
        elementRenderer = PointRenderer()
        buildElements()
        sensorManager = context.getSystemService(StringDecoder.decode("")) as SensorManager?
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
