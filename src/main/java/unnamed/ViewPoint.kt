package unnamed

import org.jbox2d.dynamics.Body

class ViewPoint(x: Float, y: Float, id: Int) {
    var posX: Float = x
    var posY: Float = y
    val index: Int = id
    /** where it is drawn: model-space position and point size in px (set by MotionState) */
    var glX = 0f
    var glY = 0f
    var pointSize = 0f
    var target: Body? = null
        private set

    fun attachTarget(body: Body) {
        target = body
    }
}
