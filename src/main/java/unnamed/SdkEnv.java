/*
 * A static front over AppSdk. Each getter forwards to one AppSdk call and keeps no state of its
 * own. Params is a single shared instance, and its two flags are computed again on each call, so
 * they follow later changes to AppSdk's config and privacy-agreement state.
 */
package unnamed;

import android.app.Application;

/** SDK 运行环境：应用、测试模式、是否已初始化，以及启动参数。 */
public final class SdkEnv {
    private SdkEnv() {
    }

    public static Application getApplication() {
        return AppSdk.getApplication();
    }

    public static boolean isTestMode() {
        return AppSdk.isConfigDebug();
    }

    public static boolean isInitReady() {
        return AppSdk.isInited();
    }

    public static Params getParams() {
        return Params.INSTANCE;
    }

    public static final class Params {
        static final Params INSTANCE = new Params();

        /** 有 SDK 配置时才按服务端的广告位映射取位 id */
        public boolean isPositionMappingEnabled() {
            return AppSdk.getSdkConfig() != null;
        }

        /** 未同意隐私协议时推迟到同意后再初始化 */
        public boolean isDelayedInit() {
            return !AppSdk.isPrivacyAgreed();
        }
    }
}
