/*
 * Base type for a two-body physics joint, built from a JointWrapper definition. The static create
 * factory chooses the concrete subclass from the definition's jointType and casts the definition
 * to that subclass's own definition type. Each joint holds its two bodies, links to its neighbours
 * in a list through prevJoint and nextJoint, and owns two empty NodeHolder edges. The island flag
 * and user data are shared mutable state for the caller. Subclasses supply anchors, reaction
 * values and the three solver steps, which take an AdConfigHolder.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.joints.JointType;

public abstract class Joint {

    public Joint prevJoint;
    public Joint nextJoint;
    public Body bodyA;
    public Body bodyB;
    public NodeHolder edgeA;
    public NodeHolder edgeB;
    public boolean islandFlag;
    public Object userData;
    public World world;
    private final JointType jointType;
    private boolean collideConnected;

    /**
     * Copies the type, bodies, collide flag and user data from the definition, and starts unlinked
     * with the island flag cleared. Both edges are fresh, empty holders, so no edge is shared
     * between two joints.
     */
    public Joint (World world, JointWrapper jointDef) {
        this.world = world;
        jointType = jointDef.jointType;
        prevJoint = null;
        nextJoint = null;
        bodyA = jointDef.bodyA;
        bodyB = jointDef.bodyB;
        collideConnected = jointDef.collideConnected;

        islandFlag = false;
        userData = jointDef.userData;

        edgeA = new NodeHolder();
        edgeA.kind = null;
        edgeA.value = null;
        edgeA.next = null;
        edgeA.previous = null;
        edgeB = new NodeHolder();
        edgeB.kind = null;
        edgeB.value = null;
        edgeB.next = null;
        edgeB.previous = null;
    }

    /**
     * A definition whose class does not match its jointType fails its cast with a
     * ClassCastException. Any type not listed falls to default, and the method returns null, so
     * callers must check the result.
     */
    public static Joint create (SolverContext solverContext, JointWrapper jointDef) {
        Joint joint = null;

        switch (jointDef.jointType) {
            case CONSTANT_VOLUME:
                // Only this case receives the whole solver context; every other case receives its
                // allocator.
                joint = new ConstantVolumeJoint(solverContext, (ConstantVolumeJointDef)jointDef);
                break;
            case MOUSE:
                joint = new MouseJoint(solverContext.getAllocator(), (MouseJointDef)jointDef);
                break;
            case DISTANCE:
                joint = new DistanceJoint(solverContext.getAllocator(), (DistanceJointDef)jointDef);
                break;
            case PRISMATIC:
                joint = new PrismaticJoint(solverContext.getAllocator(), (PrismaticJointDef)jointDef);
                break;
            case REVOLUTE:
                joint = new RevoluteJoint(solverContext.getAllocator(), (RevoluteJointDef)jointDef);
                break;
            case WELD:
                joint = new WeldJoint(solverContext.getAllocator(), (WeldJointDef)jointDef);
                break;
            case FRICTION:
                joint = new FrictionJoint(solverContext.getAllocator(), (FrictionJointDef)jointDef);
                break;
            case WHEEL:
                joint = new WheelJoint(solverContext.getAllocator(), (WheelJointDef)jointDef);
                break;
            case GEAR:
                joint = new GearJoint(solverContext.getAllocator(), (GearJointDef)jointDef);
                break;
            case ROPE:
                joint = new RopeJoint(solverContext.getAllocator(), (RopeJointDef)jointDef);
                break;
            case PULLEY:
                joint = new PulleyJoint(solverContext.getAllocator(), (PulleyJointDef)jointDef);
                break;
            case MOTOR:
                joint = new MotorJointImpl(solverContext.getAllocator(), (MotorJoint)jointDef);
                break;
            default:
                break;
        }

        return joint;
    }

    /**
     * Forwards to onReset, which does nothing unless a subclass overrides it.
     */
    public static void invokeHook (Joint joint) {
        joint.onReset();
    }

    public final Body getBodyA () {
        return bodyA;
    }

    public final boolean isCollideConnected () {
        return collideConnected;
    }

    public Object getUserData () {
        return userData;
    }

    public void setUserData (Object userData) {
        this.userData = userData;
    }

    public abstract void getAnchorA (Vec2 out);

    public abstract void getAnchorB (Vec2 out);

    public abstract float getReactionTorque (float invDt);

    public abstract void getReactionForce (float invDt, Vec2 out);

    public JointType getType () {
        return jointType;
    }

    public Joint getNext () {
        return nextJoint;
    }

    public final Body getBodyB () {
        return bodyB;
    }

    public void onReset () {
    }

    /**
     * Requires both bodies to be non-null; it is false if either body is asleep.
     */
    public boolean areBodiesAwake () {
        return bodyA.isAwake() && bodyB.isAwake();
    }

    public abstract void initVelocityConstraints (AdConfigHolder data);

    public abstract void solveVelocityConstraints (AdConfigHolder data);

    /**
     * Unlike the velocity step, this returns a flag, which the caller reads to learn the outcome
     * of the position pass.
     */
    public abstract boolean solvePositionConstraints (AdConfigHolder data);
}
