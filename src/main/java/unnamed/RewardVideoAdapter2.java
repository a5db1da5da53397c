/*
 * Wraps the SDK's RewardVideoAd as a BiddingAdLoader. loadAd creates the ad with an anonymous
 * listener, sets the app sid, user id, extra info and request parameters, and then starts the
 * load; each callback logs under slotId and forwards the event to the inherited adListener. A
 * successful load is reported only from onVideoDownloadSuccess, which hands the ad's price and
 * level to reportBidResult before calling onAdLoaded, while onAdFailed and onVideoDownloadFailed
 * store an error message and call notifyLoadFailed. The static accessors read the shared fields
 * adListener, slotId and rewardVideoAd for the listener, and showAd, getAdObject and loadAdObject
 * all need loadAd to have assigned rewardVideoAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdapter2 extends BiddingAdLoader {

    /**
     * Null until loadAd assigns it, and replaced on every loadAd call; callbacks read it through
     * getRewardVideoAd, so they always see the most recently created ad rather than the one that
     * fired the callback.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Only forwards everything to BiddingAdLoader; this class sets no state of its own here, so
     * rewardVideoAd stays null until loadAd runs.
     */
    public RewardVideoAdapter2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adSlotConfigInfoBean, AdListener2 adListener2, AdSlotState adSlotState, String adSlotId) {
        super(context, adRequest, adSlotConfigInfoBean, adListener2, adSlotState, adSlotId);
    }

    /**
     * Despite its name it starts no new load: it only calls notifyLoadFailed once;
     * onVideoDownloadFailed uses it after storing its error message.
     */
    public static void retryLoad(RewardVideoAdapter2 adapter) {
        // Every method brackets its work with two currentTimeMillis reads and prints the
        // difference only when it exceeds the fixed constant; the return value never depends on
        // this check.
        long nowt = System.currentTimeMillis();
        adapter.notifyLoadFailed();
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

    /**
     * Returns adapter.adListener; onAdClose calls it after getCloseListener has null-checked the
     * same field, so both must keep reading the same field or that null check no longer guards the
     * call.
     */
    public static AdListener2 getClosedListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Returns slotId, the log tag for onVideoDownloadSuccess; every TrackId accessor here returns
     * that same slotId, so all events of one adapter log under one id.
     */
    public static String getDownloadTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Log tag for onAdSkip, again plain slotId.
     */
    public static String getSkipTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Used by onVideoDownloadSuccess to call onAdLoaded after getLoadSuccessListener has checked
     * the same field for null.
     */
    public static AdListener2 getLoadedListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Null check partner of getClosedListener in onAdClose.
     */
    public static AdListener2 getCloseListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Log tag for onAdClose.
     */
    public static String getCloseTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Log tag for onAdShow.
     */
    public static String getShowTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Log tag for onAdClick.
     */
    public static String getClickTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Only the null check in onAdShow; the call itself goes through getRewardListener, which reads
     * the same field.
     */
    public static AdListener2 getShowListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Log tag for playCompletion.
     */
    public static String getCompleteTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Used by onAdSkip to call onSkippedVideo once getVideoSkipListener has checked the same field
     * for null.
     */
    public static AdListener2 getSkipListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Forwards to the inherited setErrorMessage; onAdFailed passes the SDK's own error text here.
     */
    public static void setLastError(RewardVideoAdapter2 adapter, String errorMessage) {
        long nowt = System.currentTimeMillis();
        adapter.setErrorMessage(errorMessage);
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

    /**
     * Despite its name, onAdShow uses it to deliver onAdShow, not a reward event.
     */
    public static AdListener2 getRewardListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Like retryLoad, this only calls notifyLoadFailed and schedules nothing; onAdFailed calls it
     * right after setLastError.
     */
    public static void scheduleReload(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        adapter.notifyLoadFailed();
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

    /**
     * Reads the current field value, which is null before loadAd; onVideoDownloadSuccess calls
     * methods on the result, so it relies on loadAd having assigned the field before the SDK calls
     * back.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        RewardVideoAd ad = adapter.rewardVideoAd;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return ad;
    }

    /**
     * Null check partner of getAdClickListener in onAdClick.
     */
    public static AdListener2 getClickListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Used by playCompletion to call onPlayCompletion after getFinishListener's null check.
     */
    public static AdListener2 getEndListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Used by onAdClick to call onAdClicked after getClickListener's null check.
     */
    public static AdListener2 getAdClickListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Null check partner of getSkipListener in onAdSkip.
     */
    public static AdListener2 getVideoSkipListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Log tag for onVideoDownloadFailed.
     */
    public static String getFailTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Log tag for onAdLoaded.
     */
    public static String getLoadTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Log tag for onAdFailed.
     */
    public static String getErrorTrackId(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        String trackId = adapter.slotId;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return trackId;
    }

    /**
     * Null check partner of getEndListener in playCompletion.
     */
    public static AdListener2 getFinishListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Null check partner of getLoadedListener in onVideoDownloadSuccess.
     */
    public static AdListener2 getLoadSuccessListener(RewardVideoAdapter2 adapter) {
        long nowt = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return listener;
    }

    /**
     * Same effect as setLastError; onVideoDownloadFailed passes a message from StringDecoder here
     * instead of text from the SDK.
     */
    public static void handleAdFailure(RewardVideoAdapter2 adapter, String errorMessage) {
        long nowt = System.currentTimeMillis();
        adapter.setErrorMessage(errorMessage);
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

    /**
     * Returns REWARD_VIDEO on every call, whatever the adapter's state.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long nowt = System.currentTimeMillis();
        AdSourceType type = AdSourceType.REWARD_VIDEO;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return type;
    }

    /**
     * Exposes the SDK ad itself, so it returns null until loadAd has run.
     */
    @Override
    public Object getAdObject() {
        long nowt = System.currentTimeMillis();
        RewardVideoAd ad = this.rewardVideoAd;
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return ad;
    }

    /**
     * Delegates to BiddingAdLoader unchanged; this adapter adds no bidding condition of its own.
     */
    @Override
    public boolean isSupportBidding() {
        long nowt = System.currentTimeMillis();
        boolean supported = super.isSupportBidding();
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return supported;
    }

    /**
     * The activity argument is not used; show() is called on the ad built by loadAd, so calling
     * this before loadAd dereferences a null field and throws NullPointerException.
     */
    @Override
    public void showAd(Activity activity) {
        long nowt = System.currentTimeMillis();
        this.rewardVideoAd.show();
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

    /**
     * Walks two levels into the SDK object: first a field of rewardVideoAd, then a field of that
     * result, with both field names supplied by StringDecoder. A failure in either lookup
     * propagates to the caller, which the throws Throwable clause allows.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        long nowt = System.currentTimeMillis();

        // Reads a nested field of the SDK ad object through reflection
        RewardVideoAd ad = this.rewardVideoAd;
        Object obj = ReflectUtils.reflect(ad).field(StringDecoder.decode("")).get();
        // Wraps the intermediate object so the second field lookup runs on it rather than on the
        // ad.
        ReflectUtils reflect = ReflectUtils.reflect(obj);

        Object obj2 = reflect.field(StringDecoder.decode("")).get();

        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
        return obj2;
    }

    /**
     * Creates a fresh SDK ad on every call, stores it in rewardVideoAd and configures it before
     * load(); each outcome then arrives through the listener passed to the constructor, since
     * load() returns nothing.
     */
    @Override
    public void loadAd() {
        long nowt = System.currentTimeMillis();

        Context obj7 = this.context;
        Context context = obj7;

        String str = this.posId;

        // The listener is an inner class, so RewardVideoAdapter2.this in every callback is this
        // adapter; the callbacks reach its state only through the static accessors above.
        RewardVideoAd ad = new RewardVideoAd(context, str, new RewardVideoAd.RewardVideoAdListener() {

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdClick() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getClickTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                if (RewardVideoAdapter2.getClickListener(RewardVideoAdapter2.this) != null) {
                    AdListener2 listener = RewardVideoAdapter2.getAdClickListener(RewardVideoAdapter2.this);
                    listener.onAdClicked();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdClose(float f) {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getCloseTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                if (RewardVideoAdapter2.getCloseListener(RewardVideoAdapter2.this) != null) {
                    AdListener2 listener = RewardVideoAdapter2.getClosedListener(RewardVideoAdapter2.this);
                    listener.onAdClosed();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdFailed(String errorMessage) {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getErrorTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("") + errorMessage;
                AdLogger.error(trackId, msg);

                RewardVideoAdapter2.setLastError(RewardVideoAdapter2.this, errorMessage);
                RewardVideoAdapter2.scheduleReload(RewardVideoAdapter2.this);

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdLoaded() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getLoadTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdShow() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getShowTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                if (RewardVideoAdapter2.getShowListener(RewardVideoAdapter2.this) != null) {
                    RewardVideoAdapter2.getRewardListener(RewardVideoAdapter2.this).onAdShow();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onAdSkip(float f) {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getSkipTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                if (RewardVideoAdapter2.getVideoSkipListener(RewardVideoAdapter2.this) != null) {
                    AdListener2 listener = RewardVideoAdapter2.getSkipListener(RewardVideoAdapter2.this);
                    listener.onSkippedVideo();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onRewardVerify(boolean z) {
                long nowt = System.currentTimeMillis();

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onVideoDownloadFailed() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getFailTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.error(trackId, msg);

                // Despite its name, this value is the error message text handed to
                // handleAdFailure, not a log tag.
                String trackId2 = StringDecoder.decode("");

                RewardVideoAdapter2.handleAdFailure(RewardVideoAdapter2.this, trackId2);
                RewardVideoAdapter2.retryLoad(RewardVideoAdapter2.this);

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void onVideoDownloadSuccess() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getDownloadTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                RewardVideoAd rewardVideoAd = RewardVideoAdapter2.getRewardVideoAd(RewardVideoAdapter2.this);
                // getPECPM and getECPMLevel return strings that are passed unparsed to
                // reportBidResult, which runs before onAdLoaded so the bid result is recorded
                // before the listener learns of the load.
                String cpmPrice = rewardVideoAd.getPECPM();

                RewardVideoAd rewardVideoAd2 = RewardVideoAdapter2.getRewardVideoAd(RewardVideoAdapter2.this);
                String cpmType = rewardVideoAd2.getECPMLevel();

                RewardVideoAdapter2.this.reportBidResult(cpmPrice, cpmType);

                if (RewardVideoAdapter2.getLoadSuccessListener(RewardVideoAdapter2.this) != null) {
                    AdListener2 listener = RewardVideoAdapter2.getLoadedListener(RewardVideoAdapter2.this);
                    listener.onAdLoaded();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

            @Override // com.baidu.mobads.sdk.api.RewardVideoAd.RewardVideoAdListener
            public void playCompletion() {
                long nowt = System.currentTimeMillis();

                String trackId = RewardVideoAdapter2.getCompleteTrackId(RewardVideoAdapter2.this);
                String msg = StringDecoder.decode("");
                AdLogger.info(trackId, msg);

                if (RewardVideoAdapter2.getFinishListener(RewardVideoAdapter2.this) != null) {
                    AdListener2 listener = RewardVideoAdapter2.getEndListener(RewardVideoAdapter2.this);
                    listener.onPlayCompletion();
                }

                long nowt2 = System.currentTimeMillis();
                long elapsedTime = nowt2 - nowt;
                if (elapsedTime > 1775032545849L) {
                    System.out.println(nowt2 - nowt);
                }
            }

        }, false);

        // Assigned before any setter or load() runs, so the setters below act on this instance and
        // callbacks find it through getRewardVideoAd.
        this.rewardVideoAd = ad;


        // The app sid comes from the global AppSdk config, so every adapter built from that config
        // sends the same sid.
        String sid = AppSdk.getSdkConfig().getAppSid();

        RewardVideoAd rewardVideoAd = this.rewardVideoAd;
        // Every setter from here down runs before load(), so the request is sent with all of these
        // values set.
        rewardVideoAd.setAppSid(sid);


        rewardVideoAd.setDownloadAppConfirmPolicy(3);


        String userId = this.getUserId();
        this.rewardVideoAd.setUserId(userId);

        // The literal true is the only argument passed to the inherited getExtraInfo, whose result
        // becomes the ad's extra info.
        boolean rewardMode = true;
        String extraInfo = this.getExtraInfo(rewardMode);

        RewardVideoAd rewardVideoAd7 = this.rewardVideoAd;
        rewardVideoAd7.setExtraInfo(extraInfo);

        // The builder comes from the inherited buildRequestParameters and is built once for this
        // ad.
        RequestParameters.Builder builder = this.buildRequestParameters();
        this.rewardVideoAd.setRequestParameters(builder.build());

        // Starts the request; success, failure and download results all come back through the
        // callbacks defined above.
        this.rewardVideoAd.load();


        // Same timing check as the other methods; it does not affect the load.
        long nowt2 = System.currentTimeMillis();
        long elapsedTime = nowt2 - nowt;
        if (elapsedTime > 1775032545849L) {
            System.out.println(nowt2 - nowt);
        }
    }

}
