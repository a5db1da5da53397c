/*
 * Coalesces ad loads that share a key, so only the first request loads and later ones wait for its
 * outcome. Each key maps to a copy-on-write list in a concurrent map. When the first request for a
 * key is enqueued, it gets a listener and is flagged as loading; later requests are appended. When
 * that load ends, the listener takes the list without the initiator and notifies each waiter: on
 * failure by forwarding the message, on success by handing over the initiator's loader. It then
 * drops the key. cancel fails every waiter in the same way.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Groups ad requests that share a key so that only one of them loads. */
public class AdLoadManager {
    /** Pending request queue */
    private final Map<String, CopyOnWriteArrayList<PendingRequest>> cache = new ConcurrentHashMap<>();

    /**
     * Removes the given request from its pending list and returns the remaining list,
     * or null when there is nothing pending for its key.
     */
    private List<PendingRequest> takePending(AdLoadController newRequest) {
        // The lookup uses getLogTag(), while enqueue stores under adId, so both must carry the
        // same string for the callbacks and cancel to find the list.
        String key = newRequest.getLogTag();
        if (key == null) {
            return null;
        }
        List<PendingRequest> existingPendingList;
        if (this.cache.containsKey(key)) {
            List<PendingRequest> pendingList = this.cache.get(key);
            if (pendingList == null || pendingList.isEmpty()) {
                return null;
            }
            PendingRequest newPending = new PendingRequest();
            newPending.request = newRequest;
            // Removal goes through PendingRequest.equals, so the first entry whose request equals
            // newRequest is dropped, whether it is the initiator or a waiter.
            pendingList.remove(newPending);
            existingPendingList = pendingList;
        } else {
            return null;
        }
        // This is the live cached list, not a copy, so the caller iterates over what is still
        // stored in the map.
        return existingPendingList;
    }

    public static List getPending(AdLoadManager manager, AdLoadController adRequest) {
        return manager.takePending(adRequest);
    }

    public static AdLoadManager getInstance() {
        return InstanceHolder.get();
    }

    /** Judge whether the ad request can be initiated. */
    public boolean canLoad(AdLoadController request) {
        String key = request != null ? request.getLogTag() : null;
        if (key == null) {
            return true;
        }
        AdLoader loader = request.getLoader();
        // For example, a loader that is loading, or one that is shown and not destroyed, gives
        // false; a destroyed loader always gives true.
        return loader == null || loader.isDestroyed() || !loader.isLoading() && !loader.isShown();
    }

    /**
     * Enqueue a pending request.
     * @return true if the request was queued behind a load already in progress, false otherwise
     */
    public boolean enqueue(String adId, AdLoadController newRequest) {
        if (TextUtils.isEmpty(adId)) return false;
        // Reuses the list already stored for adId, or creates one and stores it so that later
        // calls with the same id share it.
        CopyOnWriteArrayList<PendingRequest> pendingRequests = this.cache.containsKey(adId)
                ? this.cache.get(adId)
                : new CopyOnWriteArrayList<>();
        if (pendingRequests == null) {
            pendingRequests = new CopyOnWriteArrayList<>();
        }
        if (!this.cache.containsKey(adId)) {
            this.cache.put(adId, pendingRequests);
        }
        PendingRequest newPending = new PendingRequest();
        newPending.request = newRequest;
        // An empty list means no load is running for this key, so this request becomes the one
        // that loads.
        if (pendingRequests.isEmpty()) {
            newPending.loading = true;
            newRequest.addAdListener(new RequestListener(newRequest) {
                @Override
                public void onAdFailed(String msg) {
                    // getPending drops the initiator (adRequest), leaving only the requests that
                    // queued behind it.
                    List<PendingRequest> requests = AdLoadManager.getPending(AdLoadManager.this, adRequest);
                    if (requests == null) {
                        return;
                    }
                    Iterator request = requests.iterator();

                    while (request.hasNext()) {
                        PendingRequest p = (PendingRequest) request.next();
                        AdLoadManager.PendingRequest.getRequest(p).getadListener()
                                .onAdFailed(msg);
                    }

                    // Removing the key lets the next enqueue for this id start a fresh load.
                    AdLoadManager.getCache(AdLoadManager.this).remove(adRequest.getLogTag());
                }

                @Override
                public void onAdLoaded() {
                    List<PendingRequest> requests = AdLoadManager.getPending(AdLoadManager.this, adRequest);
                    if (requests == null) {
                        return;
                    }
                    AdLoader loader = adRequest.getLoader();
                    if (loader == null) {
                        // Without a loader, the success is turned into the failure path, so the
                        // waiters receive onAdFailed instead.
                        this.onAdFailed(StringDecoder.decode(""));
                        return;
                    }
                    // prepareLoad runs once, then load() and onLoaderSucceed run once per waiter,
                    // and every waiter receives the same loader instance.
                    loader.prepareLoad();
                    Iterator request = requests.iterator();

                    while (request.hasNext()) {
                        PendingRequest p = (PendingRequest) request.next();
                        loader.load();
                        AdLoadManager.PendingRequest.getRequest(p).onLoaderSucceed(loader);
                    }

                    AdLoadManager.getCache(AdLoadManager.this).remove(adRequest.getLogTag());
                }
            });
            AdLoadController.setAutoLoad(newRequest, true);
            // Once the initiator is in the list, it is non-empty, so later enqueues for this id
            // take the waiting branch.
            pendingRequests.add(newPending);
            // false tells the caller to go ahead and load this request itself.
            return false;
        } else {
            // An equal request is already queued. The same instance is not added twice, and an
            // equal request that is the running loader is only logged.
            if (pendingRequests.contains(newPending)) {
                PendingRequest existingNewPending = pendingRequests.get(pendingRequests.indexOf(newPending));
                if (AdLoadManager.PendingRequest.getRequest(existingNewPending) == newRequest) {
                    return false;
                }
                if (AdLoadManager.PendingRequest.isLoading(existingNewPending)) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return false;
                }
            }
            pendingRequests.add(newPending);
            // true tells the caller this request will be served by the running load's callbacks.
            return true;
        }
    }

    /** Cancel a pending request: notify waiting requests of failure and clean cache */
    public void cancel(AdLoadController request) {
        String adId = request != null ? request.getLogTag() : null;
        if (adId != null) {
            // Removes the cancelled request first, so only the other entries get the failure.
            List<PendingRequest> pendingList = takePending(request);
            Iterator pendingIterator;
            if (pendingList != null) {
                pendingIterator = pendingList.iterator();

                while (pendingIterator.hasNext()) {
                    PendingRequest pending = (PendingRequest) pendingIterator.next();
                    AdLoadManager.PendingRequest.getRequest(pending).getadListener()
                            .onAdFailed(StringDecoder.decode(""));
                }
            }

            // The key is removed even when nothing was pending.
            this.cache.remove(adId);
        }
    }

    /** Holder for the lazily created singleton */
    public static class InstanceHolder {
        /**
         * Created on first use of the holder class; class initialization guarantees a single
         * instance.
         */
        private static final AdLoadManager INSTANCE = new AdLoadManager();

        private InstanceHolder() {
        }

        public static AdLoadManager get() {
            return INSTANCE;
        }
    }

    /**
     * Entries compare and hash by their request alone, so request must be set before an entry is
     * used in a list lookup; loading marks the entry that started the load.
     */
    public static class PendingRequest {
        private AdLoadController request;
        private boolean loading;

        private PendingRequest() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof PendingRequest)) {
                return false;
            } else {
                PendingRequest that = (PendingRequest) o;
                return this.request.equals(that.request);
            }
        }

        @Override
        public int hashCode() {
            return this.request.hashCode();
        }

        public static AdLoadController getRequest(PendingRequest pendingRequest) {
            return pendingRequest.request;
        }

        public static boolean setLoading(PendingRequest pendingRequest, boolean loading) {
            return pendingRequest.loading = loading;
        }

        public static boolean isLoading(PendingRequest pendingRequest) {
            return pendingRequest.loading;
        }

        public static AdLoadController setRequest(PendingRequest pendingRequest, AdLoadController newRequest) {
            return pendingRequest.request = newRequest;
        }

    }

    /** Listener bound to the request that started the shared load */
    public static class RequestListener extends AdLoadListener2 {
        /**
         * The request that started the shared load; the callbacks use it to find and clear its
         * key.
         */
        public final AdLoadController adRequest;

        public RequestListener(AdLoadController adRequest) {
            this.adRequest = adRequest;
        }
    }

    /**
     * Returns the live map; removing from it changes this manager's state.
     */
    public static Map getCache(AdLoadManager manager) {
        return manager.cache;
    }
}
