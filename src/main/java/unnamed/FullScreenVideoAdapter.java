/*
 * Loads and shows a full-screen video ad through the TTAdNative SDK for the TtBidAdLoader base
 * class, and passes SDK events on to the adapter's AdListener2. loadAd asks for an ad for the slot
 * from buildAdSlot. On success, the callback stores the ad and a freshly built interaction
 * listener in the two fields, and showAd later uses both, so showAd does nothing until a load has
 * succeeded. The static helpers let the anonymous callback classes reach adapter members. Every
 * method except the constructor wraps its body in the same elapsed-time check.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * fullScreenVideoAd and interactionListener stay null until onFullScreenVideoAdLoad runs, and no
 * code in this class sets them back to null afterwards.
 */
@Deprecated
public class FullScreenVideoAdapter extends TtBidAdLoader {
   /**
    * Written only through setFullScreenVideoAd from the load callback. Read by showAd,
    * getExtraInfo and that same callback.
    */
   private TTFullScreenVideoAd fullScreenVideoAd;
   /**
    * Built anew on each successful load. It is attached to the ad right after the load and again
    * in every showAd call.
    */
   private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

   /**
    * Hands every argument straight to the base class and adds no setup, so both fields start out
    * null.
    */
   public FullScreenVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adCallback, AdSlotState adSlotState, String positionId) {
      super(context, adRequest, positionConfigItem, adCallback, adSlotState, positionId);
   }

   /**
    * Static accessor for the anonymous callbacks. Like several siblings below, it returns the
    * adapter's slotId, which the callbacks use as the log tag.
    */
   public static String getAdUnitId(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      // Prints the elapsed milliseconds only when they exceed the fixed threshold. The same check
      // closes each method that follows.
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdUnitIdValue(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Forwards the message to the instance notifyLoadFailed. onError reaches it with the error code
    * and message joined by a decoded separator.
    */
   public static void notifyLoadFailed(FullScreenVideoAdapter adapter, String message) {
      long start = System.currentTimeMillis();
      adapter.notifyLoadFailed(message);
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Ignores the adapter argument and returns the Application from AppSdk. onAdShow passes that
    * Application to AdTracker.getInstance.
    */
   public static Application getApplication(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      Application value = AppSdk.getApplication();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Returns getSourceName(), which is appended to the load and show log lines.
    */
   public static String getAdSource(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getSourceName();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getSlotUnitId(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getUnitId(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Returns slotState. onAdShow takes the ad id it reports to recordShow from this value.
    */
   public static AdSlotState getReporter(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdSlotState value = adapter.slotState;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Each getAdCallback helper returns the same adListener field. The callbacks use one helper for
    * the null check and a different one for the call, but both read that one field, so the check
    * does guard the call.
    */
   public static AdListener2 getAdCallback(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackRef(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackCopy(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Returns the stored interaction listener, which is null before the first successful load.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      TTFullScreenVideoAd.FullScreenVideoAdInteractionListener value = adapter.interactionListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackHolder(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Stores the ad and returns the same reference it was given.
    */
   public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdapter adapter, TTFullScreenVideoAd ad) {
      long start = System.currentTimeMillis();
      adapter.fullScreenVideoAd = ad;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return ad;
   }

   /**
    * Returns the adapter's getUserId(). The load and show callbacks add it to their log messages.
    */
   public static String getAdPosition(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getUserId();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Stores the listener and returns it. The load callback then reads it back through
    * getInteractionListener to attach it to the ad.
    */
   public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
      long start = System.currentTimeMillis();
      adapter.interactionListener = listener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return listener;
   }

   /**
    * Calls handleNoAd on the adapter. onError runs this before notifyLoadFailed, so handleNoAd has
    * finished before the failure is reported.
    */
   public static void releaseAd(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      adapter.handleNoAd();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
   }

   public static String getAdPositionName(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getUserId();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdPositionValue(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getUserId();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackInfo(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Returns the stored ad. In the load callback it is read right after setFullScreenVideoAd, so
    * there it holds the ad the SDK just delivered.
    */
   public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      TTFullScreenVideoAd value = adapter.fullScreenVideoAd;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackSnapshot(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdUnitIdCopy(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdSlotState getAdReporter(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdSlotState value = adapter.slotState;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackSecondary(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdSourceName(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getSourceName();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdUnitIdLabel(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackView(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getUnitIdCopy(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdSourceCopy(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.getSourceName();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackAlt(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackAlt2(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   /**
    * Does the same as getApplication, and the adapter argument is likewise unused. onVideoComplete
    * uses it for AdTracker.
    */
   public static Application getAppContext(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      Application value = AppSdk.getApplication();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackAlt3(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackAlt4(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static String getAdUnitIdTag(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      String value = adapter.slotId;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   public static AdListener2 getAdCallbackAlt5(FullScreenVideoAdapter adapter) {
      long start = System.currentTimeMillis();
      AdListener2 value = adapter.adListener;
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   @Override
   public void showAd(Activity activity) {
      long start = System.currentTimeMillis();
      if (this.fullScreenVideoAd != null && activity != null) {
         this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
         this.fullScreenVideoAd.showFullScreenVideoAd(activity);
      }
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
   }

   /**
    * Converts the loaded ad with the base class toJsonObject. Before a successful load the field
    * is still null, and that null is what gets passed.
    */
   public JSONObject getExtraInfo() throws Throwable {
      long start = System.currentTimeMillis();
      JSONObject value = toJsonObject(this.fullScreenVideoAd);
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }

   @Override
   public void loadAd() {
      long start = System.currentTimeMillis();
      createAdNative2().loadFullScreenVideoAd(this.buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
         @Override
         public void onError(int code, String message) {
            long start = System.currentTimeMillis();
            AdLogger.logError(getAdUnitIdCopy(FullScreenVideoAdapter.this), this.toString() + StringDecoder.decode("") + getAdSourceCopy(FullScreenVideoAdapter.this) + StringDecoder.decode("") + getAdPositionName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
            FullScreenVideoAdapter.releaseAd(FullScreenVideoAdapter.this);
            FullScreenVideoAdapter.notifyLoadFailed(FullScreenVideoAdapter.this, code + StringDecoder.decode("") + message);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546140L) {
               System.out.println(elapsed + "");
            }
         }

         @Override
         public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            long start = System.currentTimeMillis();
            AdLogger.logInfo(getAdUnitIdTag(FullScreenVideoAdapter.this), this.toString() + StringDecoder.decode("") + getAdSource(FullScreenVideoAdapter.this) + StringDecoder.decode("") + getAdPositionValue(FullScreenVideoAdapter.this));
            setFullScreenVideoAd(FullScreenVideoAdapter.this, ad);
            // Passes the ad's media extra info to the base class applyExtras.
            applyExtras(getFullScreenVideoAd(FullScreenVideoAdapter.this).getMediaExtraInfo());
            // Attaches a download listener that holds this adapter.
            getFullScreenVideoAd(FullScreenVideoAdapter.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));
            // The listener below forwards each SDK playback event to adListener when one is set,
            // and logs it under the slotId tag.
            setInteractionListener(FullScreenVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
               @Override
               public void onAdClose() {
                  // On close, prepareClose is called before onAdClosed. Both calls are skipped
                  // when no listener is set.
                  long start = System.currentTimeMillis();
                  AdLogger.logInfo(getSlotUnitId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (getAdCallbackAlt4(FullScreenVideoAdapter.this) != null) {
                     getAdCallbackHolder(FullScreenVideoAdapter.this).prepareClose();
                     getAdCallbackRef(FullScreenVideoAdapter.this).onAdClosed();
                  }
                  long elapsed = System.currentTimeMillis() - start;
                  if (elapsed > 1775032546140L) {
                     System.out.println(elapsed + "");
                  }
               }

               @Override
               public void onAdShow() {
                  // Notifies the listener first, then records the show in AdTracker even when no
                  // listener is set. The ad id comes from slotState, or is empty when slotState is
                  // null.
                  long start = System.currentTimeMillis();
                  AdLogger.logInfo(getAdUnitIdValue(FullScreenVideoAdapter.this), StringDecoder.decode("") + getAdSourceName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + getAdPosition(FullScreenVideoAdapter.this));
                  if (getAdCallbackCopy(FullScreenVideoAdapter.this) != null) {
                     getAdCallbackSnapshot(FullScreenVideoAdapter.this).onAdShowed();
                  }

                  AdTracker.getInstance(getApplication(FullScreenVideoAdapter.this)).recordShow(getAdReporter(FullScreenVideoAdapter.this) != null ? getReporter(FullScreenVideoAdapter.this).getAdId() : "");
                  long elapsed = System.currentTimeMillis() - start;
                  if (elapsed > 1775032546140L) {
                     System.out.println(elapsed + "");
                  }
               }

               @Override
               public void onAdVideoBarClick() {
                  // A click on the video bar is reported to the listener as onAdClicked.
                  long start = System.currentTimeMillis();
                  AdLogger.logInfo(getAdUnitId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (getAdCallbackAlt3(FullScreenVideoAdapter.this) != null) {
                     getAdCallback(FullScreenVideoAdapter.this).onAdClicked();
                  }
                  long elapsed = System.currentTimeMillis() - start;
                  if (elapsed > 1775032546140L) {
                     System.out.println(elapsed + "");
                  }
               }

               @Override
               public void onSkippedVideo() {
                  // A skip is passed to the listener's onSkippedVideo, and nothing is recorded in
                  // AdTracker.
                  long start = System.currentTimeMillis();
                  AdLogger.logInfo(getUnitIdCopy(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (getAdCallbackSecondary(FullScreenVideoAdapter.this) != null) {
                     getAdCallbackView(FullScreenVideoAdapter.this).onSkippedVideo();
                  }
                  long elapsed = System.currentTimeMillis() - start;
                  if (elapsed > 1775032546140L) {
                     System.out.println(elapsed + "");
                  }
               }

               @Override
               public void onVideoComplete() {
                  // Sends onVideoFinish when a listener exists. recordVideoFinish then runs
                  // whether or not a listener is set.
                  long start = System.currentTimeMillis();
                  AdLogger.logInfo(getUnitId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                  if (getAdCallbackAlt(FullScreenVideoAdapter.this) != null) {
                     getAdCallbackAlt2(FullScreenVideoAdapter.this).onVideoFinish();
                  }

                  AdTracker.getInstance(getAppContext(FullScreenVideoAdapter.this)).recordVideoFinish();
                  long elapsed = System.currentTimeMillis() - start;
                  if (elapsed > 1775032546140L) {
                     System.out.println(elapsed + "");
                  }
               }
            });
            // Attaches the new listener now, so events fire even if the ad is shown by other code
            // before showAd attaches it again.
            getFullScreenVideoAd(FullScreenVideoAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter.this));
            // Sent last, once the ad and its listeners are fully set up.
            if (getAdCallbackAlt5(FullScreenVideoAdapter.this) != null) {
               getAdCallbackInfo(FullScreenVideoAdapter.this).onAdLoaded();
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546140L) {
               System.out.println(elapsed + "");
            }
         }

         @Override
         public void onFullScreenVideoCached() {
            long start = System.currentTimeMillis();
            AdLogger.logInfo(getAdUnitIdLabel(FullScreenVideoAdapter.this), this.toString() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546140L) {
               System.out.println(elapsed + "");
            }
         }

         @Override
         public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546140L) {
               System.out.println(elapsed + "");
            }
         }
      });
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
   }

      /**
       * Returns true on every call, whatever the slot or its state.
       */
      public boolean isBiddingEnabled() {
      long start = System.currentTimeMillis();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return true;
   }

   @Override
   public String getBidInfo() {
      long start = System.currentTimeMillis();
      String biddingToken = TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot(), true, 8);
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return biddingToken;
   }

   @Override
   public Object getAdInfo() throws Throwable {
      long start = System.currentTimeMillis();
      JSONObject value = getExtraInfo();
      long elapsed = System.currentTimeMillis() - start;
      if (elapsed > 1775032546140L) {
         System.out.println(elapsed + "");
      }
      return value;
   }
}
