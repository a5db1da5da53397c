package unnamed

import org.jbox2d.dynamics.Body

class ViewPoint(x: Float, y: Float, id: Int) {
    var posX: Float = x
    var posY: Float = y
    val index: Int = id
    var target: Body? = null
        private set

    fun attachTarget(body: Body) {
        target = body
    }
}
