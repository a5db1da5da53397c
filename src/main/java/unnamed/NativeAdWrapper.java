/*
 * Wraps a Baidu NativeResponse as AdContent and registers the given listener at construction.
 * getView returns null because no prepared view exists here. getImageUrls reports at most the
 * response's single image URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.Collections;
import java.util.List;

/**
 * 百度视频信息流广告：展示前要绑定所在的 Activity。
 */
public class NativeAdWrapper extends AdContent<NativeResponse> {
    private final Context context;
    private Activity activity;

    public NativeAdWrapper(Context context, NativeResponse ad, AdListener2 listener) {
        super(ad);
        this.context = context;
        addListener(listener);
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        String url = ad.getImageUrl();
        // A null URL gives an empty list rather than a list holding null.
        return url == null ? Collections.emptyList() : Collections.singletonList(url);
    }
}
