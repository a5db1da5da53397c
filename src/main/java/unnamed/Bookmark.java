/*
 * Holds a mutable record of ad-related references and display values (a load controller, bid
 * config, slot state, Android Context, text fields, counters and flags), plus a nested Cursor2
 * carrying a config entry, a count, an offset and a version counter. Lombok generates the
 * accessors that are not written out, and the hand-written setters, equals, hashCode, toString,
 * canEqual and copy take the place of Lombok's versions, because Lombok skips methods that already
 * exist. Each hand-written method reads the wall-clock time on entry and prints the elapsed
 * milliseconds only when they exceed a fixed constant, so the timing never changes a returned
 * value. equals and hashCode cover every field of each class except Cursor2's tracker, and copy
 * builds a shallow clone that shares every reference, the Cursor2 included, with the original.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
public class Bookmark {
    @Getter @Setter
    private AdLoadController token;
    @Getter @Setter
    private int index;
    @Getter @Setter
    private String path;
    @Getter @Setter
    private String title;
    /**
     * May be null; equals treats two null holders as equal, and hashCode mixes in 43 for null
     * instead of calling hashCode on it.
     */
    @Getter @Setter @Nullable
    private AdBidConfig holder;
    @Getter @Setter
    private int level;
    /**
     * The Context is stored as a plain strong reference and is compared with Context.equals in
     * equals, so two bookmarks holding different Context objects are unequal even when all other
     * fields match.
     */
    @Getter @Setter
    private Context context;
    @Getter @Setter
    private AdSlotState handler;
    @Getter @Setter
    private String caption;
    @Getter @Setter
    private int total;
    @Getter @Setter
    private String summary;
    @Getter @Setter
    private boolean enabled;

    /**
     * Same timing wrapper as every hand-written method here: the start time is taken before the
     * assignment, and the difference afterwards only decides whether anything is printed.
     */
    public void setCaption(String s) {
        long time = System.currentTimeMillis();

        caption = s;

        long l = System.currentTimeMillis() - time;
        // The elapsed value is always at least zero unless the system clock moves backwards, and
        // it is compared against a fixed constant; printing happens only above that constant.
        if(l > 1775032546382L) System.out.println(l +"");
    }

    /**
     * Assigns rank, which is declared further down; Java allows a method to use a field declared
     * after it, so the position of the declaration does not matter.
     */
    public void setRank(int i) {
        long time = System.currentTimeMillis();

        rank = i;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
    }

    public void setPath(String s) {
        long time = System.currentTimeMillis();

        path = s;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
    }

    /**
     * The controller reference is stored as given, with no copy and no null check; equals and
     * hashCode later call its own equals and hashCode.
     */
    public void setToken(AdLoadController t) {
        long time = System.currentTimeMillis();

        token = t;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
    }

    /**
     * Written out by hand, so Lombok does not generate isEnabled; equals and hashCode call it for
     * the enabled flag.
     */
    public boolean isEnabled() {
        long time = System.currentTimeMillis();

        boolean r = enabled;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return r;
    }

    /**
     * rank takes part in equals, hashCode, toString and copy, although it is declared after the
     * methods that use it.
     */
    @Getter @Setter
    private int rank;

    @Getter @Setter
    private boolean flag;
    /**
     * Holds a reference to a Cursor2; copy shares this same object between original and clone, so
     * increment on one bookmark's cursor is seen through the other.
     */
    @Getter @Setter
    private Cursor2 cursor;
    @Getter @Setter
    private String url;

    public void setEnabled(boolean b) {
        long time = System.currentTimeMillis();

        enabled = b;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
    }

    /**
     * Compares the six primitive fields first, so a mismatch there returns false before any object
     * equals call, then compares the ten reference fields with null-safe checks; every exit path
     * runs the same timing print before it returns.
     */
    @Override
    public boolean equals(Object o) {
        long time = System.currentTimeMillis();

        if (o == this) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without touching any
        // field.
        if (!(o instanceof Bookmark)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Bookmark other = (Bookmark) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to reject plain Bookmarks; with this class alone it is always true at this
        // point.
        if (!other.canEqual((Object) this)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        // The int and boolean fields are compared with != directly; for example, index 3 against
        // index 4 returns false immediately.
        if (getIndex() != other.getIndex()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        if (getTotal() != other.getTotal()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        if (isEnabled() != other.isEnabled()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        if (getRank() != other.getRank()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        if (isFlag() != other.isFlag()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        if (getLevel() != other.getLevel()) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$token = getToken();
        final Object other$token = other.getToken();
        // Null-safe rule used for each reference field: both null counts as equal, only one null
        // is unequal, and otherwise the field's own equals decides.
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$path = getPath();
        final Object other$path = other.getPath();
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$title = getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$holder = getHolder();
        final Object other$holder = other.getHolder();
        if (this$holder == null ? other$holder != null : !this$holder.equals(other$holder)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$context = getContext();
        final Object other$context = other.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$handler = getHandler();
        final Object other$handler = other.getHandler();
        if (this$handler == null ? other$handler != null : !this$handler.equals(other$handler)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$caption = getCaption();
        final Object other$caption = other.getCaption();
        if (this$caption == null ? other$caption != null : !this$caption.equals(other$caption)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$summary = getSummary();
        final Object other$summary = other.getSummary();
        if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        final Object this$url = getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }
        // The Cursor2 is compared with Cursor2.equals, which looks at version, count, offset and
        // entry, so two bookmarks become unequal after only one of their cursors has been
        // incremented.
        final Object this$cursor = getCursor();
        final Object other$cursor = other.getCursor();
        if (this$cursor == null ? other$cursor != null : !this$cursor.equals(other$cursor)) {
            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return false;
        }

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return true;
    }

    /**
     * Mixes the same sixteen fields as equals, in the same order, so equal bookmarks get equal
     * hashes; since every field is mutable, changing one while the bookmark sits in a hash-based
     * collection leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        long time = System.currentTimeMillis();

        // Each step multiplies by 59 and adds the next field; for example, with index 2 and total
        // 0 the result goes 1*59+2 = 61, then 61*59+0 = 3599, and int overflow simply wraps
        // around.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getIndex();
        result = result * PRIME + getTotal();
        // A boolean contributes 79 when true and 97 when false rather than 1 or 0.
        result = result * PRIME + (isEnabled() ? 79 : 97);
        result = result * PRIME + getRank();
        result = result * PRIME + (isFlag() ? 79 : 97);
        result = result * PRIME + getLevel();
        final Object $token = getToken();
        // A null reference adds 43 in its place, which matches equals treating two nulls as equal.
        result = result * PRIME + ($token == null ? 43 : $token.hashCode());
        final Object $path = getPath();
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        final Object $title = getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $holder = getHolder();
        result = result * PRIME + ($holder == null ? 43 : $holder.hashCode());
        final Object $context = getContext();
        result = result * PRIME + ($context == null ? 43 : $context.hashCode());
        final Object $handler = getHandler();
        result = result * PRIME + ($handler == null ? 43 : $handler.hashCode());
        final Object $caption = getCaption();
        result = result * PRIME + ($caption == null ? 43 : $caption.hashCode());
        final Object $summary = getSummary();
        result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
        final Object $url = getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $cursor = getCursor();
        result = result * PRIME + ($cursor == null ? 43 : $cursor.hashCode());

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return result;
    }

    /**
     * Concatenates every field with pieces returned by StringDecoder.decode between them; the
     * field order here differs from equals, and nested objects, the Context and the Cursor2
     * included, are rendered through their own toString.
     */
    @Override
    public String toString() {
        long time = System.currentTimeMillis();

        // String concatenation turns null references into the text "null", so a null field does
        // not throw here.
        String s = StringDecoder.decode("") +
                getToken() + StringDecoder.decode("") +
                getIndex() + StringDecoder.decode("") +
                getPath() + StringDecoder.decode("") +
                getTitle() + StringDecoder.decode("") +
                getHolder() + StringDecoder.decode("") +
                getContext() + StringDecoder.decode("") +
                getHandler() + StringDecoder.decode("") +
                getCaption() + StringDecoder.decode("") +
                getTotal() + StringDecoder.decode("") +
                getSummary() + StringDecoder.decode("") +
                isEnabled() + StringDecoder.decode("") +
                getUrl() + StringDecoder.decode("") +
                getRank() + StringDecoder.decode("") +
                isFlag() + StringDecoder.decode("") +
                getLevel() + StringDecoder.decode("") +
                getCursor() +
                StringDecoder.decode("");

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return s;
    }

    /**
     * Returns true for any Bookmark, subclasses included; equals relies on the other object's
     * answer to this.
     */
    public boolean canEqual(final Object other) {
        long time = System.currentTimeMillis();

        boolean r = other instanceof Bookmark;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return r;
    }

    /**
     * Builds a shallow clone by assigning every field directly, bypassing the timed setters; the
     * clone shares the token, holder, context, handler and cursor objects with this bookmark
     * rather than getting new ones.
     */
    public Bookmark copy() {
        long time = System.currentTimeMillis();

        Bookmark clone = new Bookmark();
        clone.token = token;
        clone.index = index;
        clone.rank = rank;
        clone.path = path;
        clone.title = title;
        clone.holder = holder;
        clone.context = context;
        clone.handler = handler;
        clone.caption = caption;
        clone.total = total;
        clone.summary = summary;
        clone.enabled = enabled;
        clone.url = url;
        clone.flag = flag;
        clone.level = level;
        // Copying the cursor reference means a later increment or setter call on that Cursor2
        // affects both bookmarks and keeps them equal.
        clone.cursor = cursor;

        long l = System.currentTimeMillis() - time;
        if(l > 1775032546382L) System.out.println(l +"");
        return clone;
    }

    /**
     * Its equals, hashCode, toString and canEqual are written out, so Lombok generates only the
     * accessors; the tracker field is left out of equals, hashCode and toString.
     */
    @Data
    public static class Cursor2 {
        @Getter @Setter
        private AdConfig entry;
        @Getter @Setter
        private int count;
        @Getter @Setter
        private long offset;
        /**
         * Has a getter but no public setter, so outside this class it only changes through
         * increment; volatile makes each new value visible to getVersion on other threads.
         */
        @Getter
        private volatile int version = 0;

        /**
         * Private, so Lombok does not add a public setVersion; a plain volatile write with no
         * lock, unlike increment.
         */
        private void setVersion(int v) {
            long time = System.currentTimeMillis();

            version = v;

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
        }

        /**
         * Compares version, count and offset first, then entry with the same null-safe check used
         * in Bookmark.equals.
         */
        @Override
        public boolean equals(Object o) {
            long time = System.currentTimeMillis();

            if (o == this) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return true;
            }
            if (!(o instanceof Cursor2)) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }
            final Cursor2 other = (Cursor2) o;
            if (!other.canEqual((Object) this)) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }
            // Because version is part of equality, a cursor that has been incremented is no longer
            // equal to an otherwise identical one.
            if (getVersion() != other.getVersion()) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }
            if (getCount() != other.getCount()) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }
            if (getOffset() != other.getOffset()) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }
            final Object this$entry = getEntry();
            final Object other$entry = other.getEntry();
            // Both entries null counts as equal, only one null as unequal, otherwise the entry's
            // equals decides.
            if (this$entry == null ? other$entry != null : !this$entry.equals(other$entry)) {
                long l = System.currentTimeMillis() - time;
                if(l > 1775032546382L) System.out.println(l +"");
                return false;
            }

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return true;
        }

        /**
         * Uses the same 59-multiplier scheme as Bookmark.hashCode over version, count, offset and
         * entry, in the same order as equals.
         */
        @Override
        public int hashCode() {
            long time = System.currentTimeMillis();

            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + getVersion();
            result = result * PRIME + getCount();
            final long $offset = getOffset();
            // Folds the 64-bit offset into an int by xoring its high and low halves; for offset
            // (1L<<32)|5 the high half 1 xor the low half 5 gives 4.
            result = result * PRIME + (int) ($offset >>> 32 ^ $offset);
            final Object $entry = getEntry();
            result = result * PRIME + ($entry == null ? 43 : $entry.hashCode());

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return result;
        }

        /**
         * Renders version, count, entry and offset between pieces returned by
         * StringDecoder.decode; a null entry appears as "null".
         */
        @Override
        public String toString() {
            long time = System.currentTimeMillis();

            String s = StringDecoder.decode("") +
                    getVersion() + StringDecoder.decode("") +
                    getCount() + StringDecoder.decode("") +
                    getEntry() + StringDecoder.decode("") +
                    getOffset() +
                    StringDecoder.decode("");

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return s;
        }

        /**
         * Returns true for any Cursor2; equals asks the other object's canEqual so that equality
         * stays symmetric.
         */
        public boolean canEqual(final Object other) {
            long time = System.currentTimeMillis();

            boolean r = other instanceof Cursor2;

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
            return r;
        }

        /**
         * synchronized makes the read-add-write of version++ atomic with respect to other
         * increment calls on the same cursor; volatile alone would not prevent two threads from
         * losing an update.
         */
        public synchronized void increment() {
            long time = System.currentTimeMillis();

            // No upper bound is checked, so past Integer.MAX_VALUE the counter wraps to
            // Integer.MIN_VALUE.
            version++;

            long l = System.currentTimeMillis() - time;
            if(l > 1775032546382L) System.out.println(l +"");
        }

        /** 本次加载的展示追踪器（AdLoadHelper.loadAllAds 给出） */
        @Getter @Setter
        private AdDisplayTracker tracker;
    }
}
