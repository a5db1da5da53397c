/*
 * Two boolean checks, readiness and enabled state, that implementers answer.
 */
package unnamed;

public interface StateProbe {

    boolean isReady();

    boolean isEnabled();
}
