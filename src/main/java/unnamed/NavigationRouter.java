/*
 * Opens MediaPicker with the app's image engine and reports what was picked. The pick and select
 * entries differ only in media kind, and all of them go through open. open wraps the result, the
 * requested media kind, the caller's tag and the target page class in a NavigationEvent for the
 * callback. pickMedia skips the event and hands the raw list to a LocalMediaCallback.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

/** Opens the media picker for a make page and hands the picked media on with the page to open next. */
public final class NavigationRouter {
    private NavigationRouter() {
    }

    /** What was picked (media kind, items) and for which page. */
    public static final class NavigationEvent {
        private final String tag;
        private final int mediaType;
        private final Class<?> targetClass;
        /**
         * The picker's result list is stored as it is, not as a copy.
         */
        private final ArrayList<LocalMedia> mediaList;

        public NavigationEvent(String tag, int mediaType, Class<?> targetClass, ArrayList<LocalMedia> mediaList) {
            this.tag = tag;
            this.mediaType = mediaType;
            this.targetClass = targetClass;
            this.mediaList = mediaList;
        }

        /**
         * getType, getMediaType and mediaType return the same field, as do the paired target and
         * list getters.
         */
        public String getTag() { return tag; }
        public int getType() { return mediaType; }
        public int getMediaType() { return mediaType; }
        public int mediaType() { return mediaType; }
        public Class<?> getTargetClass() { return targetClass; }
        public Class<?> targetClass() { return targetClass; }
        public ArrayList<LocalMedia> getMediaList() { return mediaList; }
        public ArrayList<LocalMedia> mediaList() { return mediaList; }
    }

    /**
     * The three image entries do exactly the same thing, and the tag comes back unchanged in the
     * event.
     */
    public static void pickImage(String tag, Context context, Class<?> target, Callback4<NavigationEvent> callback) {
        open(tag, context, MediaType2.imageType(), target, callback);
    }

    public static void pickPicture(String tag, Context context, Class<?> target, Callback4<NavigationEvent> callback) {
        open(tag, context, MediaType2.imageType(), target, callback);
    }

    public static void selectImage(String tag, Context context, Class<?> target, Callback4<NavigationEvent> callback) {
        open(tag, context, MediaType2.imageType(), target, callback);
    }

    /**
     * Same as the image entries, but with the video type.
     */
    public static void pickVideo(String tag, Context context, Class<?> target, Callback4<NavigationEvent> callback) {
        open(tag, context, MediaType2.videoType(), target, callback);
    }

    public static void selectVideo(String tag, Context context, Class<?> target, Callback4<NavigationEvent> callback) {
        open(tag, context, MediaType2.videoType(), target, callback);
    }

    /** One picture for the caller's own use. */
    public static void pickMedia(Context context, LocalMediaCallback<LocalMedia> callback) {
        MediaPicker.Companion.create(context)
                .mediaType(MediaType2.imageType())
                .imageEngine(MyImageEngine.INSTANCE.createImageEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null or empty result is reported as a cancel, so onResult only ever
                        // receives at least one item.
                        if (result == null || result.isEmpty()) callback.onCancel();
                        else callback.onResult(result);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * type goes both to the picker and into the event, so the event's media kind is the one
     * requested, not one read from the items.
     */
    private static void open(String tag, Context context, int type, Class<?> target, Callback4<NavigationEvent> callback) {
        MediaPicker.Companion.create(context)
                .mediaType(type)
                .imageEngine(MyImageEngine.INSTANCE.createImageEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Empty results are dropped and onCancel does nothing, so callback.call
                        // runs only for a non-empty pick, and the caller never hears of a cancel.
                        if (result == null || result.isEmpty()) return;
                        callback.call(new NavigationEvent(tag, type, target, result));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
