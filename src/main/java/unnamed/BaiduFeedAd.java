/*
 * Loads one native feed ad through the Baidu mobile ads SDK, keeps the first returned response,
 * and wraps it as video or image ad content for later display. loadAd sends the request. The
 * anonymous FeedAdListener then either stores the response, reports its bid price, builds the ad
 * content and notifies the listener, or records an error and signals load failure. showAd binds
 * that content to the activity and renders it, so it relies on a successful load having set
 * adContent first. The public static helpers give the listener read and write access to this
 * instance's fields and base-class methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd extends BiddingAdLoader {

  /**
   * Created once in the constructor for the inherited posId and reused by every loadAd call.
   */
  private BaiduNativeManager adManager;
  /**
   * Set only by setNativeResponse when a load returns at least one response. It stays null until
   * then and keeps its previous value after a later empty or failed load.
   */
  private NativeResponse nativeResponse;

  /**
   * posId is read from the base class, so the super call must run before adManager is built here.
   */
  public BaiduFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adConfig, AdListener2 listener, AdSlotState parent, String tag) {
    super(context, adRequest, adConfig, listener, parent, tag);
    adManager = new BaiduNativeManager(context, posId);
  }

  /**
   * Adds nothing to the base bidding decision; the base result is passed straight through.
   */
  @Override
  public boolean isSupportBidding() {
    long time = System.currentTimeMillis();
    boolean result = super.isSupportBidding();
    long result1 = System.currentTimeMillis() - time;
    if (result1 > 1775032545850L) {
      System.out.println(result1 + "");
    }
    return result;
  }

  /**
   * Reads a field of the stored response by reflection, with the field name coming from
   * StringDecoder at run time. Any reflection error reaches the caller through the declared
   * Throwable.
   */
  @Override
  public Object loadAdObject() throws Throwable {
    long time = System.currentTimeMillis();
    Object result = ReflectUtils.reflect(nativeResponse)
        .field(StringDecoder.decode("")).get();
    long result1 = System.currentTimeMillis() - time;
    if (result1 > 1775032545850L) {
      System.out.println(result1 + "");
    }
    return result;
  }

  /**
   * Returns the raw response kept from the last successful load, which is null before any load has
   * succeeded.
   */
  @Override
  public Object getAdObject() {
    long time = System.currentTimeMillis();
    NativeResponse nativeResponse1 = nativeResponse;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return nativeResponse1;
  }

  /**
   * Always reports this loader as a FEED source, whatever style the loaded ad turns out to be.
   */
  @Override
  public AdSourceType getAdSourceType() {
    long time = System.currentTimeMillis();
    AdSourceType result = AdSourceType.FEED;
    long result1 = System.currentTimeMillis() - time;
    if (result1 > 1775032545850L) {
      System.out.println(result1 + "");
    }
    return result;
  }

  /**
   * Expects loadAd to have stored adContent. If adContent is still null, binding and listener
   * setup are skipped, but the state change and rendering still run.
   */
  @Override
  public void showAd(Activity activity) {
    long time = System.currentTimeMillis();
    if (adContent != null) {
      // Only the video wrapper receives the activity; image content is used as is.
      if (adContent instanceof NativeAdWrapper) {
        ((NativeAdWrapper) adContent).bindActivity(activity);
      }
      // The wrapping AdListener forwards to the loader's own listener, and onAdShown is overridden
      // only to call the base behaviour.
      adContent.setAdListener(new AdListener(adListener, null) {
        @Override
        public void onAdShown() {
          long time = System.currentTimeMillis();
          super.onAdShown();
          long result = System.currentTimeMillis() - time;
          if (result > 1775032545850L) {
            System.out.println(result + "");
          }
        }

      });
    }
    setState(2);
    renderInContainer();
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  /**
   * Each call reapplies the app sid from the global SDK config before requesting. The outcome
   * comes back only through the listener callbacks below, not as a return value.
   */
  @Override
  public void loadAd() {
    long time = System.currentTimeMillis();
    RequestParameters parameters = buildRequestParameters()
        .build();
    adManager.setAppSid(AppSdk.getSdkConfig().getAppSid());
    adManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
      @Override
      public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
        long time = System.currentTimeMillis();
        String errorMessage = reason + StringDecoder.decode("") + message;
        AdLogger.logError(getPosIdForFail(BaiduFeedAd.this), StringDecoder.decode("") + errorMessage);
        recordFailure(BaiduFeedAd.this, errorMessage);
        reportFailure(BaiduFeedAd.this);
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }

      @Override
      public void onNativeLoad(List<NativeResponse> nativeResponseList) {
        long time = System.currentTimeMillis();
        AdLogger.log(getPosId(BaiduFeedAd.this), StringDecoder.decode(""));
        // A null or empty list is treated as a failure: the error message is set and
        // notifyLoadFailed is called, and the stored response is left untouched.
        if (nativeResponseList == null || nativeResponseList.size() == 0) {
          setErrorMessage(BaiduFeedAd.this, StringDecoder.decode(""));
          reportEmpty(BaiduFeedAd.this);
          long result = System.currentTimeMillis() - time;
          if (result > 1775032545849L) {
            System.out.println(result + "");
          }
          return;
        }
        // Only the first response is used; any others in the list are ignored.
        setNativeResponse(BaiduFeedAd.this, nativeResponseList.get(0));
        // The price and level of that response are handed to the base loader's bidding report
        // before any content is built.
        reportBidResult(getNativeResponse(BaiduFeedAd.this).getPECPM(), getNativeResponse(BaiduFeedAd.this).getECPMLevel());
        // Style type 37 is handled as a video ad and preloads its video material
        if (getNativeResponse(BaiduFeedAd.this).getStyleType() == 37) {
          AdLogger.log(getPosIdForLog(BaiduFeedAd.this), StringDecoder.decode(""));
          // The wrapper gets the context and the loader's listener. The preload call that follows
          // casts the response and throws ClassCastException if it is not an XAdNativeResponse.
          setVideoFeedAd(BaiduFeedAd.this, new NativeAdWrapper(getContext(BaiduFeedAd.this), getNativeResponse(BaiduFeedAd.this), getVideoListener(BaiduFeedAd.this)));
          ((XAdNativeResponse) getNativeResponse(BaiduFeedAd.this)).preloadVideoMaterial();
        } else {
          AdLogger.log(getPosIdForFeed(BaiduFeedAd.this), StringDecoder.decode(""));
          // Every other style is wrapped as an ImageAd with the same listener.
          setFeedAd(BaiduFeedAd.this, new ImageAd(getNativeResponse(BaiduFeedAd.this), getCallback(BaiduFeedAd.this)));
        }
        // onAdLoaded fires only after adContent is set, so content exists by the time the listener
        // hears of the load. With no listener, the load completes silently.
        if (getAdListener(BaiduFeedAd.this) != null) {
          getListener(BaiduFeedAd.this).onAdLoaded();
        }
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }

      // Takes the same path as onNativeFail: the same message format, the error is stored and load
      // failure is signalled. The helpers used differ only in name and do the same work.
      @Override
      public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
        long time = System.currentTimeMillis();
        String errorMessage = reason + StringDecoder.decode("") + message;
        AdLogger.logError(getPosIdForNoAd(BaiduFeedAd.this), StringDecoder.decode("") + errorMessage);
        recordNoAd(BaiduFeedAd.this, errorMessage);
        reportNoAd(BaiduFeedAd.this);
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }

      // The video download callbacks and onLpClosed below only log; they change no state and
      // notify nobody.
      @Override
      public void onVideoDownloadSuccess() {
        long time = System.currentTimeMillis();
        AdLogger.log(getAdUnitId(BaiduFeedAd.this), StringDecoder.decode(""));
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }

      @Override
      public void onVideoDownloadFailed() {
        long time = System.currentTimeMillis();
        AdLogger.log(getPosIdForVideo(BaiduFeedAd.this), StringDecoder.decode(""));
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }

      @Override
      public void onLpClosed() {
        long time = System.currentTimeMillis();
        AdLogger.log(getPosIdForLpClosed(BaiduFeedAd.this), StringDecoder.decode(""));
        long result = System.currentTimeMillis() - time;
        if (result > 1775032545850L) {
          System.out.println(result + "");
        }
      }
    });
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  /**
   * The static accessors from here on let the anonymous listener reach fields and base methods
   * through an explicit instance. Many share one body: every getPosId variant and getAdUnitId
   * return TAG, and getAdListener, getListener, getCallback and getVideoListener all return
   * adListener.
   */
  public static NativeResponse getNativeResponse(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    NativeResponse nativeResponse = baiduFeedAd.nativeResponse;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return nativeResponse;
  }

  /**
   * Returns the value it stored, so a caller can set and use it in one expression.
   */
  public static NativeResponse setNativeResponse(BaiduFeedAd baiduFeedAd, NativeResponse nativeResponse) {
    long time = System.currentTimeMillis();
    baiduFeedAd.nativeResponse = nativeResponse;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return nativeResponse;
  }

  public static String getAdUnitId(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String adUnitId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adUnitId;
  }

  public static String getPosIdForLog(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static Context getContext(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    Context context = baiduFeedAd.context;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return context;
  }

  /**
   * setVideoFeedAd and setFeedAd both write the same adContent field, so whichever runs last wins.
   * The two names only mark which branch called them.
   */
  public static AdContent setVideoFeedAd(BaiduFeedAd baiduFeedAd, AdContent adContent) {
    long time = System.currentTimeMillis();
    baiduFeedAd.adContent = adContent;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adContent;
  }

  public static AdListener2 getVideoListener(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    AdListener2 adListener = baiduFeedAd.adListener;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adListener;
  }

  public static String getPosIdForVideo(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  /**
   * setErrorMessage, recordFailure and recordNoAd all forward to the instance's setErrorMessage
   * with the message unchanged.
   */
  public static void setErrorMessage(BaiduFeedAd baiduFeedAd, String message) {
    long time = System.currentTimeMillis();
    baiduFeedAd.setErrorMessage(message);
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  /**
   * reportEmpty, reportNoAd and reportFailure all call notifyLoadFailed, so an empty result, a
   * no-fill and an SDK error look the same to the base class.
   */
  public static void reportEmpty(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    baiduFeedAd.notifyLoadFailed();
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  public static String getPosIdForFail(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static void recordFailure(BaiduFeedAd baiduFeedAd, String message) {
    long time = System.currentTimeMillis();
    baiduFeedAd.setErrorMessage(message);
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  public static AdListener2 getAdListener(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    AdListener2 adListener = baiduFeedAd.adListener;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adListener;
  }

  public static AdListener2 getCallback(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    AdListener2 adListener = baiduFeedAd.adListener;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adListener;
  }

  public static AdContent setFeedAd(BaiduFeedAd baiduFeedAd, AdContent adContent) {
    long time = System.currentTimeMillis();
    baiduFeedAd.adContent = adContent;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adContent;
  }

  public static String getPosIdForFeed(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static AdListener2 getListener(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    AdListener2 adListener = baiduFeedAd.adListener;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return adListener;
  }

  public static String getPosId(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static String getPosIdForLpClosed(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static void recordNoAd(BaiduFeedAd baiduFeedAd, String message) {
    long time = System.currentTimeMillis();
    baiduFeedAd.setErrorMessage(message);
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  public static void reportNoAd(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    baiduFeedAd.notifyLoadFailed();
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }

  public static String getPosIdForNoAd(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    String posId = baiduFeedAd.TAG;
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
    return posId;
  }

  public static void reportFailure(BaiduFeedAd baiduFeedAd) {
    long time = System.currentTimeMillis();
    baiduFeedAd.notifyLoadFailed();
    long result = System.currentTimeMillis() - time;
    if (result > 1775032545850L) {
      System.out.println(result + "");
    }
  }
}
