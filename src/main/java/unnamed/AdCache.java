/*
 * Wraps a KsNativeAd for AdContent and registers the given listener at construction. It offers no
 * template view and an empty list of image URLs.
 */
package unnamed;

import android.view.View;

import com.kwad.sdk.api.KsNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * 快手原生（自渲染）广告的素材：没有模板视图，图片由 SDK 的原生广告对象给出。
 */
public class AdCache extends AdContent<KsNativeAd> {
    public AdCache(KsNativeAd ad, AdListener2 listener) {
        super(ad);
        addListener(listener);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return Collections.emptyList();
    }
}
