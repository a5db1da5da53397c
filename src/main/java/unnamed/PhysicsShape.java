package unnamed;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

/**
 * A shape used for collision detection.
 */
public abstract class PhysicsShape {
  public float radius;

  public final ShapeType type;

  public PhysicsShape(final ShapeType type) {
    this.type = type;
  }

  public float getRadius() {
    return radius;
  }

  public void setRadius(float radius) {
    this.radius = radius;
  }

  public ShapeType getType() {
    return type;
  }

  @Override
  public abstract PhysicsShape clone();

  /** @return the number of child primitives */
  public abstract int getChildCount();

  /**
   * Test a point for containment in this shape.
   *
   * @param xf the shape world transform.
   * @param p a point in world coordinates.
   */
  public abstract boolean testPoint(final Transform xf, final Vec2 p);

  /**
   * Cast a ray against a child shape.
   *
   * @param input the ray-cast input parameters.
   * @param output the ray-cast results.
   * @param transform the transform to be applied to the shape.
   * @param childIndex the child shape index
   * @return {@code true} if hit
   */
  public abstract boolean raycast(
      final RayCastInputData input,
      final RayCastOutputData output,
      final Transform transform,
      final int childIndex);

  /**
   * Given a transform, compute the associated axis aligned bounding box for a child shape.
   *
   * @param aabb returns the axis aligned box.
   * @param xf the world transform of the shape.
   * @param childIndex the child shape
   */
  public abstract void computeAABB(final BoundingBox aabb, final Transform xf, final int childIndex);

  /**
   * Compute the mass properties of this shape using its dimensions and density.
   *
   * @param massData returns the mass data for this shape.
   * @param density the density.
   */
  public abstract void computeMass(final ShapeMassData massData, final float density);

  /**
   * Compute the distance from the current shape to the specified point.
   *
   * @param transform the transform to be applied to the shape.
   * @param p a point in world coordinates.
   * @param index the index of the child shape.
   * @param normalOut receives a vector from the closest point on this shape to {@code p}.
   * @return the distance from the point to this shape.
   */
  public abstract float computeDistanceToOut(
      final Transform transform, final Vec2 p, final int index, final Vec2 normalOut);
}
