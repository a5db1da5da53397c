/*
 * Copies a request's top-level references into this subclass instance and keeps the original in
 * raw, so the nested objects are shared rather than duplicated.
 */
package unnamed;

/** 竞价请求的包装：带着原请求的各项内容。 */
public class BidRequestWrapper extends BidRequest {
    public final BidRequest raw;

    public BidRequestWrapper(BidRequest raw) {
        this.raw = raw;
        // A null raw leaves every inherited field null.
        if (raw != null) {
            id = raw.id;
            imps = raw.imps;
            app = raw.app;
            device = raw.device;
            ext = raw.ext;
        }
    }
}
