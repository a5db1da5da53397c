/*
 * Declares a single-method contract that turns a MediaItemHelper into a MediaResult.
 */
package unnamed;

public interface Resolver {
    MediaResult resolve(MediaItemHelper media);
}
