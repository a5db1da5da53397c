/*
 * Marker interface that adds no members to AdBase.
 */
package unnamed;

public interface KsAdTag extends AdBase {
}
