/*
 * Loads one feed ad through the Baidu native manager for a configured position, keeps the first
 * response, and hands it to the bidding base class for price reporting, caching and display.
 * loadAd sizes the request from the app screen width at a 16:9 ratio. The asynchronous feed
 * listener then takes one of two paths: on success it wraps the response in a NativeAdWrapper and
 * signals the ad listener; on failure it records an error message and calls notifyLoadFailed. The
 * static helpers read or write the loader's inherited fields for the anonymous listener. showAd
 * and loadAdObject rely on a prior successful load having stored the response and its wrapper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * Created once in the constructor and reused by every loadAd call; the app SID is set on it
     * again just before each request.
     */
    private final BaiduNativeManager baiduNativeManager;

    /**
     * Null until onNativeLoad receives a non-empty list, then holds the first response of the
     * latest successful load; getAdObject, loadAdObject and the wrapper setup all read it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item,
                        AdListener2 callback, AdSlotState slotState, String positionId) {
        super(context, adRequest, item, callback, slotState, positionId);
        // posId is an inherited field and is read only after super has returned.
        baiduNativeManager = new BaiduNativeManager(context, posId, true);
    }

    @Override
    public boolean isSupportBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        // The result comes straight from the base class; the timing around it only prints the
        // elapsed milliseconds when they exceed the fixed constant, so the return value is never
        // altered.
        boolean z = super.isSupportBidding();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return z;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        int screenWidthPx = ScreenUtils.getAppScreenWidth();
        // Height is the width divided by 16/9: a 1080 px width gives 1080 / 1.777… = 607.5, which
        // the int cast truncates to 607.
        int height = (int) (screenWidthPx / (16f / 9f));
        RequestParameters build = buildRequestParameters().setWidth(screenWidthPx)
                .setHeight(height).build();
        // The SID is fetched from the SDK config on every load, so a changed config takes effect
        // on the next request.
        baiduNativeManager.setAppSid(AppSdk.getSdkConfig().getAppSid());
        // loadAd returns right after registering this listener, so the outcome arrives only
        // through the callbacks below.
        baiduNativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.logInfo(getCodeId(BaiduFeedAd2.this), StringDecoder.decode(""));
                // A null or empty list is treated as a failed load and falls through to the error
                // path after this block.
                if (list != null && list.size() != 0) {
                    // Only the first response is kept; any further responses in the list are
                    // dropped.
                    setNativeResponse(BaiduFeedAd2.this, list.get(0));
                    // The price and level go to bidding before the wrapper is built and before
                    // onAdLoaded fires. The response is later cast to XAdNativeResponse for video
                    // preloading, which throws ClassCastException if the SDK returns another
                    // NativeResponse type.
                    reportBidResult(getNativeResponse(BaiduFeedAd2.this).getPECPM(),
                            getNativeResponse(BaiduFeedAd2.this).getECPMLevel());
                    //封装回调
                    setAdWrapper(BaiduFeedAd2.this, new NativeAdWrapper(
                            getContext(BaiduFeedAd2.this),
                            getNativeResponse(BaiduFeedAd2.this),
                            getListenerRef(BaiduFeedAd2.this)));
                    ((XAdNativeResponse) getNativeResponse(BaiduFeedAd2.this)).preloadVideoMaterial();
                    // 加载成功，回调广告加载成功接口
                    if (getAdListener(BaiduFeedAd2.this) != null) {
                        // The null check goes through getAdListener and the call through
                        // getCallback; both read the same adListener field, so the check guards
                        // this call.
                        getCallback(BaiduFeedAd2.this).onAdLoaded();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1775032545854L) {
                        System.out.println(l + "");
                    }
                    // Returning here keeps a successful load from also running the error path
                    // below.
                    return;
                }
                String errValue = StringDecoder.decode("");
                // The error message is set first and notifyLoadFailed runs second, the same order
                // the other failure callbacks use.
                reportLoadError(BaiduFeedAd2.this, errValue);
                finishLoad(BaiduFeedAd2.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // The text joins the numeric code, a decoded string and the SDK message, in that
                // order.
                String errMsg = code + StringDecoder.decode("") + message;
                AdLogger.logError(getPositionId(BaiduFeedAd2.this), StringDecoder.decode("") + errMsg);
                // The message is stored before handleNoAd calls notifyLoadFailed, so it is already
                // set when the failure is signalled.
                reportNoAd(BaiduFeedAd2.this, errMsg);
                handleNoAd(BaiduFeedAd2.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                // Video download success is only logged; it changes no state and does not notify
                // the listener.
                AdLogger.logInfo(getSlotId(BaiduFeedAd2.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                // A failed video download is only logged and does not turn an already loaded ad
                // into a failure.
                AdLogger.logInfo(getNoAdLogTag(BaiduFeedAd2.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // This follows the same message-then-notify order as onNoAd, through reportFailure
                // and handleLoadFailure.
                String errMsg = code + StringDecoder.decode("") + message;
                AdLogger.logError(getFailLogTag(BaiduFeedAd2.this), StringDecoder.decode("") + errMsg);
                reportFailure(BaiduFeedAd2.this, errMsg);
                handleLoadFailure(BaiduFeedAd2.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Closing the landing page is only logged.
                AdLogger.logInfo(getLoadLogTag(BaiduFeedAd2.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1775032545854L) {
                    System.out.println(l + "");
                }
            }
        });
        // This measures only the time taken to register the request, not the load itself, which
        // finishes in the callbacks.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    /**
     * finishLoad, handleLoadFailure and handleNoAd do the same thing: each calls notifyLoadFailed
     * on the given loader.
     */
    public static void finishLoad(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.notifyLoadFailed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    /**
     * getPositionId, getSlotId, getCodeId, getFailLogTag, getNoAdLogTag and getLoadLogTag all
     * return the same TAG field whatever their names say; the listener uses them only as log tags.
     */
    public static String getPositionId(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * getAdListener, getCallback and getListenerRef all return the same adListener field, which
     * may be null.
     */
    public static AdListener2 getAdListener(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduFeedAd2.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getSlotId(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getCodeId(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * reportLoadError, reportFailure and reportNoAd differ only in name; each stores its text
     * through setErrorMessage.
     */
    public static void reportLoadError(BaiduFeedAd2 baiduFeedAd2, String errValue) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.setErrorMessage(errValue);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns null if no successful load has stored a response yet.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = baiduFeedAd2.nativeResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return response;
    }

    public static String getFailLogTag(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static void reportFailure(BaiduFeedAd2 baiduFeedAd2, String errMsg) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.setErrorMessage(errMsg);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the value it stored; the caller in onNativeLoad ignores it.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd2 baiduFeedAd2, NativeResponse nativeResponse) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.nativeResponse = nativeResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return nativeResponse;
    }

    public static void handleLoadFailure(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.notifyLoadFailed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    public static void reportNoAd(BaiduFeedAd2 baiduFeedAd2, String errMsg) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.setErrorMessage(errMsg);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the inherited context that the NativeAdWrapper is built with.
     */
    public static Context getContext(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = baiduFeedAd2.context;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return context;
    }

    public static AdListener2 getCallback(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduFeedAd2.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getNoAdLogTag(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener2 getListenerRef(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduFeedAd2.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Overwrites any earlier content, and showAd reads this field when attaching listeners.
     */
    public static AdContent setAdWrapper(BaiduFeedAd2 baiduFeedAd2, AdContent adWrapper) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.adContent = adWrapper;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return adWrapper;
    }

    public static void handleNoAd(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduFeedAd2.notifyLoadFailed();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    public static String getLoadLogTag(BaiduFeedAd2 baiduFeedAd2) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = baiduFeedAd2.TAG;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return s;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Always reports the feed type, whatever the load outcome.
        AdSourceType type = AdSourceType.FEED;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return type;
    }

    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        // Null before the first successful load, because this reads the same field that
        // setNativeResponse writes.
        NativeResponse response = nativeResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return response;
    }

    @Override
    public boolean isCacheable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        // Always true, independent of load state.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Without a slot state or a container, the error goes through the load-failure path even
        // though this is show time, and rendering is skipped.
        if (slotState == null || slotState.getContainer() == null) {
            String errMsg = StringDecoder.decode("");
            AdLogger.logError(TAG, errMsg);
            setErrorMessage(errMsg);
            notifyLoadFailed();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1775032545854L) {
                System.out.println(l + "");
            }
            return;
        }
        // If no content was wrapped, for example after a failed load, listener setup is skipped
        // but renderInContainer still runs below.
        if (adContent != null) {
            // Only a NativeAdWrapper is bound to the activity; other AdContent types just receive
            // the listener.
            if (adContent instanceof NativeAdWrapper) {
                ((NativeAdWrapper) adContent).bindActivity(activity);
            }
            // The added listener wraps adListener with a null second argument; its onComplete only
            // delegates to super, with timing around it.
            adContent.addListener(new AdListener(adListener, null) {
                @Override
                public void onComplete() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.onComplete();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1775032545854L) {
                        System.out.println(l + "");
                    }
                }
            });
        }
        // This runs whether or not adContent existed, so rendering depends on whatever state the
        // base class holds.
        renderInContainer();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a field of the stored response by a decoded name through ReflectUtils; any failure
        // to find or read it propagates to the caller through the throws clause.
        Object o = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1775032545854L) {
            System.out.println(l + "");
        }
        return o;
    }

}
