/*
 * Keeps one shared instance that remembers the application context and a session string. flush
 * takes the cached events and URLs that EventCacheStore hands back. It submits each event through
 * EventSubmitter with that context and session info, and pings each URL. The context passed is
 * whatever the last non-null getInstance call stored.
 */
package com.talratra.guang.statistics.cache;

import android.content.Context;

import unnamed.EventCacheStore;
import unnamed.EventSubmitter;

/**
 * 统计缓存：事件先进 {@link EventCacheStore}，flush 时交给 {@link EventSubmitter} 上报，并带上当前的会话信息。
 */
public final class StatCacheManager {
    private static volatile StatCacheManager instance;
    private static Context appContext;
    private volatile String sessionInfo;

    private StatCacheManager() {
    }

    public static StatCacheManager getInstance(Context context) {
        // A null context leaves the stored one in place, and each non-null call replaces it with
        // its application context.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** 把缓存的事件和待上报地址全部发出去 */
    public void flush() {
        EventSubmitter submitter = EventSubmitter.getInstance();
        for (EventCacheStore.CachedEvent event : EventCacheStore.drainEvents()) {
            submitter.submit(appContext, event.name, event.params, sessionInfo);
        }
        for (String url : EventCacheStore.drainUrls()) {
            submitter.ping(url);
        }
    }
}
