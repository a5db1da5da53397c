/*
 * Builds an ad loader for a request and position config only when the request's slot id matches
 * one decoded constant, ignoring case; any other slot id is logged and yields null. Matching
 * requests go unchanged to AdLoaderBuilder2, and a null result is logged with the config's ad
 * type.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Create AdLoader with request and positionConfigItem.
 */
public class AdLoaderFactory implements AdLoaderCreator {

    private static final String TAG = StringDecoder.decode("");

    @Override
    public AdLoader createAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdSlotState state, String adTag) {
        long time = System.currentTimeMillis();
        // A null request keeps the slot id empty and a null config keeps the ad type at -1, which
        // is used only in the error log.
        String slotId = "";
        int pid = -1;
        if (request != null) {
            slotId = request.getSlotId();
        }
        if (positionConfigItem != null) {
            pid = positionConfigItem.getAdType();
        }
        String tag = StringDecoder.decode("") + adTag + StringDecoder.decode("");
        // A mismatched slot returns here, before the builder ever runs.
        if (!slotId.equalsIgnoreCase(StringDecoder.decode(""))) {
            AdLogger.logInfo(tag, StringDecoder.decode("") + slotId + StringDecoder.decode(""));
            long useTime = System.currentTimeMillis() - time;
            if (useTime > 1775032546132L) {
                System.out.println(useTime + "");
            }
            return null;
        }
        AdLoader adLoader = AdLoaderBuilder2.createAdLoader(context, request, positionConfigItem, adListener, state, adTag);
        if (adLoader == null) {
            AdLogger.logError(tag, StringDecoder.decode("") + pid + StringDecoder.decode(""));
        }
        long useTime = System.currentTimeMillis() - time;
        if (useTime > 1775032546132L) {
            System.out.println(useTime + "");
        }
        return adLoader;
    }
}
