/*
 * Adds nothing to InterstitialAdAdapter2: the constructor passes context, request, config item,
 * listener, slot state and position id straight through.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** 广点通插屏（UnifiedInterstitialAD，弹窗展示），类型 22：与类型 9 的插屏同一做法。 */
public class UnifiedInterstitialAdapter extends InterstitialAdAdapter2 {
    public UnifiedInterstitialAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                                      AdListener2 listener, AdSlotState slotState, String positionId) {
        super(context, request, item, listener, slotState, positionId);
    }
}
