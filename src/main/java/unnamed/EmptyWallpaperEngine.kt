/*
 * Implements every WallpaperEngine callback as a no-op, but its init block always throws
 * IllegalStateException, so no instance can be constructed; the context argument is unused.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

/**
 * Engine whose callbacks do nothing; constructing it always fails.
 */
class EmptyWallpaperEngine(context: Context?) : WallpaperEngine() {
    init {
        throw IllegalStateException(StringTable.decode(""))
    }

    override fun onSurfaceCreated(holder: SurfaceHolder?) {}
    override fun onSurfaceRedrawNeeded(surface: Surface?) {}
    override fun onSurfaceDestroyed() {}
    override fun getDrawTime(): Long {
        return 0
    }

    override fun onIdle() {}
    override fun onDestroy() {}
    override fun onDetach() {}
    /**
     * Visibility comes from isEngineVisible, while preview mode is fixed at false.
     */
    override val isVisible: Boolean
        get() = isEngineVisible()
    override val isPreviewMode: Boolean
        get() = false

    override fun onAmbientModeChanged() {}
    override fun onOffsetsChanged(
        x: Float,
        y: Float,
    ) {
    }

    override fun onDesiredSizeChanged() {}
}
