/*
 * Mutable holder for a body's velocity components and a JBox2D position vector.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class PhysicsState {
    public float velocityX, velocityY;

    public final Vec2 position;

    public PhysicsState() {
        position = new Vec2();
    }
}
