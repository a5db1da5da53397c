/*
 * Holds the outcome of one ad-position load: the config, a status code and a position type, all
 * final and set once by the constructor.
 */
package unnamed;

/** 一次广告位加载的结果（加载到的广告的位置记录、状态、广告位类型），AdPositionLoader 交给它的监听者。 */
public class LoaderResult {
    public final AdPositionConfig info;
    public final int status;
    public final int positionType;

    public LoaderResult(AdPositionConfig info, int status, int positionType) {
        this.info = info;
        this.status = status;
        this.positionType = positionType;
    }
}
