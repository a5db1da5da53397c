// Stand-in for the ad mediation engine's load controller. The first commit's src/main/java/unnamed/AdLoadController.java
// stays out of the build: it rests on the ad SDKs' internal cluster (loader chain, bidding, cache, about 80 classes)
// that is not rebuilt here. No ad network is bundled, so every load answers "no ad" at once and the caller goes on.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdLoadController {
    private final AdDisplayTracker tracker;
    private AdLoadListener2 listener;

    public AdLoadController(Context context, AdDisplayTracker tracker, AdSlotState slotState, AdLoadListener2 listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    public AdLoadController(Context context, AdDisplayTracker tracker, AdSlotState slotState) {
        this(context, tracker, slotState, null);
    }

    public void initListener(AdLoadListener2 listener) {
        this.listener = listener;
    }

    /** No ad loads, so there is never a loader to hand out. */
    public com.talratra.guang.adcore.ad.loader.AdLoader getLoader() {
        return null;
    }

    public void start() {
        startLoading();
    }

    public String getRequestKey() {
        return tracker == null ? null : tracker.getAdKey();
    }

    public void startLoading() {
        if (listener != null) listener.onAdFailed("no ad");
    }

    public void showAd(Activity activity, AdSlotState slotState) {
        if (listener != null) listener.onShowFailed();
    }

    /** every load answers at once: never still loading */
    public boolean isLoading() {
        return false;
    }
}
