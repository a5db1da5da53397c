/*
 * Loads one native ad through the Kuaishou SDK load manager and holds it for display. requestAd
 * defers loadNativeAd through runIfSdkReady, and the SDK then calls back either onError or
 * onNativeAdLoad. A successful load stores the first ad and an AdCache wrapping it, then notifies
 * the listener. Failure or an empty result resets state and reports a failure message. The static
 * accessors let the anonymous callback read and write this loader's fields. getCache and getAdInfo
 * depend on a load having stored the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class NativeAdLoader extends KsBidRewardAd {

    /**
     * Set only on a successful load; it stays null before then and after an empty result.
     */
    private KsNativeAd nativeAd;
    /** 加载到的原生广告素材 */
    private AdContent adResult;

    /**
     * Passes all arguments to the parent unchanged; this class adds no setup of its own.
     */
    public NativeAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem posConfig, AdListener2 adListener2, AdSlotState adSlotState, String str) {
        super(context, adRequest, posConfig, adListener2, adSlotState, str);
    }

    @Override
    public void requestAd() {
        long s1 = System.currentTimeMillis();
        runIfSdkReady(this::loadNativeAd);
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    /**
     * The SDK request is built from buildScene(). The results arrive later, through the listener
     * below, after this method has returned.
     */
    private void loadNativeAd () {
        long s1 = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                long s2 = System.currentTimeMillis();
                AdLogger.logWarning(getPositionId(NativeAdLoader.this), StringDecoder.decode(""));
                // State is reset before the failure is reported, so listeners notified by the
                // report see the loader already cleared.
                releaseAd(NativeAdLoader.this);
                // The failure text joins the SDK error code and message with a separator between
                // them.
                reportLoadFailure(NativeAdLoader.this, code + StringDecoder.decode("") + msg);
                long currentTimeMillis = System.currentTimeMillis();
                if(currentTimeMillis - s2 > 1775032543430L) {
                    System.out.println(currentTimeMillis - s2);
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                long s2 = System.currentTimeMillis();
                // A null list, an empty list and a null first entry are all treated alike as no
                // ad. Here the loader resets state rather than storing anything.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    handleEmptyResponse(NativeAdLoader.this);
                    reportNoAd(NativeAdLoader.this, StringDecoder.decode(""));
                } else {
                    // Only the first ad is kept; any further ads in the list are dropped.
                    setNativeAd(NativeAdLoader.this, list.get(0));
                    saveExtras(getNativeAd(NativeAdLoader.this).getMediaExtraInfo());
                    // The cache pairs the stored ad with the current listener, so getCache returns
                    // it from now on.
                    setAdResult(NativeAdLoader.this, new AdCache(getNativeAd(NativeAdLoader.this), getAdListener(NativeAdLoader.this)));
                    // The null check and the call both read the same adListener field, so
                    // onAdLoaded is reached only when a listener exists.
                    if (getListenerRef(NativeAdLoader.this) != null) {
                        getLoadListener(NativeAdLoader.this).onAdLoaded();
                    }
                }
                long currentTimeMillis = System.currentTimeMillis();
                if(currentTimeMillis - s2 > 1775032543430L) {
                    System.out.println(currentTimeMillis - s2);
                }
            }
        });
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    /**
     * Reads the loader's adListener, exactly as getLoadListener and getAdListener do.
     */
    public static AdListener2 getListenerRef(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        AdListener2 adListener2 = loader.adListener;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return adListener2;
    }

    public static AdListener2 getLoadListener(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        AdListener2 adListener2 = loader.adListener;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return adListener2;
    }

    /**
     * Both this and reportLoadFailure forward the message to reportFailure unchanged.
     */
    public static void reportNoAd(NativeAdLoader loader, String msg) {
        long s1 = System.currentTimeMillis();
        loader.reportFailure(msg);
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    public static void reportLoadFailure(NativeAdLoader loader, String msg) {
        long s1 = System.currentTimeMillis();
        loader.reportFailure(msg);
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    /**
     * Returns the value it assigned, so the call can be chained.
     */
    public static KsNativeAd setNativeAd(NativeAdLoader loader, KsNativeAd ksNativeAd) {
        long s1 = System.currentTimeMillis();
        loader.nativeAd = ksNativeAd;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return ksNativeAd;
    }

    public static void handleEmptyResponse(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        loader.resetState();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    public static AdListener2 getAdListener(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        AdListener2 adListener2 = loader.adListener;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return adListener2;
    }

    /**
     * Returns the content it stored, so the call can be chained.
     */
    public static AdContent setAdResult(NativeAdLoader loader, AdContent adContent) {
        long s1 = System.currentTimeMillis();
        loader.adResult = adContent;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return adContent;
    }

    public static String getPositionId(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        String str = loader.positionId;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return str;
    }

    public static KsNativeAd getNativeAd(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        KsNativeAd ksNativeAd = loader.nativeAd;
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return ksNativeAd;
    }

    /**
     * Always reports ready; no state of the loaded ad is checked.
     */
    @Override
    public boolean isBiddingReady() {
        long s1 = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return true;
    }

    /**
     * Calls resetState, the same work as handleEmptyResponse.
     */
    public static void releaseAd(NativeAdLoader loader) {
        long s1 = System.currentTimeMillis();
        loader.resetState();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    /**
     * Reads a field of the stored native ad by reflection and casts it to AdInfo. Before a
     * successful load, nativeAd is null. If the field is missing or holds another type, an error
     * surfaces through the declared Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long s1 = System.currentTimeMillis();
        AdInfo adInfo = (AdInfo) ReflectUtils.reflect(nativeAd).field(StringDecoder.decode("")).get();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
        return adInfo;
    }

    @Override
    public void showAd(Activity activity) {
        long s1 = System.currentTimeMillis();
        // The log entry uses the position id and the suffix, and it is written before the show is
        // performed.
        AdLogger.logInfo(positionId, StringDecoder.decode("") + suffix);
        performShow();
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - s1 > 1775032543430L) {
            System.out.println(currentTimeMillis - s1);
        }
    }

    @Override
    public AdContent<?> getCache() {
        return adResult;
    }
}
