/*
 * Wraps an android.hardware.Camera and manages its preview lifecycle. A camera is attached through
 * a constructor or setCamera, which also builds a CameraConfigManager for it, and it should be
 * given a surface through setPreviewDisplay before startPreview. startPreview and stopPreview flip
 * the previewing flag, create or stop an AutoFocusManager for the running preview, and notify an
 * optional PreviewListener. close stops autofocus and releases the camera, leaving no camera until
 * setCamera is called again. Capability queries delegate to CameraSupport.
 */
package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 摄像头控制器
 */
public final class CameraController {

    private static final String TAG = "iv3";
    private Camera camera;
    private CameraConfigManager configManager;
    private AutoFocusManager autoFocusManager;
    private PreviewListener previewListener;
    /**
     * Guards startPreview and stopPreview so each camera call happens once per transition; close
     * resets it without notifying the listener.
     */
    private boolean previewing;
    /**
     * Filled by getPreviewSize2 on first use and never cleared, even when setCamera swaps the
     * camera.
     */
    private Camera.Size previewSize = null;
    // 自动聚焦时间间隔
    private long autoFocusInterval = 2000;

    /**
     * setCamera must be called before getPreviewSize2 or setPreviewDisplay, which dereference
     * configManager and camera.
     */
    public CameraController() {
    }

    public CameraController(final Camera camera) {
        setCamera(camera);
    }

    /**
     * The interval takes effect only when startPreview creates the next AutoFocusManager.
     */
    public CameraController(final Camera camera, final long autoFocusInterval) {
        this.autoFocusInterval = autoFocusInterval;
        setCamera(camera);
    }

    /**
     * @return 设备是否有摄像头
     */
    public static boolean isCameraSupported() {
        return CameraSupport.hasCamera();
    }

    /**
     * Clears the preview callback first so no frame arrives during teardown. Exceptions are logged
     * rather than thrown, and finally always nulls the field so no released camera is kept.
     */
    private void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.stopPreview();
                this.camera.lock();
                this.camera.release();
            }
        } catch (Exception e) {
            AdLogger.logError(TAG, e, "freeCameraResource");
        } finally {
            this.camera = null;
        }
    }

    /**
     * Autofocus is stopped before the camera is released; previewing is reset without calling
     * onPreviewStop.
     */
    public synchronized void close() {
        if (this.autoFocusManager != null) {
            this.autoFocusManager.stop();
            this.autoFocusManager = null;
        }
        releaseCamera();
        this.previewing = false;
    }

    /**
     * Reads the live camera parameters, unlike getPreviewSize2, which returns a cached
     * config-manager value; null when no camera is attached.
     */
    public Camera.Size getCurrentPreviewSize() {
        if (this.camera != null && this.camera.getParameters() != null) {
            return this.camera.getParameters().getPreviewSize();
        }
        return null;
    }

    /**
     * 获取预览图片尺寸
     *
     * @return 预览图片尺寸
     */
    public Camera.Size getPreviewSize2() {
        if (this.previewSize == null) {
            this.previewSize = this.configManager.getPreviewSize();
        }
        return this.previewSize;
    }

    /**
     * 是否支持自动聚焦
     *
     * @return 是否支持自动聚焦
     */
    public boolean isAutoFocusSupported() {
        return CameraSupport.getInstance().isAutoFocusSupported(camera);
    }

    /**
     * Only overwrites the reference, so the caller must close an old camera first; a fresh config
     * manager is built for the new one.
     */
    public CameraController setCamera(final Camera camera) {
        this.camera = camera;
        this.configManager = new CameraConfigManager(camera);
        return this;
    }

    public CameraController setPreviewListener(final PreviewListener previewNotify) {
        this.previewListener = previewNotify;
        return this;
    }

    public synchronized CameraController setPreviewDisplay(final SurfaceHolder holder) throws Exception {
        this.camera.setPreviewDisplay(holder);
        return this;
    }

    public CameraController setAutoFocusInterval(final long autoInterval) {
        this.autoFocusInterval = autoInterval;
        return this;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Autofocus stops even when not previewing, but the camera call and onPreviewStop run only on
     * a true-to-false transition, so repeated calls notify once.
     */
    public synchronized void stopPreview() {
        if (this.autoFocusManager != null) {
            this.autoFocusManager.stop();
            this.autoFocusManager = null;
        }
        if (this.camera != null && this.previewing) {
            this.camera.stopPreview();
            this.previewing = false;
            if (this.previewListener != null) {
                this.previewListener.onPreviewStop();
            }
        }
    }

    /**
     * 是否在预览中
     *
     * @return 是否在预览中
     */
    public boolean isPreviewing() {
        return this.previewing;
    }

    /**
     * A no-op without a camera or while previewing, so at most one AutoFocusManager exists per
     * session; the listener fires after the flag is set and sees isPreviewing true.
     */
    public synchronized void startPreview() {
        if (this.camera != null && !this.previewing) {
            this.camera.startPreview();
            this.previewing = true;
            // 自动聚焦管理器
            this.autoFocusManager = new AutoFocusManager(this.camera, this.autoFocusInterval);
            if (this.previewListener != null) {
                this.previewListener.onPreviewStart();
            }
        }
    }

    /**
     * 是否支持变焦
     *
     * @return 是否支持变焦
     */
    public boolean isZoomSupported() {
        return CameraSupport.getInstance().isZoomSupported(this.camera);
    }

    /**
     * 是否支持聚焦模式
     *
     * @return 是否支持聚焦模式
     */
    public boolean isFocusModeSupported() {
        return CameraSupport.getInstance().isFocusModeSupported(this.camera);
    }


    public CameraConfigManager getConfigManager() {
        return this.configManager;
    }

    /**
     * Affects only a running preview; without a manager the flag is dropped and not carried to the
     * next start.
     */
    public CameraController setAutoFocus(final boolean autoFocus) {
        if (this.autoFocusManager != null) {
            this.autoFocusManager.setAutoFocus(autoFocus);
        }
        return this;
    }

    /**
     * Callbacks run synchronously inside startPreview and stopPreview while the controller's lock
     * is held.
     */
    public interface PreviewListener {

        /***
         * 预览开始事件
         */
        void onPreviewStart();

        /**
         * 预览停止事件
         */
        void onPreviewStop();
    }
}
