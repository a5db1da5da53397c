/*
 * An immutable value for one available ad: its source id, ecpm and weight, fixed at construction.
 */
package unnamed;

/** 底池里一个广告位可用的广告（AdPoolController.requestAd 回调给出）：来源、ecpm 与权重。 */
public class AdResult {
    public final String sourceId;
    public final double ecpm;
    public final int weight;

    public AdResult(String sourceId, double ecpm, int weight) {
        this.sourceId = sourceId;
        this.ecpm = ecpm;
        this.weight = weight;
    }
}
