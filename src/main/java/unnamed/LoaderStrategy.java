/*
 * Both methods are keyed by the same position id string.
 */
package unnamed;

/** 按广告位建加载通道的策略：getValue 给出这一广告位可同时加载的个数。 */
public interface LoaderStrategy {
    LoadResult load(String positionId);

    int getValue(String positionId);
}
