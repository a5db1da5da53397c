/*
 * Remembers, for the life of the process, which ad types were requested, which types the server
 * sent configs for, and which positions were shown. The sets are static and synchronized, so any
 * thread may mark and query them, and nothing is removed.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 本次启动中第一次请求的广告类型与广告位：请求配置时据此标明“首次”。
 */
public final class FirstAdManager {
    private static final Set<Integer> requestedTypes = Collections.synchronizedSet(new HashSet<>());
    private static final Set<Integer> receivedTypes = Collections.synchronizedSet(new HashSet<>());
    private static final Set<String> shownPositions = Collections.synchronizedSet(new HashSet<>());

    private FirstAdManager() {
    }

    /** 这类广告是否已请求过 */
    public static boolean isFirstAdType(int adType) {
        // True once markFirstAdType has been called for this type.
        return requestedTypes.contains(adType);
    }

    public static void markFirstAdType(int adType) {
        requestedTypes.add(adType);
    }

    /** 记下服务端已下发过配置的类型 */
    public static void recordAdType(int adType) {
        receivedTypes.add(adType);
    }

    public static boolean hasReceivedType(int adType) {
        return receivedTypes.contains(adType);
    }

    public static boolean hasShownPosition(String positionId) {
        // A null position id counts as not shown and is never stored.
        return positionId != null && shownPositions.contains(positionId);
    }

    public static void markPositionShown(String positionId) {
        if (positionId != null) shownPositions.add(positionId);
    }
}
