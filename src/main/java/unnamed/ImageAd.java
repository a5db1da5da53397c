/*
 * Wraps the SDK's NativeResponse as image-only ad content with no view of its own, so callers draw
 * it from the single image URL.
 */
package unnamed;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.Collections;
import java.util.List;

/**
 * 百度自渲染图片信息流广告：素材是一张图，没有模板视图。
 */
public class ImageAd extends AdContent<NativeResponse> {

    public ImageAd(NativeResponse ad, AdListener2 listener) {
        super(ad);
        addListener(listener);
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        String url = ad.getImageUrl();
        // A null URL gives an empty list rather than a list that holds null.
        return url == null ? Collections.emptyList() : Collections.singletonList(url);
    }
}
