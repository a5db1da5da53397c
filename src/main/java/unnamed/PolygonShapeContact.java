/*
 * Contact between two polygon fixtures. setFixtures registers both fixtures at child index 0, and
 * collide hands both shapes and their transforms to the pool's polygon collision routine, which
 * fills the manifold.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

public class PolygonShapeContact extends BaseContact {
  public PolygonShapeContact(final PhysicsWorld world) {
    super(world);
  }

  public void setFixtures(final ContactFixture fixtureA, final ContactFixture fixtureB) {
    super.init(fixtureA, 0, fixtureB, 0);
  }

    @Override
    public void collide(final Manifold manifold, final Transform xfA, final Transform xfB) {
        // Both casts throw ClassCastException unless both fixtures hold PolygonCollisionShape.
        pool.getCollision()
                .collidePolygons(
                        manifold,
                        (PolygonCollisionShape) fixtureA.getShape(),
                        xfA,
                        (PolygonCollisionShape) fixtureB.getShape(),
                        xfB);
    }
}
