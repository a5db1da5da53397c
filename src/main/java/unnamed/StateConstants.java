package unnamed;

/**
 * Two integer state codes: 0 for idle and 1 for active.
 */
public class StateConstants {

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;
}
