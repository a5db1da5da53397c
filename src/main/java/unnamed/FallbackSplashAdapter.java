/*
 * Forwards construction unchanged to KsInterstitialAdWrapper and then replaces the inherited
 * logPrefix with a decoded string, leaving all other behaviour to the superclass.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FallbackSplashAdapter extends KsInterstitialAdWrapper {
    
    public FallbackSplashAdapter(Context ctx, AdRequest req,
                                 PositionConfigBean.PositionConfigItem item, AdListener2 listener,
                                 AdSlotState slot, String name) {
        super(ctx, req, item, listener, slot, name);
        logPrefix = StringDecoder.decode("");
    }
}
