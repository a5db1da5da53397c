/*
 * Wraps a Tencent GDT UnifiedInterstitialAD for a bidding ad framework. requestAd creates and
 * loads the SDK ad with an anonymous listener, whose callbacks report price, loaded state,
 * exposure, clicks, closing and load failures to the adapter's AdListener2. showAd applies the
 * sound setting and shows the ad, onBidReady and onBidFailed send win or loss notices to the SDK,
 * and destroy releases it. The anonymous listener reaches the adapter's fields through the static
 * accessors. Each method also times its own body and prints the elapsed milliseconds only when
 * they exceed a fixed threshold, without changing its result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Adapter for GDT (Tencent) interstitial ad.
 */
public class InterstitialAdAdapter2 extends RewardVideoBidAd {

    /**
     * Set by each requestAd that finds an activity and null before that; applyVideoOption, showAd,
     * onBidFailed, onBidReady and destroy skip their SDK calls while it is null.
     */
    private UnifiedInterstitialAD interstitialAd;

    public InterstitialAdAdapter2(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdSlotState adCallback, String slotId3) {
        super(context, request, item, listener, adCallback, slotId3);
    }

    /**
     * Returns the adapter's SDK ad object, which the listener callbacks use to read price and
     * extra info after a load.
     */
    public static UnifiedInterstitialAD getInterstitialAd(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        UnifiedInterstitialAD __simuResult = adapter.interstitialAd;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    /**
     * Like getListener, getCallback, getAdCallback, getDelegate, getObserver, getHandler and
     * getAdObserver, this returns the same adListener field, so a null check through one accessor
     * covers a call made through another.
     */
    public static AdListener2 getAdListener(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    /**
     * Returns slotId, the key passed to Logger3; getPositionId, getAdPosId and getSlotId return
     * the same field.
     */
    public static String getPosId(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        String __simuResult = adapter.slotId;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static String getPositionId(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        String __simuResult = adapter.slotId;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    /**
     * Forwards a failure message to the adapter's notifyLoadFailed so the anonymous listener can
     * report onNoAD.
     */
    public static void notifyLoadFail(InterstitialAdAdapter2 adapter, String message) {
        long __simuStart = System.currentTimeMillis();
        adapter.notifyLoadFailed(message);
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getListener(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static AdListener2 getCallback(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    /**
     * Builds the SDK video option from soundMode. Nothing is set when the ad has not been created
     * or soundMode is 0, so the SDK keeps its own defaults; for example soundMode 2 sets both
     * muted flags to false.
     */
    private void applyVideoOption() {
        long __simuStart = System.currentTimeMillis();
        if (interstitialAd != null && this.soundMode != 0) {
            boolean autoPlayMuted = false;
            boolean detailPageMuted = false;
            // mode 1 mutes the video, any other non-zero mode plays it with sound
            if (soundMode == 1) {
                autoPlayMuted = true;
                detailPageMuted = true;
            }

            VideoOption videoOption =
                    new VideoOption.Builder()
                            .setAutoPlayMuted(autoPlayMuted)
                            .setDetailPageMuted(detailPageMuted)
                            .build();

            interstitialAd.setVideoOption(videoOption);
        }
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener2 getAdCallback(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static AdListener2 getDelegate(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static String getAdPosId(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        String __simuResult = adapter.slotId;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static AdListener2 getObserver(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static AdListener2 getHandler(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    public static String getSlotId(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        String __simuResult = adapter.slotId;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    /**
     * Clears the adapter's ad state through clearAdState; onNoAD calls this before reporting the
     * failure.
     */
    public static void resetAdOnFail(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        adapter.clearAdState();
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the loaded flag on the adapter and returns the same value that was passed in.
     */
    public static boolean setAdLoaded(InterstitialAdAdapter2 adapter, boolean loaded) {
        long __simuStart = System.currentTimeMillis();
        adapter.loaded = loaded;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return loaded;
    }

    public static AdListener2 getAdObserver(InterstitialAdAdapter2 adapter) {
        long __simuStart = System.currentTimeMillis();
        AdListener2 __simuResult = adapter.adListener;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    @Override
    public boolean isLoadSupported() {
        long __simuStart = System.currentTimeMillis();
        boolean __simuResult = true;
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    @Override
    public void showAd(Activity activity) {
        long __simuStart = System.currentTimeMillis();
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.show(activity);
        }
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes the current SDK ad to parseBidJson and returns its result; any Throwable from it
     * reaches the caller.
     */
    public JSONObject getExtraJson() throws Throwable {
        long __simuStart = System.currentTimeMillis();
        JSONObject __simuResult = parseBidJson(interstitialAd);
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }

    @Override
    public void requestAd() {
        long __simuStart = System.currentTimeMillis();
        if (getActivity() == null) {
            String error = StringDecoder.decode("");
            Logger3.log(slotId, error);
            clearAdState();
            notifyLoadFailed(error);
            if (AppSdk.isConfigDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + TAG + " " + error, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - __simuStart;
            if (elapsed > 1775032547335l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // The listener's callbacks map SDK events onto the adapter: a receive reports price and
        // marks the ad loaded, a no-ad result reports a loss and a failure, and exposure, click
        // and close are forwarded to the AdListener2 when one is set.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                long __simuStart = System.currentTimeMillis();
                Logger3.log(getPosId(InterstitialAdAdapter2.this), StringDecoder.decode(""));
                // Passes the SDK's ECPM value and ECPM level to onPriceReceived before the ad is
                // marked loaded, so the price is already stored when listeners hear onAdLoaded.
                onPriceReceived(getInterstitialAd(InterstitialAdAdapter2.this).getECPM(), getInterstitialAd(InterstitialAdAdapter2.this).getECPMLevel());
                // Stores the SDK's extra info on the adapter through setExtras.
                setExtras(getInterstitialAd(InterstitialAdAdapter2.this).getExtraInfo());
                // The loaded flag is set before onAdLoaded fires, so a listener that checks it
                // inside that callback sees true.
                setAdLoaded(InterstitialAdAdapter2.this, true);
                if (getDelegate(InterstitialAdAdapter2.this) != null) {
                    getListener(InterstitialAdAdapter2.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoCached() {
                long __simuStart = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long __simuStart = System.currentTimeMillis();
                Logger3.log(getAdPosId(InterstitialAdAdapter2.this), StringDecoder.decode("") + adError.getErrorMsg());
                // Reports a loss with an empty reason, a price of 0 and the code 3, then clears
                // state before the failure reaches listeners.
                reportLoss("", 0, 3);
                resetAdOnFail(InterstitialAdAdapter2.this);
                // The failure message starts with the SDK error code, followed by a decoded
                // separator and the SDK error message.
                notifyLoadFail(InterstitialAdAdapter2.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADOpened() {
                long __simuStart = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long __simuStart = System.currentTimeMillis();
                Logger3.log(getPositionId(InterstitialAdAdapter2.this), StringDecoder.decode(""));
                if (getAdObserver(InterstitialAdAdapter2.this) != null) {
                    getAdListener(InterstitialAdAdapter2.this).onAdExposure();
                }
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClicked() {
                long __simuStart = System.currentTimeMillis();
                Logger3.log(getSlotId(InterstitialAdAdapter2.this), StringDecoder.decode(""));
                if (getAdCallback(InterstitialAdAdapter2.this) != null) {
                    getCallback(InterstitialAdAdapter2.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long __simuStart = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long __simuStart = System.currentTimeMillis();
                Logger3.log(null, StringDecoder.decode(""));
                if (getObserver(InterstitialAdAdapter2.this) != null) {
                    getHandler(InterstitialAdAdapter2.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long __simuStart = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRenderFail() {
                long __simuStart = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - __simuStart;
                if (elapsed > 1775032547335l) {
                    System.out.println(elapsed + "");
                }
            }
        };

        Activity activity = getActivity();

        // TextUtils.isEmpty is true for both null and "", so the bidding constructor is used only
        // when a non-empty bid template exists; it receives null as its fourth argument.
        if (TextUtils.isEmpty(bidTemplate)) {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, adId, listener, null, bidTemplate);
        }

        // The sound option is applied before loadAD so the loaded ad already carries it; showAd
        // applies it again before showing.
        applyVideoOption();
        interstitialAd.loadAD();
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onBidFailed(String reason, int winnerPrice) {
        long __simuStart = System.currentTimeMillis();
        if (interstitialAd != null) {
            Logger3.logWarn(slotId, StringDecoder.decode("") + bidSlot + StringDecoder.decode("") + adId + StringDecoder.decode("") + reason + StringDecoder.decode("") + winnerPrice);
            interstitialAd.sendLossNotification(winnerPrice, 1, reason);
        }
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onBidReady() {
        long __simuStart = System.currentTimeMillis();
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(getWinPriceFen());
        }
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long __simuStart = System.currentTimeMillis();
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long __simuStart = System.currentTimeMillis();
        Object __simuResult = getExtraJson();
        long elapsed = System.currentTimeMillis() - __simuStart;
        if (elapsed > 1775032547335l) {
            System.out.println(elapsed + "");
        }
        return __simuResult;
    }
}
