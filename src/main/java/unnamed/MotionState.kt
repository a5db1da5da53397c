package unnamed

import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * The landing elements' physics: each element is a ball in a JBox2D world walled in by the screen edges;
 * the phone's tilt is the world's gravity, so the elements fall, pile up and roll where the phone leans.
 * Positions are mapped to the model space the points are drawn in (z = -5, 45° field of view, shifted down 1.5).
 */
class MotionState {
    companion object {
        /** px per metre */
        private const val RATIO = 50f
        private const val ELEMENT_DP = 36f
        private const val STEP = 1f / 60f
    }

    private var world = World(Vec2(0f, -10f))
    private var width = 1
    private var height = 1
    private var density = 1f
    private val halfH = 5f * Math.tan(Math.toRadians(22.5)).toFloat()
    private var halfW = halfH

    fun setDensity(density: Float) {
        this.density = density
    }

    /** New screen size: a new world walled in by the screen's edges. */
    fun setSize(width: Int, height: Int) {
        this.width = maxOf(width, 1)
        this.height = maxOf(height, 1)
        halfW = halfH * this.width / this.height
        world = World(Vec2(0f, -10f))
        val w = this.width / RATIO
        val h = this.height / RATIO
        wall(w / 2, 0f, w / 2, 0.1f)
        wall(w / 2, -h, w / 2, 0.1f)
        wall(0f, -h / 2, 0.1f, h / 2)
        wall(w, -h / 2, 0.1f, h / 2)
    }

    private fun wall(x: Float, y: Float, hw: Float, hh: Float) {
        val body = world.createBody(BodyDef().apply { position.set(x, y) })
        body.createFixture(PolygonShape().apply { setAsBox(hw, hh) }, 0f)
    }

    /** Puts an element into the world at its start position (px). */
    fun reset(p: ViewPoint) {
        p.pointSize = ELEMENT_DP * density
        val x = p.posX.coerceIn(p.pointSize / 2, width - p.pointSize / 2)
        val y = p.posY.coerceIn(p.pointSize / 2, height - p.pointSize / 2)
        val body = world.createBody(BodyDef().apply {
            type = BodyType.DYNAMIC
            position.set(x / RATIO, -y / RATIO)
        })
        body.createFixture(FixtureDef().apply {
            shape = CircleShape().apply { m_radius = p.pointSize / 2 / RATIO }
            this.density = 1f
            friction = 0.3f
            restitution = 0.4f
        })
        p.attachTarget(body)
        toModel(p, x, y)
    }

    /** Tilt (accelerometer x inverted, y; scaled): the pull on the elements, y down on screen. */
    fun move(tiltX: Float, tiltY: Float, p: ViewPoint) {
        world.gravity = Vec2(tiltX, -tiltY)
        p.target?.isAwake = true
    }

    /** Start of a frame: the world moves one step. */
    fun clear() {
        world.step(STEP, 8, 3)
    }

    /** Reads an element's place after the step. */
    fun update(p: ViewPoint) {
        val body = p.target ?: return
        toModel(p, body.position.x * RATIO, -body.position.y * RATIO)
    }

    private fun toModel(p: ViewPoint, x: Float, y: Float) {
        p.posX = x
        p.posY = y
        p.glX = (x / width * 2f - 1f) * halfW
        p.glY = (1f - y / height * 2f) * halfH + 1.5f
    }
}
