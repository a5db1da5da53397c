/*
 * Wraps a KsAdSDK feed ad in a KsBidRewardAd subclass, covering load, result reporting and
 * rendering into a container. loadAd builds a scene that asks for one ad, sets its width to the
 * slot container's width when that width is known, and hands requestFeedAd to runIfSdkReady. On
 * success the first returned KsFeedAd is stored in feedAd and muted. It then gets an interaction
 * listener that forwards click, show and dislike to adCallback, and onAdLoaded fires after that.
 * On an error or an empty result, the loading state is cleared and reportError is called.
 * renderInto needs a stored feedAd, so it does nothing until a load has succeeded, and the public
 * static accessors let the anonymous SDK listeners read and write the adapter's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class FeedAdAdapter extends KsBidRewardAd {
    /**
     * The loaded ad, null until onFeedAdLoad receives a usable list; each successful load replaces
     * it, and renderInto and getAdInfo both read it.
     */
    private KsFeedAd feedAd;

    /**
     * Listener created in onFeedAdLoad and kept here so that renderInto can set it on feedAd again
     * before adding the view.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    /**
     * Every argument goes straight to the KsBidRewardAd constructor; this class reads the
     * inherited slotState, positionId, slotId and adCallback but sets none of them itself.
     */
    public FeedAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosition, AdListener2 adCallback, AdSlotState adListener, String utils) {
        super(context, adRequest, adPosition, adCallback, adListener, utils);
    }

    /**
     * Reports ready unconditionally; the result does not depend on whether feedAd has been loaded.
     */
    @Override
    public boolean isBiddingReady() {
        long startTime = System.currentTimeMillis();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return true;
    }

    /**
     * Adds the ad's view to slotState's container only when an ad is loaded, an Activity is given
     * and the container exists; otherwise the call has no effect.
     */
    @Override
    public void renderInto(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (feedAd != null && activity != null) {
            // Android's addView throws IllegalStateException for a child that already has a
            // parent, so a view that is still attached somewhere is skipped here instead of
            // failing.
            if (feedAd.getFeedView(activity).getParent() == null) {
                if (slotState != null && slotState.getContainer() != null) {
                    AdLogger.logWarn(positionId, StringDecoder.decode("") + slotId);
                    // The listener is set again before adding, so the view carries the callbacks
                    // built in onFeedAdLoad.
                    feedAd.setAdInteractionListener(interactionListener);
                    slotState.getContainer().addView(feedAd.getFeedView(activity));
                }
            }
        }
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Starts a load; the outcome arrives later through the SDK listener in requestFeedAd, not as a
     * return value.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        KsScene.Builder builder = buildScene();
        // Only one ad is requested, which matches onFeedAdLoad's use of just list.get(0).
        builder.adNum(1);
        if (slotState != null && slotState.getContainer() != null) {
            // A container that has not been laid out yet reports width 0, and in that case no
            // width is set, so the scene keeps whatever buildScene gave it.
            int width = slotState.getContainer().getWidth();
            if (width != 0) {
                builder.width(width);
            }
        }
        // The lambda captures builder, so the count and width set above are used whenever
        // runIfSdkReady runs the request.
        runIfSdkReady(() -> requestFeedAd(builder));
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * 请求信息流广告
     *
     * @param builder 场景参数
     */
    private void requestFeedAd(KsScene.Builder builder) {
        long requestStartTime = System.currentTimeMillis();
        // builder.build() is called here, at request time, and the anonymous listener below is the
        // only path by which this adapter learns the outcome.
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdHolder(FeedAdAdapter.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Loading state is cleared first, and then reportError gets the code, a
                // StringDecoder separator and msg joined together; for example, code 40003 with
                // message "timeout" gives "40003", the decoded string, then "timeout".
                FeedAdAdapter.resetLoading(FeedAdAdapter.this);
                FeedAdAdapter.reportLoadError(FeedAdAdapter.this, code + StringDecoder.decode("") + msg);
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (elapsedTime > 1775032543430L) {
                    System.out.println(elapsedTime + "");
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                long loadStartTime = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdRef(FeedAdAdapter.this), StringDecoder.decode(""));
                // A null list, an empty list or a null first entry all go to the no-ad branch; any
                // entries after the first are ignored.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    setFeedAd(FeedAdAdapter.this, list.get(0));
                    // The media extra info is passed to saveExtras right after the ad is stored,
                    // and it is read back through getFeedAd.
                    FeedAdAdapter.this.saveExtras(FeedAdAdapter.getFeedAd(FeedAdAdapter.this).getMediaExtraInfo());
                    // Video sound is turned off before the view is ever added to a container.
                    FeedAdAdapter.getFeedAd(FeedAdAdapter.this).setVideoSoundEnable(false);

                    // A new listener is built for each successful load and stored in the field,
                    // replacing the one from any earlier load.
                    setInteractionListener(FeedAdAdapter.this, new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logEvent(FeedAdAdapter.getPositionIdAlt(FeedAdAdapter.this), StringDecoder.decode(""));
                            // getSlotHandle returns adCallback, so this checks the same callback
                            // that onAdClicked is then called on.
                            if (getSlotHandle(FeedAdAdapter.this) != null) {
                                FeedAdAdapter.getAdCallbackHolder(FeedAdAdapter.this).onAdClicked();
                            }
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1775032543430L) {
                                System.out.println(elapsedTime + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logEvent(FeedAdAdapter.getPositionId(FeedAdAdapter.this), StringDecoder.decode(""));
                            // As with clicks, the null check and the call both go through
                            // adCallback.
                            if (FeedAdAdapter.getAdCallback(FeedAdAdapter.this) != null) {
                                FeedAdAdapter.getAdCallbackRef(FeedAdAdapter.this).onAdShow();
                            }
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1775032543430L) {
                                System.out.println(elapsedTime + "");
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logEvent(FeedAdAdapter.getPosIdCopy(FeedAdAdapter.this), StringDecoder.decode(""));
                            // A dislike tap reaches the callback as onAdClosed.
                            if (FeedAdAdapter.getAdCallbackSnapshot(FeedAdAdapter.this) != null) {
                                FeedAdAdapter.getAdCallbackCopy(FeedAdAdapter.this).onAdClosed();
                            }
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1775032543430L) {
                                System.out.println(elapsedTime + "");
                            }
                        }

                        // Both download-tips dialog callbacks forward nothing to adCallback.
                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            long startTime = System.currentTimeMillis();
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1775032543430L) {
                                System.out.println(elapsedTime + "");
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            long startTime = System.currentTimeMillis();
                            long elapsedTime = System.currentTimeMillis() - startTime;
                            if (elapsedTime > 1775032543430L) {
                                System.out.println(elapsedTime + "");
                            }
                        }
                    });
                    // The listener is attached right away so that callbacks work even if
                    // renderInto is never called; renderInto sets it again.
                    FeedAdAdapter.getFeedAd(FeedAdAdapter.this).setAdInteractionListener(FeedAdAdapter.getInteractionListener(FeedAdAdapter.this));
                    // onAdLoaded is the last step, after the ad, extras, sound setting and
                    // listener are all in place.
                    if (getCallbackRef(FeedAdAdapter.this) != null) {
                        FeedAdAdapter.getCallback(FeedAdAdapter.this).onAdLoaded();
                    }
                } else {
                    // Mirrors onError: loading is cleared, and then reportError gets a
                    // StringDecoder message with no SDK code.
                    notifyNoAd(FeedAdAdapter.this);
                    FeedAdAdapter.reportNoAdError(FeedAdAdapter.this, StringDecoder.decode(""));
                }
                long loadElapsedTime = System.currentTimeMillis() - loadStartTime;
                if (loadElapsedTime > 1775032543430L) {
                    System.out.println(loadElapsedTime + "");
                }
            }
        });
        long requestElapsedTime = System.currentTimeMillis() - requestStartTime;
        if (requestElapsedTime > 1775032543431L) {
            System.out.println(requestElapsedTime + "");
        }
    }

    /**
     * 获取广告信息
     *
     * @return 广告信息
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads a field of feedAd by name through ReflectUtils and casts it to AdInfo; a failed
        // read or a value of another type throws to the caller, as the throws Throwable clause
        // allows.
        AdInfo info = (AdInfo) ReflectUtils.reflect(feedAd).field(StringDecoder.decode("")).get();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return info;
    }

    /**
     * Static accessors like this one give the anonymous listener classes access to fields; this
     * one returns the same listener that renderInto attaches.
     */
    public static KsFeedAd.AdInteractionListener getInteractionListener(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        KsFeedAd.AdInteractionListener result = adapter.interactionListener;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * This getter and getAdCallback, getAdCallbackSnapshot, getAdCallbackRef, getAdCallbackHolder,
     * getCallbackRef, getSlotHandle and getAdCallbackCopy all return adapter.adCallback.
     */
    public static AdListener2 getCallback(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getAdCallback(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * notifyNoAd and resetLoading both only call clearLoading and differ in name alone.
     */
    public static void notifyNoAd(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.clearLoading();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    public static void resetLoading(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.clearLoading();
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * reportNoAdError and reportLoadError both pass msg unchanged to reportError.
     */
    public static void reportNoAdError(FeedAdAdapter adapter, String msg) {
        long startTime = System.currentTimeMillis();
        adapter.reportError(msg);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    public static void reportLoadError(FeedAdAdapter adapter, String msg) {
        long startTime = System.currentTimeMillis();
        adapter.reportError(msg);
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
    }

    public static AdListener2 getAdCallbackSnapshot(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * Returns null before the first successful load; onFeedAdLoad calls it only after setFeedAd.
     */
    public static KsFeedAd getFeedAd(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        KsFeedAd result = adapter.feedAd;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getAdCallbackRef(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getAdCallbackHolder(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getCallbackRef(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * Setters here return the value they stored, so a call can be used inline.
     */
    public static KsFeedAd setFeedAd(FeedAdAdapter adapter, KsFeedAd value) {
        long startTime = System.currentTimeMillis();
        adapter.feedAd = value;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    /**
     * This getter and getPositionIdRef, getPosIdCopy, getPositionId and getPositionIdHolder all
     * return adapter.positionId.
     */
    public static String getPositionIdAlt(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String result = adapter.positionId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    /**
     * Replaces any earlier listener but does not touch feedAd, so the new listener takes effect
     * only when setAdInteractionListener is called next.
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(FeedAdAdapter adapter, KsFeedAd.AdInteractionListener value) {
        long startTime = System.currentTimeMillis();
        adapter.interactionListener = value;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return value;
    }

    public static String getPositionIdRef(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String result = adapter.positionId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static String getPosIdCopy(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String result = adapter.positionId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static String getPositionId(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String result = adapter.positionId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static String getPositionIdHolder(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String result = adapter.positionId;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getSlotHandle(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }

    public static AdListener2 getAdCallbackCopy(FeedAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdListener2 result = adapter.adCallback;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1775032543431L) {
            System.out.println(elapsedTime + "");
        }
        return result;
    }
}
