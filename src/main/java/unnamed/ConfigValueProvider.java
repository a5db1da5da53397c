/*
 * Supplies a configuration value that SdkInfoUtils.buildTimestampedString builds from a
 * mode-dependent flag, a fixed default value and the caller's prefix.
 */
package unnamed;

import android.content.Context;

/**
 * 提供特定的值用于配置。
 */
public class ConfigValueProvider extends AbstractConfigProvider {


    public ConfigValueProvider(Context context) {
        super(context);
    }

    @Override
    public String getDefaultValue() {
        return StringDecoder.decode("");
    }

    @Override
    public String getPrefixedValue(String prefix) {
        return SdkInfoUtils.buildTimestampedString(getFlagValue(), getDefaultValue(), prefix);
    }

    /**
     * 根据当前模式获取标志值。
     *
     */
    private String getFlagValue() {
        // The flag depends only on whether the registered DefaultContextSource reports mode 0. Any
        // other mode picks the second value.
        DefaultContextSource decryptedContextAssembler = ServiceLocator.get(DefaultContextSource.class);
        if (decryptedContextAssembler.getMode() == 0) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

}
