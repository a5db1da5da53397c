/*
 * Stores one contact point: its local position, the accumulated normal and tangent impulses, and
 * its contact ID, with both in-place and constructor copying.
 */
package unnamed;

import org.jbox2d.collision.ContactID;
import org.jbox2d.common.Vec2;

public class ContactPoint {
    public final Vec2 localPoint;
    public float normalImpulse;
    public float tangentImpulse;
    public final ContactID id;

    public ContactPoint() {
        localPoint = new Vec2();
        normalImpulse = 0;
        tangentImpulse = 0;
        id = new ContactID();
    }

    /**
     * Copies into the existing Vec2 and ContactID objects, so any references already held to this
     * point's fields see the new values.
     */
    public void set(final ContactPoint other) {
        localPoint.set(other.localPoint);
        tangentImpulse = other.tangentImpulse;
        normalImpulse = other.normalImpulse;
        id.set(other.id);
    }

    /**
     * Unlike set, creates new Vec2 and ContactID objects, so this copy shares no mutable fields
     * with other.
     */
    public ContactPoint(ContactPoint other) {
        localPoint = other.localPoint.clone();
        tangentImpulse = other.tangentImpulse;
        normalImpulse = other.normalImpulse;
        id = new ContactID(other.id);
    }
}
