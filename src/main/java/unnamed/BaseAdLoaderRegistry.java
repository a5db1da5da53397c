package unnamed;

/**
 * 广告加载器登记表的共同类型（AdLoaderRegistry3 的上层）。
 */
public interface BaseAdLoaderRegistry {
}
