/*
 * Wraps a Baidu FullScreenVideoAd as a BiddingAdLoader so the shared ad pipeline can load it, bid
 * on it and show a full-screen video. loadAd builds the SDK object, stores it in fullScreenVideoAd
 * and starts the request. The SDK then drives an anonymous listener, which logs each event under
 * TAG and forwards it to the inherited adListener. The ad is reported as loaded only after the
 * video download succeeds, and at that point its price and eCPM level are reported for bidding;
 * both load failure and download failure end in notifyLoadFailed. getAdObject, loadAdObject and
 * showAd all read the stored SDK object, so loadAd must run before any of them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdapter2 extends BiddingAdLoader {
    
    /**
     * Null until loadAd runs; each call to loadAd replaces it with a new SDK instance, and the
     * getters, showAd and the listener callbacks all read this one field.
     */
    private FullScreenVideoAd fullScreenVideoAd;
    
    /**
     * Passes every argument to BiddingAdLoader unchanged; no SDK work happens until loadAd is
     * called.
     */
    public FullScreenVideoAdapter2(Context context,
                                   AdRequest request,
                                   PositionConfigBean.PositionConfigItem p,
                                   AdListener2 adListener,
                                   AdSlotState initAdSlotState,
                                   String posId) {
        super(context, request, p, adListener, initAdSlotState, posId);
    }


    /**
     * Returns the stored SDK object as it is, so the result is null if loadAd has not been called
     * yet.
     */
    @Override
    public Object getAdObject() {
        long _startTime = System.currentTimeMillis();
        final FullScreenVideoAd ad = fullScreenVideoAd;
        long _endTime = System.currentTimeMillis();
        // The elapsed time is printed only when it exceeds this fixed threshold; the same check
        // closes the other timed methods in this class.
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return ad;
    }

    /**
     * Delegates to the base class unchanged, so bidding support is decided there and not by the
     * SDK object.
     */
    @Override
    public boolean isSupportBidding() {
        long _startTime = System.currentTimeMillis();
        final boolean supportBidding = super.isSupportBidding();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return supportBidding;
    }

    /**
     * The activity argument is not used; show() is called on the stored SDK object, which throws
     * NullPointerException if loadAd has not run.
     */
    @Override
    public void showAd(Activity activity) {
        long _startTime = System.currentTimeMillis();
        fullScreenVideoAd.show();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }

    /**
     * Returns FULL_VIDEO whatever the load state is.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long _startTime = System.currentTimeMillis();
        final AdSourceType adSourceType = 
                AdSourceType.FULL_VIDEO;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return adSourceType;

    }

    /**
     * Uses reflection to read a field of fullScreenVideoAd, then a field of that value, with both
     * field names taken from decoded strings, and returns the inner value. Any reflection failure
     * propagates to the caller.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        long _startTime = System.currentTimeMillis();
        final Object adObject = ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return adObject;
    }

    /**
     * The order of steps matters. The SDK object is built with the listener below and a false
     * flag, then given request parameters and the app SID, and only then does load() start the
     * request.
     */
    @Override
    public void loadAd() {
        long _startTime = System.currentTimeMillis();
        // The field is assigned here, before load() runs, so callbacks that read it through
        // getFullScreenVideoAd see this instance.
        fullScreenVideoAd = new FullScreenVideoAd(context, posId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            // Logs the click and forwards it as onAdClicked. The null check and the call go
            // through two accessors that both read adListener, so nothing is forwarded when no
            // listener was given.
            @Override
            public void onAdClick() {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId5(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                AdListener2 listener = getListener7(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener9(FullScreenVideoAdapter2.this).onAdClicked();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Forwards the close as onAdClosed after logging it; playScale is ignored.
            @Override
            public void onAdClose(float playScale) {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId3(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                AdListener2 listener = getListener3(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener(FullScreenVideoAdapter2.this).onAdClosed();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Logs the SDK message, stores it as the error message, and only then calls
            // notifyLoadFailed, so the message is already set when failure handling runs.
            @Override
            public void onAdFailed(String message) {
                long _startTime = System.currentTimeMillis();
                AdLogger.error(FullScreenVideoAdapter2.getAdPosId9(FullScreenVideoAdapter2.this), StringDecoder.decode("") + message);
                FullScreenVideoAdapter2.setErrorMessage(FullScreenVideoAdapter2.this, message);
                FullScreenVideoAdapter2.handleLoadFailure(FullScreenVideoAdapter2.this);
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Only logs here. The listener's onAdLoaded is held back until onVideoDownloadSuccess,
            // so the ad does not count as loaded before its video is ready.
            @Override
            public void onAdLoaded() {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId8(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Forwards the impression as onAdShow when a listener is present.
            @Override
            public void onAdShow() {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId4(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                AdListener2 listener = getListener4(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener6(FullScreenVideoAdapter2.this).onAdShow();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Forwards a skip as onSkippedVideo; playScale is ignored.
            @Override
            public void onAdSkip(float playScale) {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId2(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                AdListener2 listener = getListener10(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener5(FullScreenVideoAdapter2.this).onSkippedVideo();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Treats a failed video download as a load failure. A fixed decoded message is set as
            // the error, then notifyLoadFailed runs, just as in onAdFailed.
            @Override
            public void onVideoDownloadFailed() {
                long _startTime = System.currentTimeMillis();
                AdLogger.error(FullScreenVideoAdapter2.getAdPosId7(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                FullScreenVideoAdapter2.reportLoadError(FullScreenVideoAdapter2.this, StringDecoder.decode(""));
                FullScreenVideoAdapter2.handleFailure(FullScreenVideoAdapter2.this);
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                // Reports the SDK's price and eCPM level through reportBidResult before telling
                // the listener the ad loaded, so the bid data is recorded before the caller
                // reacts.
                reportBidResult(FullScreenVideoAdapter2.getFullScreenVideoAd(FullScreenVideoAdapter2.this).getPECPM(), FullScreenVideoAdapter2.getFullScreenVideoAd(FullScreenVideoAdapter2.this).getECPMLevel());
                AdListener2 listener = getListener12(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener2(FullScreenVideoAdapter2.this).onAdLoaded();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }

            // Forwards playback completion as onPlayCompletion when a listener is present.
            @Override
            public void playCompletion() {
                long _startTime = System.currentTimeMillis();
                AdLogger.info(FullScreenVideoAdapter2.getAdPosId6(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                AdListener2 listener = getListener11(FullScreenVideoAdapter2.this);
                if (listener != null) {
                    getListener8(FullScreenVideoAdapter2.this).onPlayCompletion();
                }
                long _endTime = System.currentTimeMillis();
                if ((_endTime - _startTime > 1775032545851L)) {
                    System.out.println((_endTime - _startTime) + "");
                }
            }
        }, false);

        // Request parameters come from the base class builder and the app SID from the global SDK
        // config; both must be set before load() is called.
        fullScreenVideoAd.setRequestParameters(buildRequestParameters().build());
        fullScreenVideoAd.setAppSid(AppSdk.getSdkConfig().getAppSid());

        fullScreenVideoAd.load();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }
    
    /**
     * Each static accessor takes the adapter explicitly and reads a single member. Every
     * getListenerN returns the same adListener field, so they are interchangeable and any of them
     * may return null.
     */
    public static AdListener2 getListener12(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    /**
     * Forwards the message to the instance setErrorMessage; onVideoDownloadFailed uses it to set
     * its fixed message.
     */
    public static void reportLoadError(FullScreenVideoAdapter2 fullScreenVideoAdapter2, String message) {
        long _startTime = System.currentTimeMillis();
        fullScreenVideoAdapter2.setErrorMessage(message);
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }
    
    public static AdListener2 getListener11(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    /**
     * Like every getAdPosIdN, this returns TAG and not posId; the callbacks use the result as the
     * log tag.
     */
    public static String getAdPosId9(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }
    
    public static String getAdPosId8(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static AdListener2 getListener10(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    public static String getAdPosId7(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static String getAdPosId6(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static AdListener2 getListener9(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    /**
     * Calls notifyLoadFailed on the given adapter; handleFailure does exactly the same and serves
     * the download-failure path.
     */
    public static void handleLoadFailure(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        fullScreenVideoAdapter2.notifyLoadFailed();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }

    public static AdListener2 getListener8(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    public static String getAdPosId5(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static void handleFailure(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        fullScreenVideoAdapter2.notifyLoadFailed();
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }

    /**
     * Returns the current SDK object, which is null before loadAd; onVideoDownloadSuccess reads
     * the bid price through it.
     */
    public static FullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final FullScreenVideoAd _fullScreenVideoAdResult = fullScreenVideoAdapter2.fullScreenVideoAd;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _fullScreenVideoAdResult;
    }

    public static AdListener2 getListener7(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }
    
    public static AdListener2 getListener6(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    /**
     * Forwards the message to the instance setErrorMessage; it is used by onAdFailed before the
     * failure is reported.
     */
    public static void setErrorMessage(FullScreenVideoAdapter2 fullScreenVideoAdapter2, String message) {
        long _startTime = System.currentTimeMillis();
        fullScreenVideoAdapter2.setErrorMessage(message);
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
    }

    public static AdListener2 getListener5(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    public static String getAdPosId4(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static AdListener2 getListener4(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    public static AdListener2 getListener3(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    public static String getAdPosId3(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static String getAdPosId2(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static String getAdPosId(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final String _stringResult = fullScreenVideoAdapter2.TAG;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _stringResult;
    }

    public static AdListener2 getListener2(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }

    /**
     * Returns adListener, which can be null; onAdClose calls through it only after getListener3
     * has confirmed that it is non-null.
     */
    public static AdListener2 getListener(FullScreenVideoAdapter2 fullScreenVideoAdapter2) {
        long _startTime = System.currentTimeMillis();
        final AdListener2 _adListener2Result = fullScreenVideoAdapter2.adListener;
        long _endTime = System.currentTimeMillis();
        if ((_endTime - _startTime > 1775032545851L)) {
            System.out.println((_endTime - _startTime) + "");
        }
        return _adListener2Result;
    }
}
