package unnamed;

/** 广告位仓库（AdSlotController）的存量信息，AdLoadController.getStoreInfo 转交。 */
public class AdStoreInfo {
}
