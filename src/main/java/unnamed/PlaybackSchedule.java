/*
 * Immutable value describing one scheduled media item. It holds a key, start and end times, a
 * position and a duration, plus flags for a transition and for closing a group, a sequence or the
 * whole list. The constructor validates how the flags combine. equals and hashCode cover every
 * field. The with methods return either the same instance or a revalidated copy.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class PlaybackSchedule {

    public final ObjectHolder.Key key;

    public final long startTimeMs;

    public final long endTimeMs;

    public final long positionMs;

    public final long durationMs;

    public final boolean transition;

    public final boolean lastInGroup;

    public final boolean lastInSequence;

    public final boolean finalItem;

    /**
     * Each flag rule is passed to Checks.springAnimation. finalItem and lastInSequence each
     * require lastInGroup, and transition rules out all three last flags. For example,
     * finalItem=true with lastInGroup=false fails the first check.
     */
    public PlaybackSchedule(ObjectHolder.Key key, long startTimeMs, long endTimeMs, long positionMs, long durationMs, boolean transition, boolean lastInGroup, boolean lastInSequence, boolean finalItem) {
        this.key = key;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.transition = transition;
        this.lastInGroup = lastInGroup;
        this.lastInSequence = lastInSequence;
        this.finalItem = finalItem;
        Checks.springAnimation(!finalItem || lastInGroup);
        Checks.springAnimation(!lastInSequence || lastInGroup);
        Checks.springAnimation(!transition || (!lastInGroup && !lastInSequence && !finalItem));
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            PlaybackSchedule playbackSchedule = (PlaybackSchedule) o;
            return this.startTimeMs == playbackSchedule.startTimeMs && this.endTimeMs == playbackSchedule.endTimeMs && this.positionMs == playbackSchedule.positionMs && this.durationMs == playbackSchedule.durationMs && this.transition == playbackSchedule.transition && this.lastInGroup == playbackSchedule.lastInGroup && this.lastInSequence == playbackSchedule.lastInSequence && this.finalItem == playbackSchedule.finalItem && BitUtils.equal(this.key, playbackSchedule.key);
        }
    }

    @Override
    public int hashCode() {
        // Starts from 527 (17 × 31) plus the key's hash, then multiplies by 31 before adding each
        // field. Each long is cast to int, which keeps only its low 32 bits, so times differing
        // only in high bits hash alike. key.hashCode is called directly, so a null key makes this
        // throw.
        return ((((((((((((((((this.key.hashCode() + 527) * 31) + ((int) this.startTimeMs)) * 31) + ((int) this.endTimeMs)) * 31) + ((int) this.positionMs)) * 31) + ((int) this.durationMs)) * 31) + (this.transition ? 1 : 0)) * 31) + (this.lastInGroup ? 1 : 0)) * 31) + (this.lastInSequence ? 1 : 0)) * 31) + (this.finalItem ? 1 : 0);
    }

    /**
     * Returns the same instance when the value is unchanged, avoiding an allocation. Otherwise it
     * copies every field through the constructor, which re-runs the flag checks.
     */
    public PlaybackSchedule withEndTimeMs(long newEndTimeMs) {
        if (newEndTimeMs == this.endTimeMs) {
            return this;
        }
        return new PlaybackSchedule(this.key, this.startTimeMs, newEndTimeMs, this.positionMs, this.durationMs, this.transition, this.lastInGroup, this.lastInSequence, this.finalItem);
    }

    public PlaybackSchedule withStartTimeMs(long newStartTimeMs) {
        if (newStartTimeMs == this.startTimeMs) {
            return this;
        }
        return new PlaybackSchedule(this.key, newStartTimeMs, this.endTimeMs, this.positionMs, this.durationMs, this.transition, this.lastInGroup, this.lastInSequence, this.finalItem);
    }
}
