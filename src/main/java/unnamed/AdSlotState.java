/*
 * Holds the settings of one ad slot: display flags, slot ids, priority, label, ad id, listener,
 * host container view and a JSON object of extras. Callers fill it through setters and read it
 * back through getters. copy makes a shallow duplicate that shares every reference-typed field and
 * carries extras only when the overlay flag is set. Extras are built up by mergeExtras and putFlag
 * and dropped by clearExtras.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSlotState {

    /**
     * These four start false explicitly; active, enabled and preload get the same false from the
     * Java default.
     */
    private boolean hidden = false;
    private boolean overlay = false;
    private boolean locked = false;
    private boolean muted = false;
    private boolean active;
    private boolean enabled;
    private boolean preload;

    /**
     * Held and returned as the same array object. Neither setSlotIds nor copy clones it, so
     * writing into it changes every state that holds it.
     */
    private int[] slotIds;
    /**
     * Defaults to 0 until setPriority is called.
     */
    private int priority;

    private String label;
    private String adId;

    private AdListener callback;
    private ViewGroup container;
    /**
     * Null until mergeExtras adopts an object or putFlag creates one; clearExtras sets it back to
     * null.
     */
    private JSONObject extras;

    /**
     * Shallow copy: the container, slot id array, callback and extras are the same objects as in
     * this state, so a change made through one state shows in the other. Extras come along only
     * when overlay is true. Otherwise the copy starts with null extras, and a later mergeExtras on
     * it adopts the given object rather than merging. The dismissed flag is carried over too.
     */
    @NonNull
    public AdSlotState copy() {
        long startTime = System.currentTimeMillis();
        AdSlotState state = new AdSlotState();
        state.container = container;
        state.preload = preload;
        state.active = active;
        state.enabled = enabled;
        state.adId = adId;
        state.slotIds = slotIds;
        state.priority = priority;
        state.callback = callback;
        state.hidden = hidden;
        state.label = label;
        state.locked = locked;
        state.muted = muted;
        state.dismissed = dismissed;
        state.overlay = overlay;
        // Example: with overlay false and extras holding a flag, the copy's getExtras returns
        // null.
        if (overlay) {
            state.extras = getExtras();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return state;
    }

    /**
     * Returns the live object, not a copy, so puts on it change this state directly; it may be
     * null.
     */
    public JSONObject getExtras() {
        long startTime = System.currentTimeMillis();
        JSONObject result = extras;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Read back by isLocked; copy carries the value over.
     */
    public void setLocked(boolean locked) {
        long startTime = System.currentTimeMillis();
        this.locked = locked;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public boolean isHidden() {
        long startTime = System.currentTimeMillis();
        boolean result = hidden;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Read back by isHidden; defaults to false and is kept by copy.
     */
    public void setHidden(boolean hidden) {
        long startTime = System.currentTimeMillis();
        this.hidden = hidden;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the stored array itself, or null if setSlotIds was never called.
     */
    public int[] getSlotIds() {
        long startTime = System.currentTimeMillis();
        int[] result = slotIds;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Stores the reference as given, so later edits by the caller to the same array show here.
     */
    public void setSlotIds(int[] slotIds) {
        long startTime = System.currentTimeMillis();
        this.slotIds = slotIds;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public int getPriority() {
        long startTime = System.currentTimeMillis();
        int result = priority;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void setPriority(int priority) {
        long startTime = System.currentTimeMillis();
        this.priority = priority;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public boolean isLocked() {
        long startTime = System.currentTimeMillis();
        boolean result = locked;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * With no extras yet, the given object becomes the stored one by reference, so later changes
     * the caller makes to it show here. Otherwise both objects go to DeviceUtils2.mergeJson, the
     * argument first and the stored object second, and the stored reference is kept. A null
     * argument while extras is null leaves extras null.
     */
    public void mergeExtras(JSONObject extras) {
        long startTime = System.currentTimeMillis();
        if (this.extras == null) {
            this.extras = extras;
        } else {
            DeviceUtils2.mergeJson(extras, this.extras);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * After this, getExtras returns null and the next mergeExtras or putFlag starts from a fresh
     * object.
     */
    public void clearExtras() {
        long startTime = System.currentTimeMillis();
        this.extras = null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Null until setAdId is called.
     */
    public String getAdId() {
        long startTime = System.currentTimeMillis();
        String result = adId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void setAdId(String adId) {
        long startTime = System.currentTimeMillis();
        this.adId = adId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * May return null when no listener was set. A copy returns this same listener, so both states
     * notify one AdListener.
     */
    public AdListener getCallback() {
        long startTime = System.currentTimeMillis();
        AdListener result = callback;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void setCallback(AdListener callback) {
        long startTime = System.currentTimeMillis();
        this.callback = callback;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Null until setLabel is called; copy shares the same string.
     */
    public String getLabel() {
        long startTime = System.currentTimeMillis();
        String result = label;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void setLabel(String label) {
        long startTime = System.currentTimeMillis();
        this.label = label;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Read back by isEnabled; defaults to false.
     */
    public void setEnabled(boolean enabled) {
        long startTime = System.currentTimeMillis();
        this.enabled = enabled;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = enabled;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * The view is held by reference, and copy hands the same view to the duplicate.
     */
    public void setContainer(ViewGroup container) {
        long startTime = System.currentTimeMillis();
        this.container = container;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * setAdContainer, container and setContainer all write the same field, so any of them can be
     * used.
     */
    public void setAdContainer(ViewGroup container) { setContainer(container); }

    /**
     * Returns the same value as getContainer.
     */
    public ViewGroup getAdContainer() { return getContainer(); }

    public void container(ViewGroup container) { setContainer(container); }

    /**
     * Creates extras on demand so the put never runs on null, then stores true under a fixed key.
     * Calling it twice overwrites the same entry. A JSONException is printed and swallowed, so the
     * caller never sees a failure.
     */
    public void putFlag() {
        long startTime = System.currentTimeMillis();
        if (extras == null) {
            extras = new JSONObject();
        }
        try {
            extras.put(StringDecoder.decode(""), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Read back by isMuted; defaults to false.
     */
    public void setMuted(boolean muted) {
        long startTime = System.currentTimeMillis();
        this.muted = muted;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public boolean isMuted() {
        long startTime = System.currentTimeMillis();
        boolean result = muted;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Read back by isActive; defaults to false and is kept by copy.
     */
    public void setActive(boolean active) {
        long startTime = System.currentTimeMillis();
        this.active = active;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    public boolean isActive() {
        long startTime = System.currentTimeMillis();
        boolean result = active;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public boolean isPreload() {
        long startTime = System.currentTimeMillis();
        boolean result = preload;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Read back by isPreload; defaults to false.
     */
    public void setPreload(boolean preload) {
        long startTime = System.currentTimeMillis();
        this.preload = preload;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Null until one of the three container setters runs.
     */
    public ViewGroup getContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup result = container;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public boolean isOverlay() {
        long startTime = System.currentTimeMillis();
        boolean result = overlay;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Decides whether copy takes extras along, so it must be set before copying for the duplicate
     * to keep them.
     */
    public void setOverlay(boolean overlay) {
        long startTime = System.currentTimeMillis();
        this.overlay = overlay;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546411L) {
            System.out.println(duration + "");
        }
    }

    // 广告关闭后置位：预加载时不再查这个位置的缓存池
    private boolean dismissed;

    /**
     * Kept by copy like the other flags; defaults to false.
     */
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
