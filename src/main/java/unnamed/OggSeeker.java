/*
 * Finds byte positions in an Ogg payload for the caller to seek to, working as a state machine
 * advanced by repeated nextSeekPosition calls. When the constructor does not take the total
 * granule count, the first calls jump near the payload end, read the last page's granule, and send
 * the caller back to where it started. startSeek then sets a target granule and byte and granule
 * bounds. Each later call either returns a byte position to try, or, once the bounds close, skips
 * pages up to the target and returns a negative encoded granule. OggSeekMap maps times to
 * approximate byte positions from the payload bounds and total granules.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.EOFException;
import java.io.IOException;

public final class OggSeeker implements SeekSource {

    private final long payloadStartPosition;
    private final long payloadEndPosition;
    private final BaseSeeker pageReader;
    private int state;
    /**
     * Granule of the last page; while it is zero, createSeekMap returns null.
     */
    private long totalGranules;
    private long targetGranule;
    /**
     * Input position when the last-page probe began, returned afterwards so the caller seeks back
     * there.
     */
    private long pageStart;
    private final OggPageHeader pageHeader;
    /**
     * Byte and granule bounds of the search; startSeek resets them, and getNextSeekPosition and
     * skipPagesBeforeTarget narrow them.
     */
    private long lowPosition;
    private long highPosition;
    private long lowGranule;
    private long highGranule;

    public OggSeeker(
            BaseSeeker pageReader,
            long startPosition,
            long endPosition,
            long currentGranule,
            long globalGranule,
            boolean useBisection) {
        Preconditions.checkArgument(startPosition >= 0 && endPosition > startPosition);
        this.pageReader = pageReader;
        this.payloadStartPosition = startPosition;
        this.payloadEndPosition = endPosition;
        // The given global granule count is used, with no probe, when currentGranule equals the
        // payload length or bisection is requested; only otherwise does nextSeekPosition begin by
        // reading the last page.
        if (currentGranule != endPosition - startPosition && !useBisection) {
            this.state = STATE_INITIAL;
        } else {
            this.totalGranules = globalGranule;
            this.state = STATE_END;
        }
        pageHeader = new OggPageHeader();
    }

    /**
     * Returns the next byte position to try for targetGranule, or -1 when the search is over, by
     * reading the first page at or after the input position (up to highPosition) and narrowing the
     * bounds around it.
     */
    private long getNextSeekPosition(ExtractorInput input) throws IOException {
        if (lowPosition == highPosition) {
            // Search is finished.
            return -1;
        }
        long currentPosition = input.getPosition();
        if (!pageHeader.skipToPosition(input, highPosition)) {
            // No page found before the highest possible position.
            if (lowPosition == currentPosition) {
                throw new IOException("No ogg page can be found.");
            }
            // Retrying from lowPosition lets the next call scan the whole range; throwing when
            // already there keeps the same failing call from repeating forever.
            return lowPosition;
        }

        // Populate pageHeader to read the next granule position.
        pageHeader.populate(input, /* quiet= */ false);
        // Rewinding the peek keeps input.getPosition() at the page start for the bound updates
        // below.
        input.resetPeekPosition();

        long granuleDistance = targetGranule - pageHeader.granule;
        int pageSize = pageHeader.headerSize + pageHeader.bodySize;
        // A page up to MATCH_RANGE (72000) granules before the target ends the search; a page past
        // the target gives a negative distance and never matches.
        if (0 <= granuleDistance && granuleDistance < MATCH_RANGE) {
            // Close enough to the target.
            return -1;
        }
        // Update search range to reduce the search with next seek jump.
        if (granuleDistance < 0) {
            highPosition = currentPosition;
            highGranule = pageHeader.granule;
        } else {
            lowPosition = input.getPosition() + pageSize;
            lowGranule = pageHeader.granule;
        }
        // If the distance between the low and high positions is small enough, just seek to the
        // lowest possible position.
        if (highPosition - lowPosition < MIN_SEARCH_RANGE) {
            highPosition = lowPosition;
            return lowPosition;
        }

        // Calculate the next seeking position with an anticipation of the linear distribution of the
        // sample and the seeking position.
        long offset =
                pageSize * (granuleDistance <= 0 ? 2L : 1L);
        // Linear interpolation, e.g. position 200000, pageSize 4000, distance 100000, byte range
        // 800000, granule range 600000: 200000 - 4000 + 133333 = 329333; one page is stepped back,
        // or two when the target lies behind.
        long nextPosition = input.getPosition() - offset
                + (granuleDistance * (highPosition - lowPosition)) / (highGranule - lowGranule);
        // Make sure the next position is in [lowPosition, highPosition).
        return BitUtils.clamp(nextPosition, lowPosition, highPosition - 1);
    }

    /**
     * Skips the pages that end at or before {@code targetGranule}, leaving the input at the start of
     * the first page whose granule is past it.
     */
    private void skipPagesBeforeTarget(ExtractorInput input) throws IOException {
        while (true) {
            pageHeader.skipToNextPage(input);
            // Peek the next page for successive comparison.
            pageHeader.populate(input, false);
            if (pageHeader.granule > targetGranule) {
                input.resetPeekPosition();
                break;
            }
            // Consuming the page moves the low bound past it, so lowGranule ends as the last
            // granule not past the target.
            input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
            lowPosition = input.getPosition();
            lowGranule = pageHeader.granule;
        }
    }

    /**
     * INITIAL and READ_HEADER probe the last page, SEEK bisects, SEARCH_DONE skips to the target
     * page, END returns -1.
     */
    private static final int STATE_INITIAL = 0;
    private static final int STATE_READ_HEADER = 1;
    private static final int STATE_SEARCH_DONE = 3;
    private static final int STATE_END = 4;
    private static final int STATE_SEEK = 2;
    private static final int MIN_SEARCH_RANGE = 100000;

    /**
     * PREROLL is subtracted in bytes by getSeekPoints; MATCH_RANGE is compared in granules.
     */
    private static final int PREROLL = 30000;
    private static final int MATCH_RANGE = 72000;

    @Override
    @Nullable
    public OggSeeker.OggSeekMap createSeekMap() {
        if (totalGranules != 0) {
            return new OggSeeker.OggSeekMap();
        } else {
            return null;
        }
    }

    @Override
    public long nextSeekPosition(ExtractorInput input) throws IOException {
        switch (state) {
            case STATE_INITIAL:
                pageStart = input.getPosition();
                state = STATE_READ_HEADER;
                // 65307 is the maximum size of an Ogg page.
                long lastPageSearchPosition = payloadEndPosition - 65307L;
                // When the payload is too short for the jump there is no return, so the case falls
                // through and reads the last page from the current position.
                if (lastPageSearchPosition > pageStart) {
                    return lastPageSearchPosition;
                }
                // There are not enough pages, read the last page directly.
            case STATE_READ_HEADER:
                totalGranules = readLastPageGranule(input);
                state = STATE_END;
                // Sends the caller back to where probing began; STATE_END then makes calls return
                // -1 until startSeek.
                return pageStart;
            case STATE_SEEK:
                long position = getNextSeekPosition(input);
                if (position != -1) {
                    return position;
                }
                state = STATE_SEARCH_DONE;
                // Fall through to skip to the target page.
            case STATE_SEARCH_DONE:
                skipPagesBeforeTarget(input);
                state = STATE_END;
                // Encoding as -(granule + 2) keeps the result apart from -1 for non-negative
                // granules; granule 0 gives -2.
                return -(lowGranule + 2);
            case STATE_END:
                // Do nothing.
                return -1;
            default:
                throw new IllegalStateException();
        }
    }

    @VisibleForTesting
    public long readLastPageGranule(ExtractorInput input) throws IOException {
        pageHeader.reset();
        if (!pageHeader.skipToNextPage(input)) {
            throw new EOFException();
        }
        pageHeader.populate(input, /* quiet= */ false);
        input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
        long granule = pageHeader.granule;
        // Steps page by page until the end-of-stream flag (0x04) is set, no page follows, a page
        // starts at or past payloadEndPosition, or a quiet read or skip fails; granule holds the
        // last page fully skipped.
        while ((pageHeader.flags & 0x04) != 0x04
                && pageHeader.skipToNextPage(input)
                && input.getPosition() < payloadEndPosition
                && pageHeader.populate(input, /* quiet= */ true)
                && ExtractorUtil.skipFully(input, pageHeader.headerSize + pageHeader.bodySize)) {
            granule = pageHeader.granule;
        }
        return granule;
    }

    @Override
    public void startSeek(long timeUs) {
        // The argument is clamped directly into granules 0..totalGranules-1, and the bounds reset
        // to the whole payload, so each seek starts a fresh search.
        targetGranule = BitUtils.clamp(timeUs, 0, totalGranules - 1);
        state = STATE_SEEK;
        lowPosition = payloadStartPosition;
        highPosition = payloadEndPosition;
        lowGranule = 0;
        highGranule = totalGranules;
    }

    public final class OggSeekMap implements SeekMap {

        private OggSeekMap() {
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public SeekPointPair getSeekPoints(long timeUs) {
            long granule = OggSeeker.this.pageReader.getPositionForTime(timeUs);
            // E.g. start 1000, end 1001000, granule 240000 of 480000 gives 1000 + 500000 - 30000 =
            // 471000 before clamping; totalGranules is non-zero because createSeekMap builds this
            // map only then.
            long approxBytePosition =
                    payloadStartPosition
                            + ((granule * (payloadEndPosition - payloadStartPosition)) / totalGranules)
                            - PREROLL;
            approxBytePosition = BitUtils.clamp(
                    approxBytePosition, payloadStartPosition, payloadEndPosition - 1);
            return new SeekPointPair(
                    new TimePosition(
                            timeUs,
                            approxBytePosition));
        }

        @Override
        public long getDurationUs() {
            return OggSeeker.this.pageReader.granuleToTimeUs(totalGranules);
        }
    }
}
