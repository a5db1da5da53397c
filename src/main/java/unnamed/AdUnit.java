package unnamed;

/** 外部登记的广告源（不在内置列表中）。 */
public interface AdUnit {
    String getName();

    /** 该广告源的 SDK 初始化类 */
    AdRequest createRequest();
}
