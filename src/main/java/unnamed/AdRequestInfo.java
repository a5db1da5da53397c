/*
 * An immutable holder for one ad request's track id, set once in the constructor.
 */
package unnamed;

/** 一次广告请求的信息，上报时取它的追踪号（AdLoadController.setReportStatus）。 */
public class AdRequestInfo {
    private final String trackId;

    public AdRequestInfo(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }
}
