/*
 * Declares no members of its own and only extends AdBase.
 */
package unnamed;

public interface SplashAdContract extends AdBase {
}
