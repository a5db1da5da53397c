/*
 * Static aliases over PictureSelector's SelectMimeType. ofImage, image and imageType return the
 * same value, and ofVideo and videoType return the same value, so callers may use any of them.
 */
package unnamed;

import com.luck.picture.lib.config.SelectMimeType;

/** Media kinds of the picker, in PictureSelector's values. */
public final class MediaType2 {
    private MediaType2() {
    }

    public static int ofImage() { return SelectMimeType.ofImage(); }
    public static int image() { return SelectMimeType.ofImage(); }
    public static int imageType() { return SelectMimeType.ofImage(); }
    public static int ofVideo() { return SelectMimeType.ofVideo(); }
    public static int videoType() { return SelectMimeType.ofVideo(); }
    public static int audio() { return SelectMimeType.ofAudio(); }
}
