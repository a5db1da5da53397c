/*
 * Wraps an AdUnit as an AdRequest. The name is copied at construction, and isInitialized and
 * startSdk go to the AdRequest that the unit creates on first use.
 */
package unnamed;

import android.content.Context;

/** 把外部登记的广告源（AdUnit）接成 AdRequest：名字取自它，初始化交给它创建的 AdRequest。 */
public class ConfigAdapter extends AdRequest {
    private final AdUnit unit;
    private AdRequest delegate;

    public ConfigAdapter(AdUnit unit) {
        this.unit = unit;
        setName(unit.getName());
    }

    /**
     * createRequest runs on first need. When it gives null, nothing is cached and it is asked
     * again on the next call.
     */
    private AdRequest delegate() {
        if (delegate == null) delegate = unit.createRequest();
        return delegate;
    }

    @Override
    public boolean isInitialized() {
        AdRequest d = delegate();
        // With no delegate, the base class's own state answers.
        return d != null ? d.isInitialized() : super.isInitialized();
    }

    @Override
    public void startSdk(Context context, AdConfig2 config, InitListener listener) {
        AdRequest d = delegate();
        if (d == null) {
            // Without a delegate, the listener hears failure along with the unit's name; with a
            // null listener the call just returns.
            if (listener != null) listener.onResult(false, unit.getName());
            return;
        }
        d.startSdk(context, config, listener);
    }
}
