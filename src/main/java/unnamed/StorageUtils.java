/*
 * Static helpers for Android storage: reading and writing text and bytes, copying files, streams
 * and assets, finding or creating MediaStore entries, measuring and deleting directory trees, gzip
 * and zip handling, and path-string helpers. The external-storage text helpers (readExternalText,
 * writeStorageFile) build their paths the same way from the storage root and appDir. Their public
 * entry points go through thin wrappers such as readText, writeTextFile and appendTextFile. The
 * MediaStore helpers first resolve a Uri through queryFileUri, which inserts a new entry when no
 * row matches. Most failures are printed and turned into null, "", false or a silent return rather
 * than thrown. The methods record their start time and print the elapsed milliseconds only when it
 * exceeds a fixed threshold.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 存储与文件综合工具类
 */
public class StorageUtils {

    /**
     * Inserted twice, around a decoded segment, into the external-storage paths built by
     * readExternalText and writeStorageFile; no separator is added on either side, so any
     * separators have to come from the strings themselves.
     */
    public static final String appDir = StringDecoder.get("");
    public static final String extraDir = StringDecoder.get("");
    /**
     * Compared by exact string equality in isNotCacheDir; it is private and nothing in this class
     * reassigns it.
     */
    private static String cacheDir = StringDecoder.get("");

    /**
     * 获取指定目录下的文件路径列表
     * 
     * @param dirPath 目录路径
     * @return 文件路径列表
     */
    public static ArrayList<String> listFilePaths(String dirPath) {
        // Collects only direct children that are regular files, as absolute paths, without
        // descending into subdirectories. A missing path or a non-directory returns null, while a
        // listing error is printed and yields the list built so far. Order follows File.listFiles,
        // which promises none.
        long start = System.currentTimeMillis();
        ArrayList<String> result = new ArrayList<>();
        try {
            File dir = new File(dirPath);
            // If listFiles returns null (an unreadable directory), the length access throws, the
            // catch prints it, and an empty list comes back.
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        result.add(files[i].getAbsolutePath());
                    }
                }
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long duration = System.currentTimeMillis() - start;
        // Elapsed milliseconds are printed only when they exceed this fixed threshold; the same
        // closing pattern repeats through the rest of the class.
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Tests for an asset by opening it: AssetManager.open throws when the name is absent, which
     * lands in the catch and yields false. The stream is closed straight away because only its
     * existence matters.
     */
    public static boolean assetExists(Context context, String fileName) {
        long start = System.currentTimeMillis();
        boolean exists;
        try {
            InputStream is = null;
            AssetManager assetManager = context.getAssets();
            if (assetManager != null) {
                is = assetManager.open(fileName);
            }
            exists = true;
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            exists = false;
        }
        // The lookup is logged with the file name whatever the outcome.
        Log.i(StringDecoder.get(""), StringDecoder.get("") + fileName);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return exists;
    }

    /**
     * Finds the MediaStore Files row matching the given name or, when none matches, inserts one
     * and returns its new Uri. fileName is the only selection argument, so callers get a stable
     * Uri for the same name across calls.
     */
    public static Uri queryFileUri(Context context, String fileName) {
        long start = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        // The collection is chosen by SDK level; both branches call getContentUri with a decoded
        // volume name.
        Uri collection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? MediaStore.Files.getContentUri(StringDecoder.get(""))
                : MediaStore.Files.getContentUri(StringDecoder.get(""));

        String selection = StringDecoder.get("");
        String[] selectionArgs = {
                fileName };
        String[] projection = { StringDecoder.get(""), StringDecoder.get("") };

        Cursor cursor = null;
        try {
            cursor = resolver.query(collection, projection, selection, selectionArgs, null);
            // Only the first matching row is used. Its id column is found by name and combined
            // with a decoded volume name into the item Uri.
            if (cursor != null && cursor.moveToFirst()) {

                long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.get("")));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return MediaStore.Files.getContentUri(StringDecoder.get(""), id);
                } else {
                    return MediaStore.Files.getContentUri(StringDecoder.get(""), id);
                }
            } else {
                // No row matched, so a new entry is described: values derived from fileName, plus
                // a location built from Environment.DIRECTORY_DOCUMENTS and a decoded folder
                // segment.
                ContentValues values = new ContentValues();
                values.put(StringDecoder.get(""), fileName);
                values.put(StringDecoder.get(""), StringDecoder.get(""));

                // 如果是 Android 10+，并且需要保存到公共目录 (如 Documents)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(
                            StringDecoder.get(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.get(""));
                } else {
                    values.put(
                            StringDecoder.get(""),
                            Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.get(""));
                }

                // ContentResolver.insert can return null, and callers treat a null Uri as failure.
                return resolver.insert(collection, values);
            }
        } catch (Exception e) {
            // Any exception from the query or the insert, such as a missing permission, becomes
            // null. The finally block still closes the cursor and runs the timing check, even on
            // the return paths above.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
        }
    }

    public static String readExternalText(Context context, String fileName) {
        long start = System.currentTimeMillis();
        FileInputStream inputStream = null;
        try {
            // The path is the storage root + appDir + a decoded segment + appDir + fileName,
            // joined with no separators added. For example, root "/storage/emulated/0" is followed
            // directly by the first appDir.
            String sdCard =
                    Environment.getExternalStorageDirectory().getPath();
            String filePath = sdCard + appDir + StringDecoder.get("")
                    + appDir + fileName;

            File file = new File(filePath);
            // 确保目录存在
            File parent = file.getParentFile();
            // Parent directories are created even though this method only reads, so a first read
            // leaves the directory tree in place.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }

            // canRead is false for a missing file, so a missing or unreadable file returns ""
            // instead of throwing.
            if (!file.canRead()) {
                return "";
            }

            inputStream = new FileInputStream(file);
            // The buffer is sized from file.length() cast to int and filled by a single read call,
            // then decoded as UTF-8.
            byte[] data = new byte[(int) file.length()];
            inputStream.read(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
        }
    }

    /**
     * Delegates to getDirSize with no filter, and the two call each other, so a directory's size
     * is the sum of every file beneath it. Example: a folder with files of 10 and 20 bytes and a
     * subfolder holding a 5-byte file gives 35. Directory entries add 0, and a null or missing
     * file gives 0.
     */
    public static long getFileSize(File file) {
        long start = System.currentTimeMillis();
        long result = getDirSize(file, null);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Thin wrapper that returns readExternalText's result unchanged, so the same path scheme and
     * "" on failure apply.
     */
    public static String readText(Context context, String fileName) {
        long start = System.currentTimeMillis();
        String result = readExternalText(context, fileName);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    public static void writeText(String filePath, String content, boolean append) {
        long start = System.currentTimeMillis();
        try {
            // Parent directories and an empty file are created first, so the writer below can open
            // the path. Failures are printed and the method returns no status.
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The writer reopens by path: append true keeps existing content, false truncates it.
            // Text is encoded with the platform default charset.
            FileWriter writer = new FileWriter(filePath, append);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Returns the gzip encoding of input as a new array; an empty input still yields a complete
     * gzip stream with header and trailer.
     */
    public static byte[] gzipCompress(byte[] input) {
        long start = System.currentTimeMillis();
        GZIPOutputStream gzipStream = null;
        ByteArrayOutputStream byteStream = null;
        byte[] result = null;

        try {
            byteStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The gzip stream must be closed before toByteArray, because closing finishes the
            // deflater and writes the trailer; reading the bytes earlier would give a truncated
            // stream. Closing a ByteArrayOutputStream has no effect.
            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // byteStream is non-null as soon as it is constructed, so even after a failed write this
        // returns whatever bytes were produced. The result stays null only if creating the
        // ByteArrayOutputStream itself failed.
        if (byteStream != null) {
            result = byteStream.toByteArray();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    public static int readUnsignedShort(byte[] bytes) {
        long start = System.currentTimeMillis();
        // Needs at least two elements. The low byte is masked but the high byte is not, so it is
        // sign-extended: {0x1f, (byte)0x8b} gives 8075, while {(byte)0x80, 0x00} gives -32768.
        int result = (bytes[0] << 8) | (bytes[1] & 0xff);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    public static void copyFile(String srcPath, String destPath) {
        long start = System.currentTimeMillis();
        InputStream input = null;
        OutputStream output = null;
        // A missing source returns silently with no status. When the destination is absent, its
        // parent directories and an empty file are created first.
        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return;
        }
        File destFile = new File(destPath);
        if (!destFile.exists()) {
            destFile.getParentFile().mkdirs();
            try {
                destFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546229L) {
                    System.out.println( duration+"");
                }
                return;
            }
        }

        try {
            input = new FileInputStream(srcFile);
            // FileOutputStream truncates an existing destination, so the copy replaces its content
            // instead of appending.
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4 KB chunks until read signals the end. Exceptions during the copy are
            // dropped, and the caller gets no indication of a partial result.
            while ((bytesRead = input.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {

                }
            }
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (Exception e) {

                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Passes its arguments to writeStorageFile and returns that result unchanged. writeTextFile
     * and appendTextFile both route through here.
     */
    private static boolean writeTextInStorage(Context context, String fileName, String content, boolean append, String separator) {
        long start = System.currentTimeMillis();
        boolean result = writeStorageFile(context, fileName, content, append, separator);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Runs a one-column query on the item Uri and returns that column from the first row, or null
     * when there is none. There is no catch, so query exceptions reach the caller after the
     * finally block closes any cursor.
     */
    private static String queryDisplayName(Context context, Uri uri) {
        long start = System.currentTimeMillis();
        String displayName = null;
        Cursor cursor = null;
        try {
            String[] projection = { StringDecoder.get("") };
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(
                        cursor.getColumnIndex(StringDecoder.get("")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
        }
        return displayName;
    }

    /**
     * Cuts at the last '.', wherever it falls in the path: "photo.jpg" gives "photo", ".hidden"
     * gives "", "dir.v2/file" gives "dir". A path without a dot comes back unchanged, and null or
     * "" returns as is.
     */
    public static String removeExtension(String filePath) {
        long start = System.currentTimeMillis();
        String result = filePath;
        if (filePath != null && filePath.length() > 0) {
            int dotIndex = filePath.lastIndexOf('.');
            if (dotIndex > -1 && dotIndex < filePath.length()) {
                result = filePath.substring(0, dotIndex);
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Removes only one child of dirPath, whose name is decoded, and only if it exists; other
     * contents of the directory are left untouched.
     */
    public static void deleteFileInDir(String dirPath) {
        long start = System.currentTimeMillis();
        File markerFile = new File(dirPath, StringDecoder.get(""));
        if (markerFile.exists()) {
            try {
                markerFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Copies until end of stream and returns the byte count. Neither stream is closed, so the
     * caller keeps ownership. The count is an int and wraps past Integer.MAX_VALUE bytes.
     */
    public static int copyStream(java.io.InputStream input, java.io.OutputStream output) throws java.io.IOException {
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int totalBytes = 0;
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return totalBytes;
    }

    /**
     * Decodes the whole stream with the named charset by copying it through copyReader into a
     * StringWriter. An unsupported charset name or a read error is printed and gives null. Closing
     * the reader also closes inputStream.
     */
    public static String readStream(java.io.InputStream inputStream, String charset) {
        long start = System.currentTimeMillis();
        String result = null;
        java.io.InputStreamReader reader = null;
        try {
            java.io.StringWriter writer = new java.io.StringWriter();
            reader = new java.io.InputStreamReader(inputStream, charset);
            copyReader(reader, writer);
            result = writer.toString();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Copies an asset into the file named by getAppDirFile and returns that path. The path is
     * returned even when the copy fails midway; it stays null only when the asset cannot be
     * opened, because targetPath is set after the open.
     */
    public static String copyAssetToDir(Context context, String fileName) {
        long start = System.currentTimeMillis();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String targetPath = null;

        try {
            inputStream = context.getAssets().open(fileName);
            targetPath = getAppDirFile(context, fileName);
            fileOutputStream = new FileOutputStream(new File(targetPath));

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                fileOutputStream.flush();
            }

            // The streams are closed here and again in finally; closing an already closed stream
            // is harmless.
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return targetPath;
    }

    /**
     * The overwrite flag works as follows. With false, an existing file is deleted, or if absent,
     * a sibling with a decoded suffix is deleted. With true, an existing file is kept as is.
     * Example: createFile(p, false) on a 1 KB file leaves an empty file at p.
     */
    public static File createFile(String filePath, boolean overwrite) {
        long start = System.currentTimeMillis();
        File file = new File(filePath);
        if (!overwrite) {
            if (file.exists()) {
                file.delete();
            } else {
                File suffixedFile = new File(filePath + StringDecoder.get(""));
                if (suffixedFile.exists()) {
                    suffixedFile.delete();
                }
            }
        }
        // Missing parent directories and the file itself are created. The File is returned even if
        // creation failed, so callers discover failures only when they open it.
        if (!file.exists()) {
            try {
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return file;
    }

    /**
     * Returns false for null, blank or missing paths. File.delete also removes an empty directory
     * but not a non-empty one.
     */
    public static boolean deleteFile(String filePath) {
        long start = System.currentTimeMillis();
        boolean result = false;
        if (filePath != null && !"".equals(filePath.trim())) {
            File file = new File(filePath);
            if (file.exists()) {
                result = file.delete();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Resolves or creates the MediaStore entry through queryFileUri, optionally logs its display
     * name and Uri, then writes content through a FileChannel. Returns true after the write, and
     * false for a null Uri or an IOException.
     */
    private static boolean writeTextToMediaStore(Context context, String name, String content, boolean append, String separator) {
        long start = System.currentTimeMillis();

        Uri uri = queryFileUri(context, name); // ✅ 先创建/查询文件
        if (uri == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        if (Logger3.isEnabled()) {
            Logger3.log(StringDecoder.get(""), StringDecoder.get("") + queryDisplayName(context, uri) + StringDecoder.get("") + uri.toString());
        }

        OutputStream os = null;
        FileChannel channel = null;
        try {
            if (append) {
                // Each branch opens the stream with its own decoded mode string. When appending,
                // separator is added after content: "a" with "\n" writes "a\n".
                os = context.getContentResolver().openOutputStream(uri, StringDecoder.get(""));
                content = content + separator;
            } else {
                os = context.getContentResolver().openOutputStream(uri, StringDecoder.get(""));
            }
            if (os != null) {
                // The cast requires the resolver's stream to be a FileOutputStream. Any other
                // stream class raises ClassCastException, which is not an IOException and so
                // leaves this method.
                channel = ((FileOutputStream) os).getChannel();
                if (!append) {
                    // Truncating to zero when not appending means a shorter new text cannot leave
                    // the tail of an older, longer one behind.
                    channel.truncate(0);
                }
                // getBytes uses the platform default charset. Returning here skips the timing
                // check but still runs the finally block.
                channel.write(ByteBuffer.wrap(content.getBytes()));
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return false;
    }

    /**
     * Deletes any existing output, then copies until read returns -1; a read of 0 bytes just loops
     * again. inputStream is not closed, so it stays the caller's. Returns false on any
     * IOException.
     */
    public static boolean writeStreamToFile(InputStream inputStream, File outputFile) {
        long start = System.currentTimeMillis();
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) >= 0) {
                    fos.write(buffer, 0, read);
                }
            } finally {
                // Flush, then fsync so the data reaches storage before returning. A sync failure
                // is ignored, and close still runs after a failed copy, whose exception then makes
                // the result false.
                fos.flush();
                try {
                    fos.getFD().sync();
                } catch (IOException e) {
                }
                fos.close();
            }
        } catch (IOException e) {
            return false;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return true;
    }


    /**
     * Checks run in order, and each failure prints a message and returns false. An existing file
     * is deleted only when overwrite is true, otherwise it is refused. A path ending in the
     * separator is refused. Missing parents must be creatable. Returns true only when
     * createNewFile actually created the file.
     */
    public static boolean createFileWithOverwrite(String fullFileName, boolean overwrite) {
        long start = System.currentTimeMillis();
        File file = new File(fullFileName);
        if (file.exists()) {
            if (overwrite) {
                file.delete();
            } else {
                System.out.println(StringDecoder.get("") + fullFileName + StringDecoder.get(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546229L) {
                    System.out.println( duration+"");
                }
                return false;
            }
        }

        // A path ending in the separator names a directory, so it is refused before any directory
        // is made.
        if (fullFileName.endsWith(File.separator)) {
            System.out.println(StringDecoder.get("") + fullFileName + StringDecoder.get(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }

        if (!file.getParentFile().exists()) {
            System.out.println(StringDecoder.get(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringDecoder.get(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546229L) {
                    System.out.println( duration+"");
                }
                return false;
            }
        }

        try {
            // createNewFile returns false when something already exists at the path, for example
            // when the delete above did not succeed.
            if (file.createNewFile()) {
                System.out.println(StringDecoder.get("") + fullFileName + StringDecoder.get(""));
            } else {
                System.out.println(StringDecoder.get("") + fullFileName + StringDecoder.get(""));
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546229L) {
                    System.out.println( duration+"");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringDecoder.get("") + fullFileName + StringDecoder.get(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return true;
    }
    /**
     * 读取文件文本内容
     * 
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFileText(String filePath) {
        // An unopenable file leaves the result at "". readTextStream closes its reader, which also
        // closes inputStream, so the close in finally repeats harmlessly.
        long start = System.currentTimeMillis();
        FileInputStream inputStream = null;
        String result = "";
        try {
            inputStream = new FileInputStream(filePath);
            result = readTextStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Plain holder filled by getStorageStats; both fields are byte counts, not block counts.
     */
    public static class StorageStats {
        public long totalBytes;
        public long availableBytes;
    }

    public static StorageStats getStorageStats() {
        long start = System.currentTimeMillis();
        StorageStats result = null;
        // Only the storage state equal to a decoded constant proceeds. Any other state returns
        // null without touching StatFs.
        if (Environment.getExternalStorageState().equals(StringDecoder.get(""))) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf;
            try {
                sf = new StatFs(sdcardDir.getPath());
                // The int getters are widened into long locals before multiplying, so the product
                // is computed in long: 4096 × 30,000,000 = 122,880,000,000, which would overflow
                // int.
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availableBlocks = sf.getAvailableBlocks();
                sf.getFreeBlocks();
                result = new StorageStats();
                result.totalBytes = blockCount * blockSize;
                result.availableBytes = availableBlocks * blockSize;
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * 异步写文件
     * 
     * @param filePath 文件路径
     * @param content 文件内容
     */
    public static void writeTextAsync(final String filePath, final String content) {
        // Hands an append (with no separator) to TaskExecutor2 and returns at once, so the caller
        // learns neither when nor whether the write happened.
        long start = System.currentTimeMillis();
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long start1 = System.currentTimeMillis();
                StorageUtils.writeText(filePath, content, true);
                long duration1 = System.currentTimeMillis() - start1;
                if (duration1 > 1775032546228L) {
                    System.out.println( duration1+"");
                }
            }
        });
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Extracts every entry of the archive under outputPath and throws on any I/O failure. Entries
     * with an empty name, or whose name contains a decoded substring, are skipped. That check is
     * the only filter applied to entry names before they are joined to outputPath.
     */
    public static void unzip(String zipPath, String outputPath) throws Exception {
        long start = System.currentTimeMillis();
        ZipFile zipFile = new ZipFile(zipPath);
        Enumeration en = zipFile.entries();
        ZipEntry zipEntry = null;

        while (en.hasMoreElements()) {
            zipEntry = (ZipEntry) en.nextElement();
            String name = zipEntry.getName();
            if (TextUtils.isEmpty(name) || name.contains(StringDecoder.get(""))) {
                continue;
            }

            // Output path is outputPath + separator + entry name: "/out" with "a/b.txt" gives
            // "/out/a/b.txt".
            String fullName = outputPath + File.separator + name;

            if (zipEntry.isDirectory()) {
                File dir = new File(fullName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                // The parent is taken up to the last separator, here "/out/a". A file entry listed
                // before its directory entry therefore still gets its folders.
                String dirPath = fullName.substring(0, fullName.lastIndexOf(File.separator));
                File pathFile = new File(dirPath);
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }

                // FileOutputStream truncates existing files, so extracting again overwrites
                // earlier output.
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(outputPath + File.separator + name));
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                byte[] buffer = new byte[1024];
                int readLen = bis.read(buffer);
                while (readLen != -1) {
                    bos.write(buffer, 0, readLen);
                    readLen = bis.read(buffer);
                }
                // Closing the buffered stream flushes its last partial buffer to the file.
                bos.close();
            }
        }
        zipFile.close();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Picks a unit by comparing against powers of 1024 from largest down and formats with a
     * decoded pattern. Example: 1,610,612,736 bytes reaches the first branch with 1.5.
     */
    public static String formatFileSize(long size) {
        long start = System.currentTimeMillis();
        String result = "";
        // 1024 * 1024 * 1024 = 1,073,741,824 still fits in int, so the int constant does not
        // overflow.
        if (size >= 1024 * 1024 * 1024) {
            result = String.format(StringDecoder.get(""), size / (float) (1024 * 1024 * 1024));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return result;
        }
        if (size >= 1024 * 1024) {
            float mb = size / (float) (1024 * 1024);
            // Values above 100 take one pattern and the rest take the other: 5,242,880 bytes gives
            // mb = 5.0 and the second pattern, while 209,715,200 gives 200.0 and the first.
            result = String.format(mb > 100 ? StringDecoder.get("") : StringDecoder.get(""), mb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return result;
        }
        if (size >= 1024) {
            float kb = size / (float) 1024;
            // Same split for kilobytes: 2048 bytes gives 2.0 and the second pattern.
            result = String.format(kb > 100 ? StringDecoder.get("") : StringDecoder.get(""), kb);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return result;
        } else {
            // Everything below 1024, including zero and negative sizes, is formatted as the raw
            // long.
            result = String.format(StringDecoder.get(""), size);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return result;
        }
    }

    /**
     * Only '/' is considered: "a/b/c.txt" gives "a/b", "/x" gives "", and a path without a slash
     * gives "". A null path throws.
     */
    public static String getParentPath(String path) {
        long start = System.currentTimeMillis();
        String result = "";
        int lastIndex = path.lastIndexOf('/');
        if (lastIndex != -1) {
            result = path.substring(0, lastIndex);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Replaces the file's content (append false), so the empty separator is never written.
     */
    public static boolean writeTextFile(Context ctx, String fileName, String content) {
        long start = System.currentTimeMillis();
        boolean result = writeTextInStorage(ctx, fileName, content, false, "");
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * A null path makes the File constructor throw, which is caught, so the result is false.
     */
    public static boolean fileExists(String path) {
        long start = System.currentTimeMillis();
        boolean exists = false;
        try {
            File file = new File(path);
            exists = file.exists();
        } catch (Exception ex) {
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return exists;
    }

    /**
     * Reads at most 128 bytes of a raw resource in one call, decodes them with the default charset
     * and trims them. Returns null when ctx is null, when the resource is missing (caught as
     * Throwable), or when it is empty.
     */
    public static String getApkIcon(Context ctx, int resId) {
        long start = System.currentTimeMillis();
        String result = null;
        if (ctx == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return null;
        }
        InputStream is = null;
        try {
            is = ctx.getResources().openRawResource(resId);
            if (is != null) {
                byte[] buffer = new byte[128];
                // A single read means resources longer than 128 bytes, or a short first read,
                // yield only the bytes that call returned.
                int len = is.read(buffer);
                if (len > 0) {
                    result = new String(buffer, 0, len).trim();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Appends content followed by separator, so "x" with "\n" adds "x\n".
     */
    public static boolean appendTextFile(Context context, String fileName, String content, String separator) {
        long start = System.currentTimeMillis();
        boolean result = writeTextInStorage(context, fileName, content, true, separator);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Runs on the caller's thread. It truncates the file, writes content in the default charset,
     * and creates no parent directories.
     */
    public static void writeBytesAsync(String path, String content) {
        long start = System.currentTimeMillis();
        try {
            FileOutputStream fos = new FileOutputStream(path);
            byte[] bytes = content.getBytes();
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Returns null when the archive cannot be parsed or when loading the icon runs out of memory.
     */
    public static Drawable getAppIcon(Context context, String archiveFilePath) {
        long start = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source fields at the archive lets loadIcon read resources from that
            // file rather than from an installed package.
            appInfo.sourceDir = archiveFilePath;
            appInfo.publicSourceDir = archiveFilePath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546229L) {
                    System.out.println( duration+"");
                }
                return icon;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return null;
    }

    public static boolean writeBytes(byte[] data, String path) {
        long start = System.currentTimeMillis();
        boolean result = false;
        try {
            // createFile with false deletes any existing file and recreates it empty, with
            // parents, before the write. The result is true only if write, flush and close all
            // succeed.
            File file = createFile(path, false);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Takes everything after the last '.': "a.tar.gz" gives "gz", "name." gives "", no dot gives
     * "". A dotted directory counts too: "dir.v2/file" gives "v2/file". A null path throws.
     */
    public static String getFileExtension(String path) {
        long start = System.currentTimeMillis();
        String ext = "";
        int dotPos = path.lastIndexOf('.');
        if (dotPos != -1) {
            ext = path.substring(dotPos + 1, path.length());
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return ext;
    }

    /**
     * 复制assets下的文件到 internal /data/data/包名/files 目录下
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @return 目标文件的绝对路径
     */
    public static String copyAssetToFilesDir(Context context, String fileName) {
        // openFileOutput in MODE_PRIVATE replaces any existing file. A name containing a path
        // separator makes it throw IllegalArgumentException, which this catch does not handle. The
        // returned path is computed even when the copy failed.
        long start = System.currentTimeMillis();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                fileOutputStream.flush();
            }
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String path = new File(context.getFilesDir(), fileName).getPath();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return path;
    }

    /**
     * Unlike getFileExtension, the whole path comes back when no suffix follows a dot: "a.txt"
     * gives "txt", "a." gives "a.", "noext" gives "noext", and null gives null.
     */
    public static String getFileSuffix(String path) {
        long start = System.currentTimeMillis();
        String result = path;
        if (path != null && path.length() > 0) {
            int lastDot = path.lastIndexOf('.');
            if (lastDot > -1 && lastDot < path.length() - 1) {
                result = path.substring(lastDot + 1);
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        long start = System.currentTimeMillis();
        boolean success = false;
        // A null or recycled bitmap returns false without touching the file.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Any old file is first reset to empty, then compressed at quality 100; PNG
                // ignores the quality value. The result is compress's own return value.
                createFile(filePath, false);
                OutputStream out = new FileOutputStream(filePath);
                success = bitmap.compress(format, 100, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return success;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return false;
    }

    /**
     * Goes through queryFileUri, so reading a name with no entry creates an empty one and returns
     * "". Text is decoded with the default charset.
     */
    private static String readTextFromUri(Context context, String fileName) {
        long start = System.currentTimeMillis();
        Uri uri = queryFileUri(context, fileName); // ✅ 先创建/查询文件
        if (uri == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return "";
        }
        if (Logger3.isEnabled()) {
            Logger3.log(StringDecoder.get(""), StringDecoder.get("") + queryDisplayName(context, uri) + StringDecoder.get("") + uri.toString());
        }
        String result = "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);

            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Every line gets "\n", so line endings are normalized: "a\r\nb" becomes "a\nb\n".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * 复制文件到指定文件
     * 
     * @param inputFile 输入文件
     * @param outputFile 输出文件
     * @return 是否成功
     */
    public static boolean copyAssetFile(File inputFile, File outputFile) {
        // Copies one file into another by opening inputFile and handing the stream to
        // writeStreamToFile, which deletes any existing output first. The input is closed here. A
        // missing input file gives false.
        long start = System.currentTimeMillis();
        boolean result = false;
        try {
            InputStream inputStream = new FileInputStream(inputFile);
            try {
                result = writeStreamToFile(inputStream, outputFile);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            result = false;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * The filter applies only to direct children of dirFile; deeper levels go through getFileSize
     * with no filter. Example: with a filter keeping "*.log", a child folder is still summed in
     * full if its own name passes.
     */
    public static long getDirSize(File dirFile, FilenameFilter filter) {
        long start = System.currentTimeMillis();
        long result = 0L;
        if (dirFile != null && dirFile.exists()) {
            if (!dirFile.isDirectory()) {
                // A plain file returns its length straight away, before the timing block.
                return dirFile.length();
            }
            File[] files = dirFile.listFiles(filter);
            // listFiles returns null for an unreadable directory, which then counts as 0.
            if (files != null) {
                for (File file : files) {
                    result += getFileSize(file);
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    public static String gunzipToString(byte[] inputData) {
        long start = System.currentTimeMillis();
        byte[] signature = new byte[2];
        // Needs at least two bytes. These index reads sit outside the try, so a shorter array
        // throws ArrayIndexOutOfBoundsException to the caller.
        signature[0] = inputData[0];
        signature[1] = inputData[1];
        // 0x1f8b：gzip 文件头的前两个字节
        boolean isGzipped = readUnsignedShort(signature) == 8075;
        StringBuilder resultBuilder = new StringBuilder();
        try {
            InputStream stream = new ByteArrayInputStream(inputData);
            // Only input starting with the gzip signature is decompressed; anything else is
            // decoded as plain text.
            if (isGzipped) {
                stream = new GZIPInputStream(stream);
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, StringDecoder.get("")), 1000);
            String line;
            // Lines are joined with no separator: "a\nb" gives "ab". The reader buffers 1000 chars
            // and decodes with a decoded charset name.
            while ((line = bufferedReader.readLine()) != null) {
                resultBuilder.append(line);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = resultBuilder.toString();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Picks a decoding charset by comparing the first bytes against fixed patterns, then reads
     * line by line. Each line is returned followed by "\n", and empty input gives "".
     */
    public static String readTextStream(InputStream inputStream) {
        long start = System.currentTimeMillis();
        String result = "";
        BufferedReader reader = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // The mark limit of 4 covers the 3-byte peek, so reset succeeds and the reader sees
            // the stream from its first byte. The pattern bytes themselves reach the chosen
            // reader.
            bis.mark(4);
            byte[] bom = new byte[3];
            // A stream shorter than three bytes leaves the remaining array slots at 0, which
            // matches no pattern and falls to the last branch.
            bis.read(bom);
            bis.reset();
            if ((bom[0] == (byte) 0xEF) && (bom[1] == (byte) 0xBB) && (bom[2] == (byte) 0xBF)) {
                reader = new BufferedReader(new InputStreamReader(bis, StringDecoder.get("")));
            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFE)) {
                reader = new BufferedReader(new InputStreamReader(bis, StringDecoder.get("")));
            } else if ((bom[0] == (byte) 0xFE) && (bom[1] == (byte) 0xFF)) {
                reader = new BufferedReader(new InputStreamReader(bis, StringDecoder.get("")));
            } else if ((bom[0] == (byte) 0xFF) && (bom[1] == (byte) 0xFF)) {
                reader = new BufferedReader(new InputStreamReader(bis, StringDecoder.get("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(bis, StringDecoder.get("")));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    private static boolean writeStorageFile(Context ctx, String fileName, String content, boolean append, String separator) {
        long start = System.currentTimeMillis();
        // Builds the same path shape as readExternalText, so text written through writeTextFile or
        // appendTextFile can be read back by readText.
        String extStorage =
                Environment.getExternalStorageDirectory().getPath();
        String filePath = extStorage + appDir + StringDecoder.get("")
                + appDir + fileName;
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            writer = new FileWriter(file, append);
            if (append) {
                // separator is added after content only when appending.
                content = content + separator;
            }
            writer.write(content);
            // Logger3.log is called here without the isEnabled check used in the MediaStore
            // helpers, and it receives the full path and content.
            Logger3.log(StringDecoder.get(""),
                    StringDecoder.get("") + filePath + StringDecoder.get("") + content);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return false;
    }

    /**
     * Appends through writeText with no separator.
     */
    public static void appendText(String filePath, String content) {
        long start = System.currentTimeMillis();
        writeText(filePath, content, true);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Returns what follows the last '/': "dir/a.txt" gives "a.txt", but "a.txt" with no slash
     * gives "", unlike File.getName.
     */
    public static String getFileName(String path) {
        long start = System.currentTimeMillis();
        String result = "";
        int lastIndex = path.lastIndexOf('/');
        if (lastIndex != -1) {
            result = path.substring(lastIndex + 1);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * 获取外部文件目录，不可用时返回内部文件目录
     * 
     * @param ctx 上下文
     * @param type 类型
     * @return 外部文件目录或内部文件目录
     */
    public static File getExternalFilesDir(Context ctx, String type) {
        // Context.getExternalFilesDir returns null when shared storage is unavailable, which
        // triggers the fallback to internal storage.
        long start = System.currentTimeMillis();
        File dir = ctx.getExternalFilesDir(type);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return dir;
    }

    /**
     * Formats with the context's locale date pattern and its time pattern, which follows the
     * user's 12/24-hour setting, in the default time zone, joined by one space.
     */
    public static String formatDateTime(Context ctx, long timeMillis) {
        long start = System.currentTimeMillis();
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(ctx);
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(ctx);
        Date date = new Date(timeMillis);
        String result = dateFormat.format(date) + " " + timeFormat.format(date);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Returns only the raw storage root path, with no mount check.
     */
    public static String getExternalStoragePath() {
        long start = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory().getPath();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return path;
    }

    /**
     * "a.b.c" gives "a.b". Unlike removeExtension, a name with no dot gives "", and a null name
     * throws.
     */
    public static String stripFileExtension(String fileName) {
        long start = System.currentTimeMillis();
        int dotIndex = fileName.lastIndexOf('.');
        String result = "";
        if (dotIndex != -1) {
            result = fileName.substring(0, dotIndex);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Returns null for a null or empty path, a missing file, or a decode failure inside
     * readStream.
     */
    public static String readFileContent(String filePath) {
        long start = System.currentTimeMillis();
        if (filePath == null || "".equals(filePath)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // readStream closes the stream itself, and the finally block repeats that harmlessly.
            // Returning here skips the timing block.
            return readStream(inputStream, StringDecoder.get(""));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return null;
    }

    /**
     * Deletes the tree depth-first. Contents go before the directory, because File.delete refuses
     * a non-empty directory. A missing path or a plain file gives false. The appended separator
     * does not change which File is meant.
     */
    public static boolean deleteRecursively(String dirPath) {
        long start = System.currentTimeMillis();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        boolean success = true;
        File[] files = dirFile.listFiles();
        // The loop stops at the first failure, leaving the remaining entries and the directory
        // itself in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                success = deleteFile(files[i].getAbsolutePath());
                if (!success) {
                    break;
                }
            } else {
                success = deleteRecursively(files[i].getAbsolutePath());
                if (!success) {
                    break;
                }
            }
        }
        if (!success) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        boolean result = dirFile.delete();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Exact string comparison, so "/a/cache/" and "/a/cache" count as different. A null filePath
     * throws.
     */
    public static boolean isNotCacheDir(String filePath) {
        long start = System.currentTimeMillis();
        boolean result = !filePath.equals(cacheDir);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Clears only one level. Files and empty subdirectories are removed, but a non-empty
     * subdirectory survives and makes the final delete return false. A plain-file path skips the
     * loop and is deleted directly.
     */
    public static boolean deleteDirectory(String dirPath) {
        long start = System.currentTimeMillis();
        if (dirPath == null || "".equals(dirPath)) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546229L) {
                System.out.println( duration+"");
            }
            return false;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (File file : files) {
                deleteFile(file.getAbsolutePath());
            }
        }
        boolean result = dirFile.delete();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Returns the number of chars copied, not bytes. Neither the reader nor the writer is closed
     * here.
     */
    private static int copyReader(java.io.Reader reader, java.io.Writer writer) throws java.io.IOException {
        long start = System.currentTimeMillis();
        char[] buffer = new char[4096];
        int total = 0;
        int read;
        while ((read = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, read);
            total += read;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return total;
    }

    /**
     * Creates the directory with any missing ancestors, then an empty child file whose name is
     * decoded, if it is not already there.
     */
    public static void createDirWithMarkerFile(String dirPath) {
        long start = System.currentTimeMillis();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File markerFile = new File(dirPath, StringDecoder.get(""));
        if (!markerFile.exists()) {
            try {
                markerFile.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    /**
     * Sizes the array from file.length() and fills it with one read. Closing fis releases the
     * file; the wrappers hold nothing else.
     */
    public static byte[] readBytes(String filePath) {
        long start = System.currentTimeMillis();
        byte[] data = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            // data is assigned before the read, so a failed read returns a zero-filled array,
            // while a failed open returns null.
            data = new byte[(int) file.length()];
            bis.read(data);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return data;
    }

    /**
     * mkdirs creates missing ancestors too. Its false return on failure is not checked, so this
     * method gives no status.
     */
    public static void createDirectory(String dirPath) {
        long start = System.currentTimeMillis();
        File file = new File(dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
    }

    public static boolean isExternalStorageMounted() {
        long start = System.currentTimeMillis();
        // Calling equals on the constant first means a null storage state gives false instead of
        // throwing.
        boolean result = StringDecoder.get("").equals(Environment.getExternalStorageState());
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }

    /**
     * Context.getDir creates the private directory if needed. The local appDir here shadows the
     * static field of the same name.
     */
    private static String getAppDirFile(Context context, String fileName) {
        long start = System.currentTimeMillis();
        StringDecoder.get("");
        String appDirPath = context.getDir(StringDecoder.get(""), Context.MODE_PRIVATE).getAbsolutePath();
        File appDir = new File(appDirPath);
        try {
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File outputFile = new File(appDirPath + File.separator + fileName);
            appDir = outputFile;
            // An existing file is deleted and recreated empty. An absent one is not created here;
            // the caller's FileOutputStream creates it.
            if (outputFile.exists()) {
                outputFile.delete();
                outputFile.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // appDir now refers to the output file, so the value logged and returned is the file's
        // path, not the directory's.
        String result = appDir.getAbsolutePath();
        Log.i(StringDecoder.get(""), StringDecoder.get("") + result);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546229L) {
            System.out.println( duration+"");
        }
        return result;
    }
}
