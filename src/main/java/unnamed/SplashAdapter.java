/*
 * Wraps a splash ad from the com.qq.e SDK as a bidding ad. requestAd builds a listener that
 * forwards SDK events to adListener, creates the SplashAD and only fetches it; showAd later places
 * it into the slot's container. The retryable flag, set once the ad has loaded, decides whether a
 * later onNoAD counts as a display error or as a load failure that moves on to the next source.
 * onBidReady and onBidFailed send win or loss notices to the SDK and do nothing until requestAd
 * has created splashAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdapter extends RewardVideoBidAd {
    
    private SplashAD splashAd;
    /**
     * Guards onTick so it fires at most once per adapter.
     */
    private boolean ready;
    /**
     * True after a successful load; it routes later failures to the error path instead of the
     * fallback.
     */
    private boolean retryable;
    
    public SplashAdapter(Context ctx, AdRequest req, 
                         PositionConfigBean.PositionConfigItem item, AdListener2 cb,
                         AdSlotState slotState, String name) {
        super(ctx, req, item, cb, slotState, name);
    }
    
    @Override
    public boolean isLoadSupported() {
        return true;
    }
    
    @Override
    public boolean hasCachedActivity() {
        return true;
    }
    
    @Override
    public void requestAd() {
        SplashADListener listener = new SplashADListener() {
            
            @Override
            public void onADPresent() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
            
            @Override
            public void onADTick(long millisUntilFinished) {
                // Fires onTick only on the first tick at or below 900 ms remaining; for ticks of
                // 1900 then 900 then 0, it fires at 900 and ready blocks the call at 0.
                if (millisUntilFinished <= 900 && adListener != null && !ready) {
                    AdLogger.info(tag, StringDecoder.decode("") + millisUntilFinished);
                    adListener.onTick();
                    ready = true;
                }
            }
            
            @Override
            public void onADLoaded(long expireTime) {
                // Reports the SDK's eCPM and level as this ad's bid price before announcing the
                // load.
                onPriceReceived(splashAd.getECPM(), splashAd.getECPMLevel());
                retryable = true;
                setExtras(splashAd.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
            
            @Override
            public void onADExposure() {
                AdLogger.info(tag, StringDecoder.decode(""));
            }
            
            @Override
            public void onADClicked() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
            
            @Override
            public void onADDismissed() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
            
            @Override
            public void onNoAD(AdError error) {
                // Defaults to code 500 with an empty message when the SDK passes no error object.
                int code = 500;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getErrorMsg();
                }
                AdLogger.error(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Cleared on both paths, so the bid no longer counts as pending either way.
                bidInProgress = false;
                // A failure after load is reported as an error; a failure before load records a
                // loss, signals a load failure and hands over to the next source.
                if (retryable) {
                    reportError(code, msg);
                    notifyError(code + StringDecoder.decode("") + msg);
                } else {
                    reportLoss("", 0, 3);
                    notifyLoadFailed(code + StringDecoder.decode("") + msg);
                    fallbackToNext();
                }
            }
        };
        
        // Uses the constructor that takes the bid template only when bidTemplate is non-empty.
        if (TextUtils.isEmpty(bidTemplate)) {
            splashAd = new SplashAD(context, getAdId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getAdId(), listener, 5000, bidTemplate);
        }
        
        // Loads without displaying; display happens in showAd, which needs splashAd to be
        // non-null.
        splashAd.fetchAdOnly();
    }
    
    @Override
    public void onBidFailed(String winInfo, int price) {
        if (splashAd != null) {
            AdLogger.warn(tag, StringDecoder.decode("") 
                + getSlotState().getContainer() + StringDecoder.decode(""
            ) + slotId + StringDecoder.decode(""
            ) + winInfo + StringDecoder.decode(""
            ) + price);
            // Passes the winning price and win info along with reason code 1.
            splashAd.sendLossNotification(price, 1, winInfo);
        }
    }
    
    @Override
    public Object getAdInfo() throws Throwable {
        return buildJson();
    }
    
    @Override
    public void onBidReady() {
        if (splashAd != null) {
            // Sends the win price as returned by getWinPriceFen.
            splashAd.sendWinNotification(getWinPriceFen());
        }
    }
    
    public JSONObject buildJson() throws Throwable {
        return parseBidJson(splashAd);
    }
    
    @Override
    public void showAd(Activity activity) {
        showOrFail(activity);
    }
    
    /**
     * Shows only when the container exists and is attached to a window and the activity is
     * non-null and not finishing; otherwise it reports code -500 and notifies an error.
     */
    private void showOrFail(Activity activity) {
        boolean valid = slotState != null && slotState.getContainer() != null;
        boolean activityOk = activity != null && !activity.isFinishing();
        boolean canShow = valid && slotState.getContainer().isAttachedToWindow() && activityOk;
        
        AdLogger.info(tag, StringDecoder.decode("") + canShow);
        
        if (canShow) {
            splashAd.showAd(slotState.getContainer());
        } else {
            AdLogger.error(null, StringDecoder.decode(""));
            reportError(-500, StringDecoder.decode(""));
            notifyError(StringDecoder.decode(""));
        }
    }
}
