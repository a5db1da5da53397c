/*
 * Two public mutable loader references with no logic; callers read and write them directly.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** 加载链上的位置：loader 是当前占位的加载器，currentLoaderRef 是链正在处理的那个。 */
public class LoaderSlot {
    public AdLoader loader;
    public AdLoader currentLoaderRef;
}
