/*
 * Marker interface that adds no members to those of AdBase.
 */
package unnamed;

public interface AdMarker extends AdBase {
}
