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
    private boolean ready;
    private boolean retryable;
    
    public SplashAdapter(Context ctx, AdRequest req, 
                         PositionConfigBean.PositionConfigItem item, AdListener2 cb,
                         AdSlotState slot, String name) {
        super(ctx, req, item, cb, slot, name);
    }
    
    @Override
    public boolean isAvailable() {
        return true;
    }
    
    @Override
    public boolean hasCachedActivity() {
        return true;
    }
    
    @Override
    public void loadAd5() {
        SplashADListener listener = new SplashADListener() {
            
            @Override
            public void onADPresent() {
                AdLogger.info(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdPresent();
                }
            }
            
            @Override
            public void onADTick(long millisUntilFinished) {
                if (millisUntilFinished <= 900 && adListener != null && !ready) {
                    AdLogger.info(tag, StringDecoder.decode("") + millisUntilFinished);
                    adListener.onTick();
                    ready = true;
                }
            }
            
            @Override
            public void onADLoaded(long expireTime) {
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
                int code = 500;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getErrorMsg();
                }
                AdLogger.error(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                pending = false;
                if (retryable) {
                    reportError(code, msg);
                    notifyError(code + StringDecoder.decode("") + msg);
                } else {
                    reportLoss("", 0, 3);
                    notifyFailure(code + StringDecoder.decode("") + msg);
                    fallbackToNext();
                }
            }
        };
        
        if (TextUtils.isEmpty(fetchToken)) {
            splashAd = new SplashAD(context, getPosId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getPosId(), listener, 5000, fetchToken);
        }
        
        splashAd.fetchAdOnly();
    }
    
    @Override
    public void onBidFailed(String winInfo, int price) {
        if (splashAd != null) {
            AdLogger.warn(tag, StringDecoder.decode("") 
                + getSlot().getContainer() + StringDecoder.decode(""
            ) + slotName + StringDecoder.decode(""
            ) + winInfo + StringDecoder.decode(""
            ) + price);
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
            splashAd.sendWinNotification(winPrice);
        }
    }
    
    public JSONObject buildJson() throws Throwable {
        return buildBidJson(splashAd);
    }
    
    @Override
    public void showSplash(Activity activity) {
        showOrFail(activity);
    }
    
    private void showOrFail(Activity activity) {
        boolean valid = slot != null && slot.getContainer() != null;
        boolean activityOk = activity != null && !activity.isFinishing();
        boolean canShow = valid && slot.getContainer().isAttachedToWindow() && activityOk;
        
        AdLogger.info(tag, StringDecoder.decode("") + canShow);
        
        if (canShow) {
            splashAd.showAd(slot.getContainer());
        } else {
            AdLogger.error(null, StringDecoder.decode(""));
            reportError(-500, StringDecoder.decode(""));
            notifyError(StringDecoder.decode(""));
        }
    }
}
