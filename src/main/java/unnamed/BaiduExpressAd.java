/*
 * Loads a Baidu template-rendered ("express") ad through BaiduNativeManager, keeps the first
 * response it returns, and later adds that response's view to the slot's container. The
 * constructor builds the manager. loadAd sends the request, and its listener stores the response,
 * reports its price for bidding, attaches interaction, dislike and close listeners, then calls
 * render(). A successful render, not the load itself, is what raises adListener.onAdLoaded, so
 * showAd only has something to add once that callback path has stored a response. Every method
 * times its own body and prints the elapsed milliseconds only when they exceed a fixed limit,
 * without affecting its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度模板渲染广告
 */
public class BaiduExpressAd extends BiddingAdLoader {
    /**
     * Created once per loader in the constructor and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list; showAd, getAdObject and
     * loadAdObject all read it, so they see null before a successful load.
     */
    private ExpressResponse expressResponse;
    /**
     * 原生模板的广告样式类型，交互类型广告
     */
    private static final int INTERACTION_STYLE_TYPE = 41;
    /**
     * 记录当前广告是否关闭
     */
    private boolean adClosed = false;

    /**
     * posId is an inherited field read after super() returns, so the manager uses whatever value
     * the base constructor left there.
     */
    public BaiduExpressAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem adPosItem, AdListener2 adListener, AdSlotState adSlotState, String code) {
        super(context, request, adPosItem, adListener, adSlotState, code);
        nativeManager = new BaiduNativeManager(context, posId);
    }

    @Override
    public boolean isSupportBidding() {
        long startTime = System.currentTimeMillis();
        // Bidding support is decided entirely by the base class; this override only adds the
        // timing wrapper.
        boolean __result = super.isSupportBidding();
        long costTime = (System.currentTimeMillis() - startTime);
        // Prints only when elapsed time passes the fixed limit; the returned value is the same
        // either way.
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
        return __result;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // The null check covers a show before any successful load, and isAdAvailable covers a
        // response the SDK no longer accepts; both report failure with code -100 instead of adding
        // a view.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            // 广告未加载成功或广告过期
            notifyLoadFailed(-100,
                    StringDecoder.decode(""));
        } else {
            final View adView = expressResponse.getExpressAdView();
            // The container comes from the shared slot state and may be unset, and the SDK may
            // return no view; either case fails with the same -100 code.
            if (slotState.getContainer() == null || adView == null) {
                notifyLoadFailed(-100,
                        StringDecoder.decode(""));
            } else {
                ViewGroup.LayoutParams expressLayoutParams;
                // Integer arithmetic multiplies before dividing, so a 1080 px screen gives
                // 1080*3/4 = 810 px, and a 1081 px screen gives 3243/4 = 810 px as well.
                if (expressResponse.getStyleType() == INTERACTION_STYLE_TYPE) {
                    // 交互广告的布局params调整一下
                    expressLayoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // 非交互广告宽度填满父布局
                    expressLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // 绑定交互式广告样式的Activity
                expressResponse.bindInteractionActivity(activity);
                // Android's addView throws IllegalStateException if adView already has a parent,
                // so showAd works once per loaded response; earlier children of the container are
                // not removed.
                slotState.getContainer().addView(adView, expressLayoutParams);
            }
        }
        long costTime = (System.currentTimeMillis() - startTime);
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads a field, named by a decoded string, from the stored response via reflection; any
        // failure, including a missing response, propagates because the method declares Throwable.
        Object __result = ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
        long costTime = (System.currentTimeMillis() - startTime);
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
        return __result;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // Request parameters come from the base class, and the app sid is set on the manager
        // before each request so loadExpressAd uses the current SDK configuration.
        final RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AppSdk.getSdkConfig().getAppSid());
        // loadExpressAd returns at once; every outcome arrives later through the listener methods
        // below, which share this loader's fields.
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(slotId, StringDecoder.decode(""));

                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onNoAd(int code, String msg, ExpressResponse response) {
                long startTime = System.currentTimeMillis();
                // The error text is built as code, separator, message, and stored with
                // setErrorMessage before notifyLoadFailed so the base class can read it when
                // handling the failure.
                msg = code + StringDecoder.decode("") + msg;
                AdLogger.logError(slotId, StringDecoder.decode("") + msg);
                setErrorMessage(msg);
                notifyLoadFailed();
                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onNativeFail(int code, String msg, ExpressResponse response) {
                long startTime = System.currentTimeMillis();
                msg = code + StringDecoder.decode("") + msg;
                AdLogger.logError(slotId, StringDecoder.decode("") + msg);
                setErrorMessage(msg);
                notifyLoadFailed();
                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(slotId, StringDecoder.decode(""));
                // A null or empty list counts as a failed load even though the SDK called its
                // success method.
                if (ads == null || ads.size() == 0) {
                    setErrorMessage(StringDecoder.decode(""));
                    notifyLoadFailed();
                    long costTime = (System.currentTimeMillis() - startTime);
                    if (costTime > 1775032545853L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
                // Only the first response is kept; any further ads in the list are ignored.
                expressResponse = ads.get(0);
                // The price and level are reported as soon as the ad arrives, before rendering, so
                // a bid result exists even if rendering later fails.
                reportBidResult(expressResponse.getPECPM(), expressResponse.getECPMLevel());
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    // The SDK's exposure event is forwarded to the caller as onAdShow.
                    @Override
                    public void onAdExposed() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logError(slotId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logError(slotId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logError(slotId, StringDecoder.decode(""));
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View adView, float width, float height) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logError(slotId, StringDecoder.decode("") + width + StringDecoder.decode("") + height);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onAdRenderFail(View adView, String msg, int code) {
                        long startTime = System.currentTimeMillis();
                        msg = code + StringDecoder.decode("") + msg;
                        AdLogger.logError(slotId, StringDecoder.decode("") + msg);
                        setErrorMessage(msg);
                        notifyLoadFailed();
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }
                });
                expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeWindowShow() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(slotId, StringDecoder.decode(""));
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onDislikeItemClick(String reason) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(slotId, StringDecoder.decode("") + reason);
                        //上报广告消失事件给调用方，只上报一次
                        if (adListener != null && !adClosed) {
                            adListener.onAdClosed();
                            // adClosed is never reset, so this loader reports a close at most once
                            // over its lifetime.
                            adClosed = true;
                        }
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(slotId, StringDecoder.decode(""));
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }
                });
                expressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse eResponse) {
                        long startTime = System.currentTimeMillis();
                        AdLogger.logInfo(slotId, StringDecoder.decode(""));
                        //上报广告消失事件给调用方，只上报一次
                        if (adListener != null && !adClosed) {
                            adListener.onAdClosed();
                            adClosed = true;
                        }
                        long costTime = (System.currentTimeMillis() - startTime);
                        if (costTime > 1775032545853L) {
                            System.out.println(costTime + "");
                        }
                    }
                });
                // All three listeners are attached before render() so that render success or
                // failure finds them in place.
                expressResponse.render();
                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(slotId, StringDecoder.decode(""));
                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(slotId, StringDecoder.decode(""));
                long costTime = (System.currentTimeMillis() - startTime);
                if (costTime > 1775032545853L) {
                    System.out.println(costTime + "");
                }
            }
        });
        long costTime = (System.currentTimeMillis() - startTime);
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        Object __result = expressResponse;
        long costTime = (System.currentTimeMillis() - startTime);
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
        return __result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType __result = AdSourceType.FEED;
        long costTime = (System.currentTimeMillis() - startTime);
        if (costTime > 1775032545854L) {
            System.out.println(costTime + "");
        }
        return __result;
    }

}
