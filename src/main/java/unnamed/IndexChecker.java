/*
 * Single-method contract that decides whether an integer index is acceptable.
 */
package unnamed;

public interface IndexChecker {
    boolean isValidIndex(int index);
}
