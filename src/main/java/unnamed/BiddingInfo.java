/*
 * Mutable holder for a winning bid's placement, source, prices and level, and price is the only
 * field with a getter.
 */
package unnamed;

/** 预加载时竞价胜出的加载器的出价信息（AdPreloadManager3 填好交给复制出的加载控制器，控制器按它报价）。 */
public class BiddingInfo {
    private String placementId;
    private String sourceName;
    /**
     * Boxed, so it stays null until setPrice is called, and getPrice can therefore return null.
     */
    private Double price;
    private double realPrice;
    private int bidLevel;

    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public void setSourceName(String sourceName) { this.sourceName = sourceName; }

    public Double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public void setRealPrice(double realPrice) { this.realPrice = realPrice; }

    public void setBidLevel(int bidLevel) { this.bidLevel = bidLevel; }
}
