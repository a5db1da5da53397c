/*
 * The GL thread calls the scene through this renderer, while destroy and setSensorListener can run
 * on other threads. drawLock makes the release wait for a frame that is in progress. The destroyed
 * flag makes later frames return early until onSurfaceCreated resets it for a new surface.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 4D scene ({@link RenderCallbacks.Callback}) moved by the device's tilt from the sensor listener;
 * once the surface has its size it asks its view to start the render loop.
 */
public class Renderer4D implements GLSurfaceView.Renderer {

    /**
     * Called on every onSurfaceChanged, so it runs again after each size change, not only the
     * first.
     */
    public interface RenderLoopCallback {
        void startRenderLoop();
    }

    private final Context context;
    private final RenderCallbacks.Callback callback;
    private RenderLoopCallback renderLoopCallback;
    /**
     * Volatile because it is set and cleared off the GL thread.
     */
    private volatile MySensorEventListener sensorListener;
    private volatile boolean destroyed;
    private final Object drawLock = new Object();

    public Renderer4D(Context context, RenderCallbacks.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setRenderLoopCallback(RenderLoopCallback renderLoopCallback) {
        this.renderLoopCallback = renderLoopCallback;
    }

    public void setSensorListener(MySensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        destroyed = false;
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        callback.onSurfaceChanged(width, height);
        if (renderLoopCallback != null) {
            renderLoopCallback.startRenderLoop();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear comes before the destroyed check, so a destroyed renderer still shows black
        // frames.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (drawLock) {
            if (destroyed) {
                return;
            }
            // Read once, so a concurrent destroy can't null it between the check and the tilt
            // reads.
            MySensorEventListener listener = sensorListener;
            // Without a listener the tilt is 0, so the scene draws at rest.
            float x = listener == null ? 0f : listener.getTiltX();
            float y = listener == null ? 0f : listener.getTiltY();
            callback.onDrawFrame(x, y);
        }
    }

    /** Stops reading the sensor and lets the scene go. */
    public void destroy() {
        // Set before taking the lock, so any frame that gets the lock after this returns at once.
        destroyed = true;
        MySensorEventListener listener = sensorListener;
        sensorListener = null;
        if (listener != null) {
            listener.unregister();
        }
        synchronized (drawLock) {
            callback.onRelease();
        }
    }
}
