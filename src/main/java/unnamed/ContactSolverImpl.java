/*
 * Computes a friction value for one contact. The sweep entry at the given index is fetched from
 * the contact list and its shape is tested against the contact; on overlap the solver receives a
 * point blended by the sweep's alpha, otherwise the contact's default friction is returned. The
 * scratch sweep and vectors are reused on every call, so calls on one instance must not overlap.
 */
package unnamed;

import org.jbox2d.common.Vec2;

/**
 * 接触求解器实现类
 */
public class ContactSolverImpl implements ContactSolver {

  public ContactList contactList;
  public FrictionSolver solver;
  private final SweepState scratchSweep = new SweepState();
  private final Vec2 scaledA = new Vec2();
  private final Vec2 blendedB = new Vec2();

  @Override
  public float computeFriction(ContactData contact, int sweepIndex) {
    // The cast requires the entry at sweepIndex to be a ContactRef; any other type throws
    // ClassCastException.
    ContactRef contactRef = (ContactRef) this.contactList.getContact(sweepIndex);

    ShapeProxy proxy = contactRef.shape;
    int childIndex = contactRef.childIndex;
    boolean overlaps = proxy.sweepOverlaps(scratchSweep, contact, childIndex);
    if (overlaps) {
      float f = scratchSweep.alpha;
      // 按比例 f 在 pointB 与 pointA 之间插值
      scaledA.set(contact.pointA).mulLocal(f);
      // With f = 0.25 this gives 0.75 * pointB + 0.25 * pointA; f = 0 gives pointB and f = 1 gives
      // pointA.
      blendedB.set(contact.pointB).mulLocal(1.0f - f).addLocal(scaledA);
      return this.solver.solveFriction(proxy, blendedB, scratchSweep.center, f);
    } else {
      return contact.defaultFriction;
    }
  }
}
