package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Filters ad requests by source before building a loader. A source that fails the case-insensitive
 * check is logged at debug level and gets null. A matching source is passed to
 * AdLoaderFactory3.createLoader, which runs its own source and type checks. A null result is
 * logged as an error with the ad type and still returned. Both exit paths print the elapsed
 * milliseconds only when they exceed a fixed threshold.
 */
public class TimedAdLoaderCreator implements AdLoaderCreator {
    @Override
    public AdLoader createAdLoader(Context context,
                                   AdRequest adRequest,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener2 adListener,
                                   AdSlotState adCallback,
                                   String positionId) {
        long start = System.currentTimeMillis();
        // A null request leaves the source as the empty string.
        String worker = "";
        if (null != adRequest) {
            worker = adRequest.getSource();
        }
        // -1 is used here only for the error log; the factory reads the type from the config
        // itself.
        int adType = -1;
        if (null != positionConfigItem) {
            adType = positionConfigItem.getAdType();
        }
        // The log tag includes positionId, so messages from different placements can be told
        // apart.
        String tag = StringTable.lookup("") + positionId + StringTable.lookup("");
        // 只处理匹配的广告源，其余直接过滤
        if (!worker.equalsIgnoreCase(StringTable.lookup(""))) {
            Logger3.logDebug(tag,
                            StringTable.lookup("") + worker + StringTable.lookup(""));
            // The rejected path is timed too, before its early null return.
            long end = System.currentTimeMillis() - start;
            if (end > 1775032547329L) {
                System.out.println(end + "");
            }
            return null;
        }

        AdLoader loader = AdLoaderFactory3.createLoader(context,
                adRequest,
                positionConfigItem, adListener, adCallback,
                positionId);

        // The factory returns null for an unhandled source or ad type; this is logged, and the
        // null is passed on to the caller.
        if (null == loader) {
            Logger3.logError(tag, StringTable.lookup("") + adType + StringTable.lookup(""));
        }

        long end = System.currentTimeMillis() - start;
        if (end > 1775032547329L) {
            System.out.println(end + "");
        }

        return loader;
    }
}
