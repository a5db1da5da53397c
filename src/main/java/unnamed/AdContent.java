/*
 * Wraps one SDK ad object of type T and keeps the listeners that subclasses notify. Subclasses
 * supply the view and image URLs, and the listener list is protected so they can walk it.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条已加载的原生广告素材（SDK 的广告对象 T），供 BannerImageSlot 等渲染。
 */
public abstract class AdContent<T> {
    protected final T ad;
    protected final List<AdListener2> listeners = new ArrayList<>();

    protected AdContent(T ad) {
        this.ad = ad;
    }

    public T getAd() {
        return ad;
    }

    /** 广告的视图（模板渲染的广告），没有时为 null */
    public abstract View getView();

    /** 自渲染用的图片地址 */
    public abstract List<String> getImageUrls();

    public void setAdListener(AdListener2 listener) {
        // Clears the list first, so this replaces every earlier listener; passing null leaves the
        // list empty.
        listeners.clear();
        addListener(listener);
    }

    public void addListener(AdListener2 listener) {
        // Ignores null but not duplicates, so the same listener added twice is stored twice.
        if (listener != null) listeners.add(listener);
    }
}
