package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A listener told of each shown ad's loader, which reports what it works out back through {@link RevenueData}. */
public interface AdStatsListener {

    int getPriority();

    void reportRevenue(AdLoader loader, RevenueData data);

    void onAdEvent(RevenueData data);

    /** Takes the value a listener reports (the running ecpm, or the cached count). */
    interface RevenueData {
        void onRevenue(String value);
    }
}
