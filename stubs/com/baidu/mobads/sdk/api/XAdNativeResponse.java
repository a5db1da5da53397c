// Stand-in for Baidu mobads' XAdNativeResponse (never handed out here: no ad loads).
package com.baidu.mobads.sdk.api;

public interface XAdNativeResponse extends NativeResponse {
    void preloadVideoMaterial();
}
