/*
 * Motor joint settings; initialize stores body B's position in body A's local frame and the angle
 * between the two bodies.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public class MotorJoint extends JointWrapper {

	public final Vec2 anchorPoint = new Vec2();

	public float angleOffset = 0;

	public float maxTorque = 1;

	public float maxForce = 1;

	public float correctionFactor = 0.3F;

	public MotorJoint() {
		super(JointType.MOTOR);
	}

	public void initialize(Body bA, Body bB) {
		this.bodyA = bA;
		this.bodyB = bB;
		// Store bodyB's current position and angle relative to bodyA.
		Vec2 anchor = bB.getPosition();
		bodyA.toLocalPoint(anchor, anchorPoint);

		final float refAngle = bodyA.getAngle();
		// Example: body A at 0.5 rad and body B at 1.2 rad give an offset of 0.7 rad.
		angleOffset = bB.getAngle() - refAngle;
	}
}
