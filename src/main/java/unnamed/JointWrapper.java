/*
 * Mutable record of a jbox2d JointType, two PhysicsBody ends, user data and a collide flag; the
 * constructor sets only the type and leaves the rest null or false.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * Used to store joints.
 */
public class JointWrapper {
	public JointWrapper(JointType jointType) {
		this.jointType = jointType;
		this.userData = null;
		this.bodyA = null;
		this.bodyB = null;
		this.collideConnected = false;
	}
	
	public JointType jointType;
	public Object userData;
	public PhysicsBody bodyA, bodyB;
	public boolean collideConnected;
}
