package unnamed;

/** 服务端下发的广告展示策略（分层与尺寸表），存入 AdConfigManager.updateAdConfig。 */
public class AdDisplayParams extends Library {
}
