package unnamed;

/** 加载器的工具：记下最新的广告展示配置供加载时查。 */
public final class AdLoaderUtil {
    private static volatile AdConfigResponse config;

    private AdLoaderUtil() {
    }

    public static void onConfigUpdated(AdConfigResponse resp) {
        config = resp;
    }
}
