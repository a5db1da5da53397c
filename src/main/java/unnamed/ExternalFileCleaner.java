/*
 * Deletes the plain files directly inside the app-specific external Pictures, Movies and Music
 * folders, or inside one given folder, and reports each path that was actually removed. The public
 * entry points only choose flags for two private workers: clearExternalFiles walks all three media
 * folders, and clearMediaTypeInternal walks one folder chosen by the media type. After each
 * successful delete, the path goes either to a MediaScanHelper built on the UI thread (async mode)
 * or to the optional callback, never both. Subfolders, and files that fail to delete, are left
 * alone and are not reported.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.File;

/**
 * Every member is static and the class keeps no fields, so separate calls share nothing but the
 * file system.
 */
public class ExternalFileCleaner {
    /**
     * Clears the Movies and Music folders as well as Pictures; with async off and no callback, the
     * deleted paths are not reported anywhere.
     */
    public static void clearPictures(Context context) {
        clearExternalFiles(context, false, null);
    }

    /**
     * Synchronous single-folder clear in which each deleted path is passed to callback, which may
     * be null.
     */
    public static void clearMediaType(Context context, int mediaType, Callback6<String> callback) {
        clearMediaTypeInternal(context, mediaType, false, callback);
    }

    /**
     * Only the media scan moves to the UI thread; the deletes themselves still run on the calling
     * thread before this method returns.
     */
    public static void clearPicturesAsync(Context context) {
        clearExternalFiles(context, true, null);
    }

    /**
     * Deletes the plain files in directoryPath without reporting them.
     */
    public static void clearDirectory(String directoryPath) {
        clearDirectoryCallback(directoryPath, null);
    }

    /**
     * Deletes on the caller's thread, then queues one MediaScanHelper per removed file on the UI
     * thread.
     */
    public static void clearMediaTypeAsync(Context context, int mediaType) {
        clearMediaTypeInternal(context, mediaType, true, null);
    }

    /**
     * In async mode the callback argument is never used, because that branch hands each path to
     * MediaScanHelper instead.
     */
    private static void clearExternalFiles(final Context context, boolean useAsync, Callback6<String> callback) {
        // getExternalFilesDir can return null when shared storage is unavailable; that folder is
        // then skipped and the next one is still tried.
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir != null) {
            // listFiles returns null if the folder cannot be listed, so an unreadable folder is
            // skipped instead of failing.
            File[] files = picturesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // isFile keeps subfolders out, and because delete sits inside the condition,
                    // only files that were really removed are reported.
                    if (file.isFile() && file.delete()) {
                        if (useAsync) {
                            // The enhanced-for variable file is effectively final, so each posted
                            // Runnable captures its own path.
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MediaScanHelper(context, file.getAbsolutePath());
                                }
                            });
                        } else if (callback != null) {
                            callback.onCallback(file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // Same pass for the Movies folder, reached even when Pictures was null or empty.
        File moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (moviesDir != null) {
            File[] files = moviesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.delete()) {
                        if (useAsync) {
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MediaScanHelper(context, file.getAbsolutePath());
                                }
                            });
                        } else if (callback != null) {
                            callback.onCallback(file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // Same pass for the Music folder, which only this three-folder worker clears.
        File musicDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (musicDir != null) {
            File[] files = musicDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.delete()) {
                        if (useAsync) {
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MediaScanHelper(context, file.getAbsolutePath());
                                }
                            });
                        } else if (callback != null) {
                            callback.onCallback(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * A null directoryPath makes the File constructor throw NullPointerException; a path that is
     * missing or not a folder makes listFiles return null, so nothing happens.
     */
    public static void clearDirectoryCallback(String directoryPath, Callback6<String> callback) {
        File directory = new File(directoryPath);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only top-level files are deleted, and the callback, if given, receives each
                // removed file's absolute path in listing order.
                if (file.isFile() && file.delete()) {
                    if (callback != null) {
                        callback.onCallback(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * mediaType picks the folder: a value equal to MediaType2.imageType() targets Pictures, and
     * every other value targets Movies, so Music is never cleared here.
     */
    private static void clearMediaTypeInternal(final Context context, int mediaType, boolean useAsync, Callback6<String> callback) {
        File mediaDir = context.getExternalFilesDir(
                mediaType == MediaType2.imageType() ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES
        );
        if (mediaDir != null) {
            File[] files = mediaDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.delete()) {
                        if (useAsync) {
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new MediaScanHelper(context, file.getAbsolutePath());
                                }
                            });
                        } else if (callback != null) {
                            callback.onCallback(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronous clear of all three media folders that reports each deleted path to callback.
     */
    public static void clearExternalFilesWithCallback(Context context, Callback6<String> callback) {
        clearExternalFiles(context, false, callback);
    }

    /**
     * Single-folder clear with neither a media scan nor a callback.
     */
    public static void clearMediaTypeSilently(Context context, int mediaType) {
        clearMediaTypeInternal(context, mediaType, false, null);
    }
}
