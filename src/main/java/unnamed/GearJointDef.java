/*
 * Holds the two joints and the ratio for a gear joint, typed as GEAR through the superclass.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * Definition of a gear joint.
 */
public class GearJointDef extends JointWrapper {
    public Joint firstJoint = null;
    public Joint secondJoint = null;

    public float ratio;

    public GearJointDef() {
        super(JointType.GEAR);
    }
}
