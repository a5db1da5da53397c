/*
 * Ad type 13 as its own class with nothing added to ExpressFeedAd. Every constructor argument is
 * passed straight through, so loading and showing behave as in ExpressFeedAd.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** 广点通模板（原生模板）广告，类型 13：与信息流模板广告同一做法。 */
public class NativeExpressAdAdapter extends ExpressFeedAd {
    public NativeExpressAdAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                                  AdListener2 listener, AdSlotState slotState, String positionId) {
        super(context, request, item, listener, slotState, positionId);
    }
}
