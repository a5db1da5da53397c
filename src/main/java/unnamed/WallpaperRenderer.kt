/*
 * Draws an OpenGL ES 2 wallpaper: each frame draws a background texture, then textured points that
 * MotionState moves in response to the accelerometer. onSurfaceCreated builds the renderers, loads
 * the textures, creates the points and looks up the sensor. onSurfaceChanged then sets the
 * matrices, resets each point for the new size and registers for accelerometer events.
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

internal class WallpaperRenderer(val context: Context) : GLSurfaceView.Renderer, SensorEventListener {
    private var spriteRenderer: SpriteRenderer?=null
    private var backgroundRenderer: BackgroundRenderer?=null
    /**
     * After onSurfaceChanged this holds perspective times view, because updateViewMatrix writes
     * that product back into it; the background is drawn with it.
     */
    private val projectionMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    private val modelMatrix = FloatArray(16)
    // projection * model, taken before the view translation is applied; used for the points
    private val modelProjectionMatrix = FloatArray(16)
    private var sensorManager: SensorManager?=null
    private var sceneRenderer: SceneRenderer?=null
    private var particleRenderer: PointRenderer?=null
    private var backgroundTexture = 0
    private val motion = MotionState()
    /**
     * Texture ids keyed by materialNo text, so all points of one material share one texture.
     */
    private val textureIds = HashMap<String, Int>()
    private val points = ArrayList<ViewPoint>()
    private var accelerometer: Sensor?=null

    /**
     * Has to run before updateViewMatrix. The points get perspective times this model (1.5 down
     * and 5 away, inside the 1 to 10 depth range), whereas after the view step projectionMatrix
     * would already include the view's 2.4 shift.
     */
    private fun updateModelMatrix() {
        Matrix.setIdentityM(modelMatrix, 0)
        Matrix.translateM(modelMatrix, 0, 0.0f, -1.5f, -5.0f)
        Matrix.multiplyMM(modelProjectionMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    }

    private fun updateViewMatrix() {
        Matrix.setIdentityM(viewMatrix, 0)
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -2.4f)
        val modelViewProjectionMatrix = FloatArray(16)
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
        // multiplyMM's result must not overlap its inputs, so the product is built in a temporary
        // array and copied back.
        System.arraycopy(modelViewProjectionMatrix, 0, projectionMatrix, 0, 16)
    }

    private fun drawPoints() {
        // Cleared once per frame, before any point is stepped.
        motion.clear()
        spriteRenderer?.use()
        for (flake in points) {
            motion.update(flake)
            particleRenderer?.bindPoint(flake)
            spriteRenderer?.draw(modelProjectionMatrix, flake.index)
            particleRenderer?.setRenderer(spriteRenderer!!)
            particleRenderer?.flush()
        }
    }

    private fun rebuildPoints() {
        points.clear()
        textureIds.clear()
        // Sizes and offsets come from the running point index, so with item counts 3 and 2 the
        // second item's points use indices 3 and 4.
        for (item in LandingWallpaperConfig.getElements2(ShowType.setUp)) {
            val id = item.materialNo.toString()
            if (!textureIds.containsKey(id))
                textureIds[id] = TextureLoader.loadTexture(LandingWallpaperConfig.buildPath(id))
            repeat(item.count) {
                val size = points.size
                ViewPoint(
                    LandingWallpaperConfig.getSize(size), LandingWallpaperConfig.getOffset(size), textureIds[id]!!
                ).also(points::add)
            }
        }
    }

    private fun drawBackground() {
        backgroundRenderer?.use()
        backgroundRenderer?.draw(projectionMatrix, backgroundTexture)
        sceneRenderer?.attach(backgroundRenderer!!)
        sceneRenderer?.draw()
    }

    private fun loadBackgroundTexture() {
        backgroundTexture = TextureLoader.loadTexture(LandingWallpaperConfig.getWallpaperPath(ShowType.setUp))
    }

    override fun onDrawFrame(gl: GL10?) {
        // Background first, then points, so the points blend over it with the blend function set
        // in onSurfaceCreated.
        drawBackground()
        drawPoints()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only accelerometer events move the points: readings (1, 2, 9.8) become move(-3.5, 7.0)
        // for every point, and z is unused.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // scaled tilt; x is inverted to move the points against the tilt
            val value = event.values.map { it * 3.5f }
            for (flake in points) {
                motion.move(-value[0], value[1], flake)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // 45 degree vertical view angle, width over height as the aspect ratio, near plane 1 and
        // far plane 10; both matrix updates below depend on it.
        MatrixHelper.perspective(projectionMatrix, 45.0f, width.toFloat() / height.toFloat(), 1f, 10f)
        updateModelMatrix()
        updateViewMatrix()
        // Unregistering first stops repeated surface changes from stacking registrations, and the
        // points are reset while no listener is active.
        sensorManager?.unregisterListener(this)
        motion.setSize(width, height)
        for (flake in points) {
            motion.reset(flake)
        }
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        motion.setDensity(context.resources.displayMetrics.density)
        GLES20.glClearColor(0f, 0.0f, 0f, 0f)
        GLES20.glEnable(GLES20.GL_BLEND)
        // ONE with ONE_MINUS_SRC_ALPHA expects colours already multiplied by their alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        sceneRenderer = SceneRenderer()
        backgroundRenderer = BackgroundRenderer(context)
        loadBackgroundTexture()
        spriteRenderer = SpriteRenderer(context)
        particleRenderer = PointRenderer()
        // Every new surface reloads the background texture and rebuilds all point textures and
        // points, since both collections are cleared first.
        rebuildPoints()
        // A null service stays null through the cast, leaving accelerometer null and the listener
        // calls in onSurfaceChanged skipped.
        sensorManager = (context.getSystemService(
            StringTable.decode("")) as SensorManager?
        )
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

}
