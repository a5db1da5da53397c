package unnamed;

/** 竞价应答（由广告源的加载器包装后交给竞价流程）。 */
public class BidResponse {
}
