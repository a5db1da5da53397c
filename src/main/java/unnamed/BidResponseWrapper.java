/*
 * Subclass instance that only keeps a reference to the response it wraps.
 */
package unnamed;

/** 竞价应答的包装：带着原应答。 */
public class BidResponseWrapper extends BidResponse {
    public final BidResponse raw;

    public BidResponseWrapper(BidResponse raw) {
        this.raw = raw;
    }
}
