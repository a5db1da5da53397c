package unnamed

import android.opengl.Matrix

/** Projection matrices for the landing renderers. */
object MatrixHelper {
    fun perspective(m: FloatArray, fovY: Float, aspect: Float, near: Float, far: Float) {
        Matrix.perspectiveM(m, 0, fovY, aspect, near, far)
    }
}
