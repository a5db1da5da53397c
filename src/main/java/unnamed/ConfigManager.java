package unnamed;

/**
 * The SDK's switches as the user and the config server set them: consent to the privacy notice (until then
 * events stay on the device) and whether the config server allowed the SDK's features.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isPrivacyAgreed() {
        return AppSdk.isAgreed();
    }

    /** Before consent nothing is sent: events are kept on the device. */
    public boolean isLocalOnly() {
        return !AppSdk.isAgreed();
    }

    public boolean isEnabled() {
        return AppSdk.isEnabledByRemote();
    }
}
