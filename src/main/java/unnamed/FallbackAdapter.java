/*
 * Stands in for an ad source with no adapter: it keeps the name, reports itself disabled and fails
 * every init.
 */
package unnamed;

import android.content.Context;

/** 未登记的广告源：占住名字，初始化总是失败，不会产生广告。 */
public class FallbackAdapter extends AdRequest {

    public FallbackAdapter(String name) {
        setName(name);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void startSdk(Context context, AdConfig2 config, InitListener listener) {
        if (listener != null) listener.onResult(false, getName());
    }
}
