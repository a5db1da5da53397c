/*
 * A plain holder with public mutable fields; AdapterCache looks it up by name and instantiates
 * sdkInitializerClass to build that source's AdRequest.
 */
package unnamed;

/**
 * 一个广告源的登记信息：名字、加载器工厂类、SDK 初始化类、编号与版本。
 * 由各广告源的 androidx.startup 初始化器登记到 AdSourceManager。
 */
public class AdSourceConfig {
    public String sourceName;
    public Class<?> adLoaderCreatorClass;
    public Class<? extends AdRequest> sdkInitializerClass;
    public int sourceId;
    public String sourceVersion;
}
