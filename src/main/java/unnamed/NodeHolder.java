/*
 * Doubly linked list node pairing a Body with a Joint. All four fields start null.
 */
package unnamed;

public class NodeHolder {

    public Body   value    = null;
    public Joint kind     = null;
    public NodeHolder next     = null;
    public NodeHolder previous = null;
}
