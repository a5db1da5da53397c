/*
 * Shows a theme preview on a GLSurfaceView that uses OpenGL ES 2 and draws through Renderer4D.
 * Frames are drawn only on request. A java.util.Timer calls requestRender at a fixed rate, and it
 * starts only when the renderer calls startRenderLoop. Pause, detach, an invisible or gone window,
 * a surface change and surface destruction all stop the timer. At construction one sensor listener
 * is chosen, either the preferred or the fallback one, and handed to the renderer, or none if
 * neither check passes.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FallbackSensorListener;
import unnamed.PreferredSensorListener;
import unnamed.RenderCallbacks;
import unnamed.RenderConfig;
import unnamed.Renderer4D;
import unnamed.SensorAvailability;
import unnamed.StringDecoder;

/**
 * GL surface view that renders a 4D theme preview.
 */
public class GLSurfaceView4D extends GLSurfaceView implements Renderer4D.RenderLoopCallback {


    private final Renderer4D renderer;
    private MySensorEventListener sensorListener = null;
    private Timer timer;
    private SurfaceHolder surfaceHolder;

    /**
     * Instantiates a new GL surface view 4D.
     *
     * @param context                the context
     * @param theme                  the theme
     * @param callback               the renderer callback
     */
    public GLSurfaceView4D(Context context, ThemesListObject theme, RenderCallbacks.Callback callback) {
        super(context);
        // GLSurfaceView requires the client version to be set before setRenderer, and the render
        // mode only after it, so this order must be kept.
        setEGLContextClientVersion(2);
        renderer = new Renderer4D(context, callback);
        // Lets the renderer call startRenderLoop on this view, which is the only way the frame
        // timer gets started.
        renderer.setRenderLoopCallback(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        initSensorListener();
    }

    /**
     * Inits the sensor listener.
     */
    private void initSensorListener() {
        // Clears any earlier listener and the renderer's reference to it, so the method can run
        // again without leaving two listeners registered. Failures during cleanup are ignored.
        if (sensorListener != null) {
            try {
                sensorListener.unregister();
                sensorListener = null;
            } catch (Exception ex) {
            }
        }

        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception ignored) {
        }

        SensorAvailability jvmGyroIsSupported = new SensorAvailability((SensorManager) getContext().getSystemService(StringDecoder.decode("")));
        // isEnabled is checked first and wins. isReady is used only when isEnabled is false. If
        // both are false, no listener exists and the renderer keeps the null set above.
        if (jvmGyroIsSupported.isEnabled()) {
            sensorListener = new PreferredSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    // Registration comes first. If register throws, setSensorListener is skipped,
                    // so the renderer is never given a listener that failed to register.
                    sensorListener.register();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        } else if (jvmGyroIsSupported.isReady()) {
            sensorListener = new FallbackSensorListener((SensorManager) getContext().getSystemService(StringDecoder.decode("")), getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    sensorListener.register();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

        }
    }

    /**
     * Control render timer.
     *
     * @param state 1 only stops the timer, any other value restarts it
     */
    private void controlRenderTimer(int state) {
        // Cancels any running timer first, so at most one timer ever calls requestRender. A
        // cancelled Timer cannot take new tasks, so a new one is built on each restart.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (state == 1) { // idle
            return;
        }
        timer = new Timer();
        // The first request fires at once, and the period comes from getFrameCost in milliseconds.
        // For example, a period of 33 gives about 30 requests per second. A period of zero or less
        // makes scheduleAtFixedRate throw IllegalArgumentException.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                requestRender();
            }
        }, 0, RenderConfig.INSTANCE.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        // The timer stops before the base class detaches, so no render requests arrive after the
        // view leaves the window.
        controlRenderTimer(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        // onResume does not restart the timer. Frames resume only when startRenderLoop is called
        // again.
        controlRenderTimer(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Only INVISIBLE and GONE stop the timer. Becoming VISIBLE does not restart it.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            controlRenderTimer(1);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // A size change stops the timer, and it stays stopped until startRenderLoop is called
        // again.
        controlRenderTimer(1);
        super.surfaceChanged(holder, format, w, h);
        String arrowIcon = StringDecoder.decode("") + w + StringDecoder.decode("") + h;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        // Kept so that release can pass the same holder to surfaceDestroyed. It stays null until
        // surfaceCreated has run.
        surfaceHolder=holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The timer stops before renderer.destroy, so no render request arrives while the renderer
        // is being torn down.
        controlRenderTimer(1);
        if (renderer != null) {
            renderer.destroy();
        }
        super.surfaceDestroyed(holder);
    }

    /**
     * Start render loop.
     */
    @Override
    public void startRenderLoop() {
        // Any value other than 1 restarts the timer.
        controlRenderTimer(0);
    }

    public void release(){
        // Runs the same teardown as a real surface loss: the timer stops, renderer.destroy is
        // called and the base class is notified.
        surfaceDestroyed(surfaceHolder);
    }

}
