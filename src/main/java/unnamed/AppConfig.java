/*
 * Holds a mutable configuration record whose bean fields get value-based equals, hashCode and
 * toString, plus a nested ConfigEntry value type and a Builder for a second, separate group of
 * start-up fields. Getters and setters move single values in and out. The three value methods read
 * every bean field through those getters, so equality, hash and text form follow the current field
 * values. The bundle field links the two types: AppConfig hands comparison, hashing and text of it
 * to ConfigEntry, which compares its string array element by element. Builder writes the start-up
 * fields straight into one AppConfig and returns that same instance, and those fields take no part
 * in equals, hashCode or toString. The bean getters and setters, canEqual, isVersionZero and the
 * value methods of both types read System.currentTimeMillis on entry and print the elapsed
 * milliseconds to standard output when it exceeds a fixed constant.
 */
package unnamed;

import java.util.Arrays;

public class AppConfig {
    /**
     * Compared first in equals and folded first into hashCode; isVersionZero reads this field
     * directly rather than through getVersion.
     */
    private int version;

    /**
     * The six string fields path, owner, label, title, host and token are stored exactly as their
     * setters receive them, null or empty included, and equals treats two nulls as a match.
     */
    private String path;
    private String owner;
    /**
     * Plain int with no range check in setPort; negative values and values above 65535 are stored,
     * compared and hashed like any other.
     */
    private int port;

    private String host;
    private String label;
    private String title;
    private String token;
    /**
     * Compared through ConfigEntry.equals and hashed through ConfigEntry.hashCode, so editing the
     * entry's fields after it is set also changes this config's equality and hash.
     */
    private ConfigEntry bundle;
    /**
     * The explicit false matches the boolean default; hashCode maps false to 97 and true to 79.
     */
    private boolean enabled = false;

    /**
     * Leaves every field at its default, so a new instance has version 0, port 0, enabled false
     * and all references null; Builder uses this constructor for the one instance it fills.
     */
    public AppConfig() {
    }


    /**
     * Goes from the cheapest checks to the costliest: identity, type, canEqual, then the
     * primitives version, port and enabled, then path, owner, label, title, host, token and
     * bundle, returning false at the first mismatch. The start-up fields type, appId, channel,
     * appVersion and secret are not compared, so two configs with the same bean fields but
     * different start-up values are equal.
     */
    @Override
    public boolean equals(final Object o) {
        // Start time for the elapsed check that is repeated before every return, so each exit
        // measures exactly the work done up to that exit.
        final long start = System.currentTimeMillis();
        // Same reference: equal without reading any field.
        if (o == this) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // Also rejects null, since instanceof is false for a null reference.
        if (!(o instanceof AppConfig)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final AppConfig other = (AppConfig) o;
        // Asks the other object whether it accepts this one; a subclass that overrides canEqual to
        // demand its own type makes the comparison fail from either side, which keeps equals
        // symmetric.
        if (!other.canEqual(this)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // The primitive fields are compared with != before any string, so a cheap difference ends
        // the check early.
        if (this.getVersion() != other.getVersion()) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (this.getPort() != other.getPort()) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Null-safe test, repeated for every reference field below: two nulls match, null against
        // non-null fails, otherwise equals decides. For example, path "a" against "a" passes, and
        // "a" against null fails.
        final Object this$path = this.getPath();
        final Object other$path = other.getPath();
        if (this$path == null) {
            if (other$path != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$path.equals(other$path)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final Object this$owner = this.getOwner();
        final Object other$owner = other.getOwner();
        if (this$owner == null) {
            if (other$owner != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$owner.equals(other$owner)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final Object this$label = this.getLabel();
        final Object other$label = other.getLabel();
        if (this$label == null) {
            if (other$label != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$label.equals(other$label)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null) {
            if (other$title != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$title.equals(other$title)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final Object this$host = this.getHost();
        final Object other$host = other.getHost();
        if (this$host == null) {
            if (other$host != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$host.equals(other$host)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        final Object this$token = this.getToken();
        final Object other$token = other.getToken();
        if (this$token == null) {
            if (other$token != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$token.equals(other$token)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Calls ConfigEntry.equals, which goes on to compare the two entries' item arrays element
        // by element.
        final Object this$bundle = this.getBundle();
        final Object other$bundle = other.getBundle();
        if (this$bundle == null) {
            if (other$bundle != null) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (!this$bundle.equals(other$bundle)) {
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Reached only when all ten fields matched.
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return true;
    }


    /**
     * Folds the same ten fields as equals, in the same order, into an int with multiplier 59, so
     * equal configs give equal hashes. Trace for a new instance: 1*59+0 = 59 for version, 59*59+0
     * = 3481 for port, 3481*59+97 = 205476 for enabled false, 205476*59+43 = 12123127 for a null
     * path. From the label step on, the product leaves int range and wraps, as Java int arithmetic
     * does without error.
     */
    @Override
    public int hashCode() {
        final long start = System.currentTimeMillis();
        int result = 1;
        result = result * 59 + this.getVersion();
        result = result * 59 + this.getPort();
        // Two different constants for the two boolean states, so flipping enabled changes this
        // step's contribution.
        result = result * 59 + (this.isEnabled() ? 79 : 97);
        final Object $path = this.getPath();
        // A null reference adds the constant 43 instead of calling hashCode, so null fields cannot
        // throw here.
        result = result * 59 + (($path == null) ? 43 : $path.hashCode());
        final Object $owner = this.getOwner();
        result = result * 59 + (($owner == null) ? 43 : $owner.hashCode());
        final Object $label = this.getLabel();
        result = result * 59 + (($label == null) ? 43 : $label.hashCode());
        final Object $title = this.getTitle();
        result = result * 59 + (($title == null) ? 43 : $title.hashCode());
        final Object $host = this.getHost();
        result = result * 59 + (($host == null) ? 43 : $host.hashCode());
        final Object $token = this.getToken();
        result = result * 59 + (($token == null) ? 43 : $token.hashCode());
        final Object $bundle = this.getBundle();
        // Hashes the entry by value; if the entry changes while this config is a key in a
        // hash-based collection, the stored hash no longer matches the new one.
        result = result * 59 + (($bundle == null) ? 43 : $bundle.hashCode());
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Interleaves eleven text pieces, part0 to part10, with ten field values, one piece before
     * each value and one after the last. String concatenation writes null fields as "null", the
     * bundle through ConfigEntry.toString, and enabled as true or false. Builder's start-up fields
     * do not appear in the result.
     */
    @Override
    public String toString() {
        final long start = System.currentTimeMillis();
        // StringDecoder.decode is called once per piece on every toString call, each just before
        // the value it precedes.
        final String part0 = StringDecoder.decode("");
        final int versionValue = this.getVersion();
        final String part1 = StringDecoder.decode("");
        final String pathValue = this.getPath();
        final String part2 = StringDecoder.decode("");
        final String ownerValue = this.getOwner();
        final String part3 = StringDecoder.decode("");
        final int portValue = this.getPort();
        final String part4 = StringDecoder.decode("");
        final String labelValue = this.getLabel();
        final String part5 = StringDecoder.decode("");
        final String titleValue = this.getTitle();
        final String part6 = StringDecoder.decode("");
        final String hostValue = this.getHost();
        final String part7 = StringDecoder.decode("");
        final String tokenValue = this.getToken();
        final String part8 = StringDecoder.decode("");
        final ConfigEntry bundleValue = this.getBundle();
        final String part9 = StringDecoder.decode("");
        final boolean enabledValue = this.isEnabled();
        final String part10 = StringDecoder.decode("");
        // The output order is fixed here and differs from the order equals and hashCode use,
        // because enabled comes last instead of third.
        final String result = part0 + versionValue + part1 + pathValue + part2 + ownerValue + part3 + portValue + part4 + labelValue + part5 + titleValue + part6 + hostValue + part7 + tokenValue + part8 + bundleValue + part9 + enabledValue + part10;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Assigns without validation, as every bean setter here does; the assignment sits between the
     * start time and the elapsed check.
     */
    public void setHost(final String host) {
        final long start = System.currentTimeMillis();
        this.host = host;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True for any AppConfig, subclasses included, and false for null. equals calls it on the
     * other object, so a subclass can override it to refuse equality with plain AppConfig
     * instances.
     */
    public boolean canEqual(final Object other) {
        final long start = System.currentTimeMillis();
        final boolean _res = other instanceof AppConfig;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return _res;
    }

    /**
     * Each getter copies the field into a local before the elapsed check, so it returns the value
     * read at entry although the timing work runs between the read and the return.
     */
    public String getLabel() {
        final long start = System.currentTimeMillis();
        final String label = this.label;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return label;
    }

    public int getPort() {
        final long start = System.currentTimeMillis();
        final int port = this.port;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return port;
    }

    public String getHost() {
        final long start = System.currentTimeMillis();
        final String host = this.host;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return host;
    }

    public void setOwner(final String owner) {
        final long start = System.currentTimeMillis();
        this.owner = owner;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    public void setEnabled(final boolean enabled) {
        final long start = System.currentTimeMillis();
        this.enabled = enabled;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the stored entry itself, so changes made through the returned reference alter this
     * config's equality, hash and text.
     */
    public ConfigEntry getBundle() {
        final long start = System.currentTimeMillis();
        final ConfigEntry bundle = this.bundle;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return bundle;
    }

    /**
     * True for a new instance, because the constructor leaves version at 0; any other int,
     * negative included, gives false.
     */
    public boolean isVersionZero() {
        final long start = System.currentTimeMillis();
        final boolean _res = this.version == 0;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return _res;
    }

    public String getPath() {
        final long start = System.currentTimeMillis();
        final String path = this.path;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return path;
    }

    public void setLabel(final String label) {
        final long start = System.currentTimeMillis();
        this.label = label;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stored as given, with no masking; toString writes the token in clear between host and
     * bundle.
     */
    public void setToken(final String token) {
        final long start = System.currentTimeMillis();
        this.token = token;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    public String getToken() {
        final long start = System.currentTimeMillis();
        final String token = this.token;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return token;
    }

    /**
     * Keeps the caller's reference rather than a copy, so caller and config share one entry.
     */
    public void setBundle(final ConfigEntry bundle) {
        final long start = System.currentTimeMillis();
        this.bundle = bundle;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    public int getVersion() {
        final long start = System.currentTimeMillis();
        final int version = this.version;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return version;
    }

    public String getOwner() {
        final long start = System.currentTimeMillis();
        final String owner = this.owner;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return owner;
    }

    public void setTitle(final String title) {
        final long start = System.currentTimeMillis();
        this.title = title;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Accepts any int, with no range check.
     */
    public void setPort(final int port) {
        final long start = System.currentTimeMillis();
        this.port = port;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    public void setPath(final String path) {
        final long start = System.currentTimeMillis();
        this.path = path;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    public String getTitle() {
        final long start = System.currentTimeMillis();
        final String title = this.title;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return title;
    }

    /**
     * Changes the int version that equals compares and isVersionZero tests, not the start-up
     * appVersion string that Builder sets.
     */
    public void setVersion(final int version) {
        final long start = System.currentTimeMillis();
        this.version = version;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns false until setEnabled(true) is called; equals, hashCode and toString all read it
     * through here.
     */
    public boolean isEnabled() {
        final long start = System.currentTimeMillis();
        final boolean enabled = this.enabled;
        final long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032546208L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * Value type with six string fields, a string array and an int, using the same getter, setter
     * and timing pattern as the outer class. The class is final, so no subclass exists and its
     * equals needs no canEqual step.
     */
    public static final class ConfigEntry {
        private String alias;
        private String source;
        private String mode;
        private String hint;
        private String note;
        private String target;
        /**
         * Held by reference; equals, hashCode and toString use the deep Arrays helpers, so element
         * contents count, not array identity.
         */
        private String[] items;
        /**
         * Compared first in equals and folded first into hashCode.
         */
        private int count;

        /**
         * Order: identity, type, count, then alias, source, mode, hint, note and target with the
         * same null-safe rule as the outer equals, and finally items.
         */
        @Override
        public boolean equals(final Object o) {
            final long start = System.currentTimeMillis();
            if (o == this) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
            // Also rejects null, since instanceof is false for a null reference.
            if (!(o instanceof ConfigEntry)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final ConfigEntry other = (ConfigEntry) o;
            // The int field is compared before the strings and the array, so a count difference
            // ends the check without touching them.
            if (this.getCount() != other.getCount()) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$alias = this.getAlias();
            final Object other$alias = other.getAlias();
            if (this$alias == null) {
                if (other$alias != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$alias.equals(other$alias)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$source = this.getSource();
            final Object other$source = other.getSource();
            if (this$source == null) {
                if (other$source != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$source.equals(other$source)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$mode = this.getMode();
            final Object other$mode = other.getMode();
            if (this$mode == null) {
                if (other$mode != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$mode.equals(other$mode)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$hint = this.getHint();
            final Object other$hint = other.getHint();
            if (this$hint == null) {
                if (other$hint != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$hint.equals(other$hint)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$note = this.getNote();
            final Object other$note = other.getNote();
            if (this$note == null) {
                if (other$note != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$note.equals(other$note)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final Object this$target = this.getTarget();
            final Object other$target = other.getTarget();
            if (this$target == null) {
                if (other$target != null) {
                    final long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1775032546208L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
            } else if (!this$target.equals(other$target)) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            // Arrays.deepEquals treats two null arrays as equal and a null against a non-null
            // array as different; otherwise it compares lengths, then each element in order. For
            // example, {"a","b"} matches {"a","b"} but not {"b","a"} or {"a"}.
            if (!Arrays.deepEquals(this.getItems(), other.getItems())) {
                final long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032546208L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return true;
        }


        /**
         * Same scheme as the outer hashCode, over count, the six strings and items in equals
         * order, so equal entries hash alike. For a new entry: 1*59+0 = 59 for count, then
         * 59*59+43 = 3524 for the null alias.
         */
        @Override
        public int hashCode() {
            final long start = System.currentTimeMillis();
            int result = 1;
            result = result * 59 + this.getCount();
            final Object $alias = this.getAlias();
            result = result * 59 + (($alias == null) ? 43 : $alias.hashCode());
            final Object $source = this.getSource();
            result = result * 59 + (($source == null) ? 43 : $source.hashCode());
            final Object $mode = this.getMode();
            result = result * 59 + (($mode == null) ? 43 : $mode.hashCode());
            final Object $hint = this.getHint();
            result = result * 59 + (($hint == null) ? 43 : $hint.hashCode());
            final Object $note = this.getNote();
            result = result * 59 + (($note == null) ? 43 : $note.hashCode());
            final Object $target = this.getTarget();
            result = result * 59 + (($target == null) ? 43 : $target.hashCode());
            // Arrays.deepHashCode gives 0 for a null array and otherwise depends on element
            // contents, which matches the deepEquals test in equals.
            result = result * 59 + Arrays.deepHashCode(this.getItems());
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return result;
        }


        /**
         * Same interleaving as the outer toString: pieces part0 to part8 around alias, count,
         * source, mode, hint, note, target and items. Count comes second here, although equals and
         * hashCode take it first.
         */
        @Override
        public String toString() {
            final long start = System.currentTimeMillis();
            final String part0 = StringDecoder.decode("");
            final String aliasValue = this.getAlias();
            final String part1 = StringDecoder.decode("");
            final int countValue = this.getCount();
            final String part2 = StringDecoder.decode("");
            final String sourceValue = this.getSource();
            final String part3 = StringDecoder.decode("");
            final String modeValue = this.getMode();
            final String part4 = StringDecoder.decode("");
            final String hintValue = this.getHint();
            final String part5 = StringDecoder.decode("");
            final String noteValue = this.getNote();
            final String part6 = StringDecoder.decode("");
            final String targetValue = this.getTarget();
            final String part7 = StringDecoder.decode("");
            // deepToString lists the array's elements in square brackets, or gives "null" for a
            // null array, instead of the array's identity text.
            final String s = Arrays.deepToString(this.getItems());
            final String part8 = StringDecoder.decode("");
            final String result = part0 + aliasValue + part1 + countValue + part2 + sourceValue + part3 + modeValue + part4 + hintValue + part5 + noteValue + part6 + targetValue + part7 + s + part8;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public String getMode() {
            final long start = System.currentTimeMillis();
            final String mode = this.mode;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return mode;
        }

        /**
         * Returns the stored array itself, so writing into it changes this entry's equality, hash
         * and text.
         */
        public String[] getItems() {
            final long start = System.currentTimeMillis();
            final String[] items = this.items;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return items;
        }

        public String getTarget() {
            final long start = System.currentTimeMillis();
            final String target = this.target;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return target;
        }

        public int getCount() {
            final long start = System.currentTimeMillis();
            final int count = this.count;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return count;
        }

        public void setAlias(final String alias) {
            final long start = System.currentTimeMillis();
            this.alias = alias;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public void setCount(final int count) {
            final long start = System.currentTimeMillis();
            this.count = count;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public void setHint(final String hint) {
            final long start = System.currentTimeMillis();
            this.hint = hint;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public void setTarget(final String target) {
            final long start = System.currentTimeMillis();
            this.target = target;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public String getNote() {
            final long start = System.currentTimeMillis();
            final String note = this.note;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return note;
        }

        public void setMode(final String mode) {
            final long start = System.currentTimeMillis();
            this.mode = mode;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public String getSource() {
            final long start = System.currentTimeMillis();
            final String source = this.source;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return source;
        }

        public String getHint() {
            final long start = System.currentTimeMillis();
            final String hint = this.hint;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return hint;
        }

        public void setSource(final String source) {
            final long start = System.currentTimeMillis();
            this.source = source;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Keeps the caller's array without copying, so later writes by the caller show up in
         * equals, hashCode and toString.
         */
        public void setItems(final String[] items) {
            final long start = System.currentTimeMillis();
            this.items = items;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        public String getAlias() {
            final long start = System.currentTimeMillis();
            final String alias = this.alias;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
            return alias;
        }

        public void setNote(final String note) {
            final long start = System.currentTimeMillis();
            this.note = note;
            final long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1775032546208L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Leaves the six strings and items null and count 0.
         */
        public ConfigEntry() {

        }
    }

    // The app's start-up config (MainApplication): kind (0 test, 1 release), app id, channel, version, secret
    private int type;
    private String appId;
    private String channel;
    private String appVersion;
    private String secret;

    /**
     * The start-up getters read fields that only Builder sets; AppConfig has no setters and no
     * timing for them, and on an instance made with the public constructor they return 0 or null.
     */
    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returned as stored; the secret takes no part in equals, hashCode or toString.
     */
    public String getSecret() {
        return secret;
    }

    /**
     * Each setter writes straight into the config this builder owns and returns the builder for
     * chaining. Setters can be called in any order and repeated, and the last value wins.
     */
    public static class Builder {
        /**
         * Created once per builder. build hands out this same object, so every build call returns
         * the identical instance, and setters called after build still change a config that was
         * already returned.
         */
        private final AppConfig config = new AppConfig();

        public Builder setType(int pType) {
            config.type = pType;
            return this;
        }

        public Builder setAppId(String pAppId) {
            config.appId = pAppId;
            return this;
        }

        public Builder setChannel(String pChannel) {
            config.channel = pChannel;
            return this;
        }

        /**
         * Sets appVersion, the start-up version string, not the int version that
         * AppConfig.setVersion changes and equals compares.
         */
        public Builder setVersion(String pVersion) {
            config.appVersion = pVersion;
            return this;
        }

        public Builder setSecret(String pSecret) {
            config.secret = pSecret;
            return this;
        }

        /**
         * Performs no checks: start-up fields never set stay 0 or null, and the bean fields keep
         * their defaults.
         */
        public AppConfig build() {
            return config;
        }
    }
}
