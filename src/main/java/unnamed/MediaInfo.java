/*
 * Holds the descriptive fields of a media item, ten strings and an integer bitrate, each with a
 * getter and a setter. Each accessor reads the wall clock before and after its single field access
 * and prints the difference, followed by "ms)", when it exceeds the fixed threshold. No accessor
 * checks or changes the value.
 */
package unnamed;

// Every accessor times itself and prints the duration only above a practically unreachable threshold.
public abstract class MediaInfo {
    /**
     * String fields stay null until their setter is called, and null or empty values are stored as
     * given.
     */
    private String title;
    private String author;
    private String album;
    private String comment;
    private String encoding;
    private String language;
    private String sourceUrl;
    private String codecName;
    private String mimeType;
    private String path;
    /**
     * Stays 0 until setBitrate is called, and any int, including negatives, is accepted.
     */
    private int bitrate;

    public void setTitle(String title) {
        // The elapsed time spans only one assignment, so it is almost always 0 or a few
        // milliseconds, and the print depends solely on the threshold comparison.
        long t = System.currentTimeMillis();
        this.title = title;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            // The output carries no field name, so lines from different accessors cannot be told
            // apart.
            System.out.println(elapsed + "ms)");
        }
    }

    public String getEncoding() {
        long t = System.currentTimeMillis();
        // The field is read into a local before the second clock read, so the value returned is
        // the one seen during timing.
        String result = this.encoding;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public String getCodecName() {
        long t = System.currentTimeMillis();
        String result = this.codecName;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
    public String getSourceUrl() {
        long t = System.currentTimeMillis();
        String result = this.sourceUrl;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public void setCodecName(String codecName) {
        long t = System.currentTimeMillis();
        this.codecName = codecName;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }
    public void setMimeType(String mimeType) {
        long t = System.currentTimeMillis();
        this.mimeType = mimeType;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setEncoding(String encoding) {
        long t = System.currentTimeMillis();
        this.encoding = encoding;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Unlike the string getters, this returns a primitive, so it never yields null.
     */
    public int getBitrate() {
        long t = System.currentTimeMillis();
        int result = this.bitrate;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
    public String getComment() {
        long t = System.currentTimeMillis();
        String result = this.comment;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public void setSourceUrl(String sourceUrl) {
        long t = System.currentTimeMillis();
        this.sourceUrl = sourceUrl;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setComment(String comment) {
        long t = System.currentTimeMillis();
        this.comment = comment;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setAlbum(String album) {
        long t = System.currentTimeMillis();
        this.album = album;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setAuthor(String author) {
        long t = System.currentTimeMillis();
        this.author = author;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setLanguage(String language) {
        long t = System.currentTimeMillis();
        this.language = language;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public String getAlbum() {
        long t = System.currentTimeMillis();
        String result = this.album;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public String getPath() {
        long t = System.currentTimeMillis();
        String result = this.path;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
    public String getTitle() {
        long t = System.currentTimeMillis();
        String result = this.title;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public void setBitrate(int bitrate) {
        long t = System.currentTimeMillis();
        this.bitrate = bitrate;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setPath(String path) {
        long t = System.currentTimeMillis();
        this.path = path;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public String getMimeType() {
        long t = System.currentTimeMillis();
        String result = this.mimeType;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public String getLanguage() {
        long t = System.currentTimeMillis();
        String result = this.language;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public String getAuthor() {
        long t = System.currentTimeMillis();
        String result = this.author;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1775032546401L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
