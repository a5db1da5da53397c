/*
 * Loads and shows one draw-style ad for an ad position and reports load, click and show events to
 * the shared AdListener2. requestAd goes through runIfSdkReady to the load. A successful load
 * keeps the first ad together with an interaction listener, and renderInto later adds that ad's
 * view to the slot container. An error or an empty result calls handleNoAd and reportError.
 * getAdInfo reads the first ad entry from the loaded ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsDrawAdPresenter extends KsBidRewardAd {

    /**
     * Set only by a successful load. Until then, renderInto does nothing.
     */
    private KsDrawAd drawAd;
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public KsDrawAdPresenter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 listener, AdSlotState slot, String systemICode) {
        super(context, adRequest, positionConfigItem, listener, slot, systemICode);
    }

    @Override
    public boolean isBiddingReady() {
        // Reports ready unconditionally, without checking whether an ad has loaded.
        return true;
    }

    @Override
    public void renderInto(Activity activity) {
        // The view is added only when it has no parent, so a second call to renderInto does not
        // add the same view again.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            if (slotState != null && slotState.getContainer() != null) {
                AdLogger.logShow(positionId, StringDecoder.decode("") + logTag);
                // Binds again the listener built at load time, just before the view is added.
                drawAd.setAdInteractionListener(adInteractionListener);
                slotState.getContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    public void requestAd() {
        // The load is wrapped in runIfSdkReady, whose condition decides whether runLoadDrawAd
        // runs.
        runIfSdkReady(() -> runLoadDrawAd());
    }

    private void runLoadDrawAd() {
        // The request comes from buildScene. The callback handles both the error outcome and the
        // loaded outcome.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLogger.logLoad(positionId, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
                // An SDK error ends the request with no ad. The error code and message are joined
                // into the reported error text.
                handleNoAd();
                reportError(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                AdLogger.logLoad(positionId, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first element is
                // treated like a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    drawAd = list.get(0);
                    // The ad's media extra info is saved right after the load, before any show.
                    saveExtras(drawAd.getMediaExtraInfo());
                    // Click and show events are forwarded to the listener. The five video-playback
                    // callbacks only log.
                    adInteractionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                            if (listener != null) {
                                listener.onAdShowed();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            AdLogger.logEvent(positionId, StringDecoder.decode(""));
                        }
                    };
                    // Bound at load time as well as in renderInto.
                    drawAd.setAdInteractionListener(adInteractionListener);
                    if (listener != null) {
                        // onAdLoaded fires only after drawAd and its listener are set, so a caller
                        // can render straight away.
                        listener.onAdLoaded();
                    }
                } else {
                    handleNoAd();
                    reportError(StringDecoder.decode(""));
                }
            }
        });
    }

    // 通过反射读取广告模板中的第一条广告信息
    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a non-public field of the loaded ad by reflection. Anything the reflection throws
        // passes to the caller through the throws clause.
        AdTemplate adTemplate = ReflectUtils.reflect(drawAd).field(StringDecoder.decode("")).get();
        // Returns null when the template is null or its list is empty. The list itself is used
        // without a null check.
        return (adTemplate != null && adTemplate.adInfoList.size() > 0) ? adTemplate.adInfoList.get(0) : null;
    }

}
