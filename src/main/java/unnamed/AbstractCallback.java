/*
 * Abstract base that implements Callback2 and adds no members of its own.
 */
package unnamed;

public abstract class AbstractCallback implements Callback2 {
}
