/*
 * Holds ad settings in three public fields: one AdConfig3, an array of ad unit settings and an
 * array of strategies.
 */
package unnamed;

/**
 * 广告配置持有者
 */
public class AdConfigHolder {

    public AdConfig3 config;

    public AdUnitConfig[] adUnits;

    public AdStrategy[] strategies;
}
