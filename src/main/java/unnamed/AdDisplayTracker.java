/*
 * Wraps a single position id that all four key getters return. Equality and hashing depend only on
 * that id, so two trackers for the same position act as the same map key.
 */
package unnamed;

/**
 * 一次展示请求的参数：广告位 id（AdTag 的 adCode）。
 */
public class AdDisplayTracker {
    private final String positionId;

    public AdDisplayTracker(String positionId) {
        this.positionId = positionId;
    }

    public String getAdKey() { return positionId; }

    public String getPlacementId() { return positionId; }

    public String getAdId() { return positionId; }

    public String getPositionKey() { return positionId; }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets two trackers with a null id compare as equal.
        return o instanceof AdDisplayTracker && java.util.Objects.equals(positionId, ((AdDisplayTracker) o).positionId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which fits equals treating two null ids as the same.
        return positionId == null ? 0 : positionId.hashCode();
    }

    @Override
    public String toString() {
        return "AdDisplayTracker{" + positionId + "}";
    }
}
