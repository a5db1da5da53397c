/*
 * Reads the remaining license and playback durations from a DRM session's key status map and
 * returns them as a pair, with the license duration first.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

public final class DrmLicenseDurations {
    public static final String KEY_LICENSE_DURATION_REMAINING = "LicenseDurationRemaining";
    public static final String KEY_PLAYBACK_DURATION_REMAINING = "PlaybackDurationRemaining";

    private DrmLicenseDurations() {
    }

    /**
     * Returns null only when the session reports no key status map at all; a map that lacks either
     * key still yields a pair.
     */
    @Nullable
    public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
        long playbackDurationRemaining;
        long licenseDurationRemaining;

        Map<String, String> queryResult = session.queryKeyStatus();

        if (queryResult == null) {
            return null;
        }

        licenseDurationRemaining = parseDuration(queryResult, "LicenseDurationRemaining");
        playbackDurationRemaining = parseDuration(queryResult, "PlaybackDurationRemaining");
        return new Pair<>(licenseDurationRemaining, playbackDurationRemaining);
    }

    private static long parseDuration(@Nullable Map<String, String> response, String key) {
        if (response == null) {
            // -9223372036854775807L is Long.MIN_VALUE + 1, the value ExoPlayer uses for
            // C.TIME_UNSET. For example, "3600" parses to 3600, while a missing key or "abc"
            // yields this sentinel.
            return -9223372036854775807L;
        }
        try {
            String value = response.get(key);
            if (value != null) {
                return Long.parseLong(value);
            }
            return -9223372036854775807L;
        } catch (NumberFormatException e) {
            return -9223372036854775807L;
        }
    }
}
