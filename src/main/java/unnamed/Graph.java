package unnamed;

import com.google.common.graph.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Connections of a node to other nodes, with a value stored for each connection.
 */
@ElementTypesAreNonnullByDefault
public interface Graph<N, V> {
    Set<N> nodes();

    void disconnect(N node);

    @CheckForNull
    V get(N n);

    @CheckForNull
    @CanIgnoreReturnValue
    V put(N n, V v);

    Set<N> adjacentNodes();

    void connect(N n, V v);

    Iterator<NodePair<N>> incidentEdges(N node);

    Set<N> predecessors();

    @CheckForNull
    @CanIgnoreReturnValue
    V remove(N node);
}
