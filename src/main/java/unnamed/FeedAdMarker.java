/*
 * Marker interface that extends AdBase and declares no members of its own.
 */
package unnamed;

public interface FeedAdMarker extends AdBase {


}
