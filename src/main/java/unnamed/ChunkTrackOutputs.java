/*
 * Routes each sample track type from a chunk extractor to a matching chunk track output.
 * trackTypes and tracks are parallel arrays, where type i belongs to track i. seekTo and
 * collectTrackIds act on every track in array order.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Log;

public final class ChunkTrackOutputs implements ChunkTrackExtractor.TrackOutputProvider {

    private static final String TAG = "BaseMediaChunkOutput";

    /**
     * Indexed in step with tracks, so it must not be longer than tracks.
     */
    private final int[] trackTypes;
    private final MediaChunkTrack[] tracks;

    public ChunkTrackOutputs(int[] babseMediaChunkTypes, MediaChunkTrack[] mediaChunkTracks) {
        this.trackTypes = babseMediaChunkTypes;
        this.tracks = mediaChunkTracks;
    }

    /**
     * IDs are returned in the same order as tracks.
     */
    public int[] collectTrackIds() {
        int[] trackIds = new int[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            trackIds[i] = tracks[i].getTrackId();
        }
        return trackIds;
    }

    /**
     * Forwards the same decode timestamp to each track.
     */
    public void seekTo(long dts) {
        for (MediaChunkTrack mediaChunkTrack : tracks) {
            mediaChunkTrack.seekTo(dts);
        }
    }

    @Override
    public TrackOutput createTrackOutput(int sampleTrackId, int sampleTrackType) {
        // The first matching type wins, so a repeated type always resolves to its earliest track.
        for (int i = 0; i < trackTypes.length; i++) {
            if (sampleTrackType == trackTypes[i]) {
                return tracks[i];
            }
        }
        // No output for this track type; its samples are discarded.
        Log.想畅畅畅转(TAG, "Unmatched track of type: " + sampleTrackType);
        return new DummyTrackOutput();
    }

}
