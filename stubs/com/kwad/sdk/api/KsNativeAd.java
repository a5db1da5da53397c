// Stand-in for the Kuaishou ad SDK's KsNativeAd (never handed out here: no ad loads).
package com.kwad.sdk.api;

import java.util.Map;

public interface KsNativeAd {
    Map<String, Object> getMediaExtraInfo();
}
