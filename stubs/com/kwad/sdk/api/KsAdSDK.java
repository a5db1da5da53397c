// Stand-in for the Kuaishou ad SDK's KsAdSDK: hands out a load manager whose every load answers "no ad".
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new NoAdLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
