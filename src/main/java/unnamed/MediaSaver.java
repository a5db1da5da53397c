/*
 * Saves bitmaps, image files and videos to the shared gallery under DCIM and a folder named after
 * the app's package. Before Android Q it writes files straight into the public DCIM directory and
 * asks MediaScannerConnection to index them. From Q on it inserts a MediaStore row, streams the
 * data to the returned Uri, and then updates the row with a second set of values. saveImage first
 * downloads to the cache directory, saves on an IO pool thread and reports back on the UI thread.
 * The boolean save methods log exceptions and return false rather than throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class MediaSaver {
    private static final String TAG = StringDecoder.decode("");

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // A null bitmap, such as one from a failed decode in saveImageFile, returns false without
        // touching storage.
        if (bitmap == null) return false;
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapLegacy(context, bitmap);
        } else {
            return saveBitmapToMediaStore(context, bitmap);
        }
    }

    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {
        File file = null;
        boolean result = true;

        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The file name comes from the current time in milliseconds plus a suffix, so two saves
        // within the same millisecond target the same file.
        file = new File(dcimDir, context.getPackageName() + File.separator + System.currentTimeMillis() + StringDecoder.decode(""));

        OutputStream fos = null;
        try {
            if (!file.exists()) {
                // Parent folders are created first because createNewFile fails when its directory
                // is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fos = new BufferedOutputStream(new FileOutputStream(file));
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The bitmap is recycled once compressed, so the caller cannot draw it after a
            // successful save.
            if (!bitmap.isRecycled()) bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The scan is requested even when compressing or writing failed.
        MediaScannerConnection.scanFile(
                context,
                new String[]{file.getAbsolutePath()},
                new String[]{StringDecoder.decode("")},
                (path, uri) -> Log.d(TAG, StringDecoder.decode("") + path + " " + uri));
        
        return result;
    }

    public static boolean saveVideoFile(Context context, String videoPath) {
        Log.d(TAG, StringDecoder.decode("") + videoPath + StringDecoder.decode(""));
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyVideoLegacy(context, videoPath);
        } else {
            return saveVideoToMediaStore(context, videoPath);
        }
    }

    private static boolean copyVideoLegacy(Context context, String videoPath) {
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File src = new File(videoPath);
        // The destination keeps the source file's name, so saving a file with the same name again
        // overwrites the earlier copy.
        File dest = new File(dcimDir, context.getPackageName() + File.separator + src.getName());

        FileInputStream fis = null;
        BufferedOutputStream fos = null;
        
        try {
            dest.getParentFile().mkdirs();
            fis = new FileInputStream(src);
            fos = new BufferedOutputStream(new FileOutputStream(dest));
            
            byte[] buffer = new byte[1024];
            int length;
            // The file is copied in 1024-byte chunks until read reports no more bytes.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }

            MediaScannerConnection.scanFile(
                    context,
                    new String[]{dest.getAbsolutePath()},
                    new String[]{StringDecoder.decode("")},
                    (path, uri) -> Log.d(TAG, StringDecoder.decode("") + path + " " + uri));
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The relative-path entry is added only on Q and later. The file name is stored under two
     * keys, and the same saveTime under three keys. The size comes from video.length(), so the
     * file must still exist when this is called.
     */
    public static ContentValues buildVideoValues(Context context, File video, long saveTime) {
        ContentValues values = new ContentValues();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + 
                    File.separator + context.getPackageName());
        }
        
        values.put(StringDecoder.decode(""), video.getName());
        values.put(StringDecoder.decode(""), video.getName());
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), saveTime);
        values.put(StringDecoder.decode(""), saveTime);
        values.put(StringDecoder.decode(""), saveTime);
        values.put(StringDecoder.decode(""), video.length());
        
        return values;
    }

    public static boolean saveImageFile(Context context, String imagePath) {
        Log.d(TAG, StringDecoder.decode("") + imagePath + StringDecoder.decode(""));
        
        try {
            // decodeFile returns null for a file it cannot decode, and saveBitmap turns that into
            // false.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bitmap) {
        // Chooses the external image collection when the storage state equals the decoded string,
        // and the internal one otherwise.
        Uri contentUri = Environment.getExternalStorageState().equals(StringDecoder.decode("")) ?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        
        ContentValues contentValues = buildImageValues(context);
        Uri imageUri = context.getContentResolver().insert(contentUri, contentValues);
        
        // If no row could be inserted, nothing is written.
        if (imageUri == null) return false;

        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            
            // The insert values are cleared so the update changes only the single entry put next.
            contentValues.clear();
            contentValues.put(StringDecoder.decode(""), 0);
            context.getContentResolver().update(imageUri, contentValues, null, null);
            
            return true;
        } catch (Exception e) {
            // On failure the inserted row is deleted so no entry is left without content.
            context.getContentResolver().delete(imageUri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds plus a suffix. Each
        // currentTimeMillis call below is separate, so the stored times can differ by a
        // millisecond.
        values.put(StringDecoder.decode(""), System.currentTimeMillis() + StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), StringDecoder.decode(""));
        values.put(StringDecoder.decode(""), Environment.DIRECTORY_DCIM + 
                File.separator + context.getPackageName());
        values.put(StringDecoder.decode(""), 1);
        values.put(StringDecoder.decode(""), System.currentTimeMillis());
        values.put(StringDecoder.decode(""), System.currentTimeMillis());
        values.put(StringDecoder.decode(""), System.currentTimeMillis());
        return values;
    }

    /**
     * Only reached on Q or later, through saveVideoFile. It inserts the row, copies the file,
     * updates the row and then broadcasts an intent for the new Uri. When copyToUri skips the
     * copy, the row is still updated and the broadcast still sent.
     */
    private static boolean saveVideoToMediaStore(Context context, String videoPath) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            File videoFile = new File(videoPath);
            Uri videoCollection = Environment.getExternalStorageState().equals(StringDecoder.decode("")) ?
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            ContentValues values = buildVideoValues(context, videoFile, System.currentTimeMillis());
            Uri uri = contentResolver.insert(videoCollection, values);
            
            copyToUri(context, contentResolver, videoFile, uri);
            
            values.clear();
            values.put(StringDecoder.decode(""), 0);
            context.getContentResolver().update(uri, values, null, null);
            
            Intent mediaScanIntent = new Intent(StringDecoder.decode(""), uri);
            context.sendBroadcast(mediaScanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copyToUri(Context context, ContentResolver resolver, File src, 
                                    Uri dest) throws IOException {
        // Copies only when both the device and the app's target SDK are Q or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) return;

        OutputStream os = resolver.openOutputStream(dest);
        Files.copy(src.toPath(), os);
        os.close();
        // The source is deleted after the copy, so the video at videoPath is moved rather than
        // copied.
        src.delete();
    }

    /**
     * Downloads the image at {@code url} into the cache, saves it to the gallery and deletes the copy;
     * the result reaches {@code callback} on the main thread.
     */
    public static void saveImage(Context context, String url, MediaSaveCallback callback) {
        // The temporary name uses the current milliseconds, so each call made in a different
        // millisecond gets its own cache file.
        File tmp = new File(context.getCacheDir(), "image_save_" + System.currentTimeMillis());
        DownloadManager.builder().url(url).path(tmp.getAbsolutePath()).listener(new DownloadListener() {
            @Override
            public void onComplete(DownloadTask4 task) {
                // Decoding and saving run on an IO pool thread rather than on the thread that
                // delivers the download callback.
                com.blankj.utilcode.util.ThreadUtils.getIoPool().submit(() -> {
                    boolean saved = saveImageFile(context, tmp.getAbsolutePath());
                    // The cache copy is deleted whether or not the save succeeded.
                    tmp.delete();
                    com.blankj.utilcode.util.ThreadUtils.runOnUiThread(() -> {
                        if (saved) {
                            callback.onSuccess();
                        } else {
                            callback.onError(new com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError("image not saved", null));
                        }
                    });
                });
            }

            @Override
            public void onError(DownloadTask4 task, Throwable e) {
                tmp.delete();
                callback.onError(new com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError(String.valueOf(e), e));
            }
        }).start();
    }
}
