/*
 * Builds the preset ad position list for the current channel: load reads a channel-named binary
 * config from the app assets (or, in config-debug mode, from a file in the external cache
 * directory), parseItems decodes it as a protobuf PresetStrategyData into AdPositionItem entries,
 * and logLoadResult reports which of three outcomes occurred. In config-debug mode load also
 * schedules saveCache on ThreadUtils2, which dumps the parsed items as JSON through
 * DetailNavigator, or deletes that dump when there is nothing to save. DetailNavigator owns the
 * single dump file, named from the channel code, inside the app's external cache directory.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.talratra.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 代码里预置的广告策略加载器。 读取assets目录下的二进制广告配置，解析后返回给调用方。
 */
public class PresetConfigLoader {

    private static final boolean DEBUG_ENABLED = false;
    /**
     * Appended to the channel code in load to form the asset file name.
     */
    public static final String CONFIG_SUFFIX = StringDecoder.decode("");
    private static final String LOG_TAG = StringDecoder.decode("");

    /**
     * isCache takes precedence over isValid: a cached result is logged through AdLogger.log with
     * no suggestion. Valid without cache goes through infoOrWarn at level 1, and invalid at level
     * 2, each with a suggestion message.
     */
    public static void logLoadResult(boolean isValid, boolean isCache) {
        long startTime = System.currentTimeMillis();
        boolean loaded = false;
        int logLevel = 1;
        String postfix;
        String expendSuggestion;
        if (isCache) {
            postfix = StringDecoder.decode("");
            loaded = true;
            expendSuggestion = null;
        } else if (isValid) {
            postfix = StringDecoder.decode("");
            expendSuggestion = StringDecoder.decode("");
        } else {
            postfix = StringDecoder.decode("");
            logLevel = 2;
            expendSuggestion = StringDecoder.decode("");
        }
        String msg = StringDecoder.decode("") + postfix;
        if (loaded) {
            AdLogger.log(LOG_TAG, msg);
        } else {
            AdLogger.infoOrWarn(LOG_TAG, msg, logLevel);
        }
        // The suggestion is only emitted in config-debug mode, and never in the cache case because
        // expendSuggestion is null there.
        if (AppSdk.isConfigDebug() && !TextUtils.isEmpty(expendSuggestion)) {
            AdLogger.error(null, expendSuggestion);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on the ThreadUtils2 task posted by load; it reads list.items when the task runs, not
     * when it was posted.
     */
    private void saveCache(AdPositionList list) {
        long startTime = System.currentTimeMillis();
        writeCache(list.items);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
    }

    @WorkerThread
    private void writeCache(List<AdPositionList.AdPositionItem> items) {
        long startTime = System.currentTimeMillis();
        if (items != null && items.size() > 0) {
            // The callback runs after the write and only logs whether the file now exists.
            DetailNavigator.save(items, (ResultCallback<File>) file -> {
                long callbackStart = System.currentTimeMillis();
                if (!file.exists()) {
                    AdLogger.d(LOG_TAG, StringDecoder.decode(""));
                } else {
                    AdLogger.d(LOG_TAG, StringDecoder.decode("") + file.getAbsoluteFile());
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1775032546303L) {
                    System.out.println(callbackElapsed + "");
                }
            });
        } else {
            DetailNavigator.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null, never an empty list, when the bytes fail to parse or hold zero entries, so
     * load treats both like an unusable config. Otherwise it produces one item per strategy in
     * source order, e.g. three entries give a three-item list.
     */
    private List<AdPositionList.AdPositionItem> parseItems(byte[] buffer) {
        long startTime = System.currentTimeMillis();
        List<AdPositionList.AdPositionItem> items = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData data;
        try {
            data = AdPresetStrategyProto.PresetStrategyData.parseFrom(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data != null && data.getDataCount() != 0) {
            for (int i = 0; i < data.getDataCount(); ++i) {
                AdPositionList.AdPositionItem item = new AdPositionList.AdPositionItem();
                AdPresetStrategyProto.PersetStrategy strategy = data.getData(i);
                item.config = ResponseParser.parseConfig(strategy.getAdConfig());
                item.tags = strategy.getAdPositionIdListList();
                item.positionType = strategy.getAdPositionType();
                // ResponseParser may yield a null config; the item is still added, just without a
                // type name.
                if (item.config != null) {
                    item.config.setAdPositionTypeName(strategy.getAdPositionTypeName());
                }
                items.add(item);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return items;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }

    private static void logItem(AdPositionList.AdPositionItem item) {
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(item);
        String msg = builder.toString();
        AdLogger.d(LOG_TAG, msg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null when neither source could be opened.
     */
    private byte[] readBytes(String fileName) {
        long startTime = System.currentTimeMillis();
        InputStream is = null;
        try {
            is = Utils.getApp().getAssets().open(fileName);
        } catch (IOException e) {
        }
        // The fallback only runs in config-debug mode and only when the asset could not be opened;
        // its path is the external cache directory plus a decoded separator plus fileName.
        if (AppSdk.isConfigDebug() && is == null) {
            try {
                String filePath = AppSdk.getApplication().getExternalCacheDir() + StringDecoder.decode("") +
                        fileName;
                AdLogger.printLog(LOG_TAG, StringDecoder.decode("")
                        + filePath, 2);
                is = new FileInputStream(filePath);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        byte[] result = null;
        if (is != null) {
            result = ConvertUtils.input2OutputStream(is).toByteArray();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @NonNull
    public AdPositionList load(Context context) {
        long startTime = System.currentTimeMillis();
        AdPositionList list = new AdPositionList();
        String configName = AppSdk.getChannelCode() + CONFIG_SUFFIX;
        byte[] buffer = readBytes(configName);
        boolean hasPreloadList = buffer != null && buffer.length > 0;
        list.items = hasPreloadList ? parseItems(buffer) : null;
        list.preloadEnabled = hasPreloadList;
        list.cacheEnabled = list.items != null;
        if (list.items == null) {
            if (!hasPreloadList) {
                logLoadResult(false, false);
            } else {
                logLoadResult(true, false);
            }
        } else {
            logLoadResult(true, true);
        }
        if (AppSdk.isConfigDebug()) {
            // writeCache is a worker-thread method, so the dump is moved off the calling thread.
            // The task holds the same list object that is returned, so the caller's later changes
            // to it are what gets saved.
            ThreadUtils2.execute(() -> PresetConfigLoader.this.saveCache(list));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1775032546303L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    /**
     * Reads and writes nothing but one file, CACHE_FILE_NAME, in the external cache directory.
     */
    public static final class DetailNavigator {
        private static final String TAG = StringDecoder.decode("");
        /**
         * Fixed when the class is first initialized, so later channel changes do not rename the
         * dump file.
         */
        public static final String CACHE_FILE_NAME = AppSdk.getChannelCode() + StringDecoder.decode("");

        private DetailNavigator() {
        }

        /**
         * Takes raw types and forwards them unchecked to writeToFile.
         */
        public static void save(List items, ResultCallback c) {
            long startTime = System.currentTimeMillis();
            writeToFile(items, c);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Creates the cache directory if needed, serializes the items with fastjson, overwrites
         * the file, then hands the file to the callback.
         */
        private static void writeToFile(List<AdPositionList.AdPositionItem> items, ResultCallback<File> c) {
            long startTime = System.currentTimeMillis();
            File rootFile = getCacheDir();
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File cacheFile = resolveFile(rootFile, CACHE_FILE_NAME);
            String content = JSON.toJSONString(items);
            FileIOUtils.writeFileFromString(cacheFile, content);
            c.onResult(cacheFile);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
        }

        private static File getCacheDir() {
            long startTime = System.currentTimeMillis();
            File cacheDir = AppSdk.getApplication().getExternalCacheDir();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return cacheDir;
        }

        /**
         * Deletes only when the file exists and is writable; otherwise nothing happens and no
         * error is reported.
         */
        private static void deleteCache() {
            long startTime = System.currentTimeMillis();
            File rootFile = getCacheDir();
            File cacheFile = resolveFile(rootFile, CACHE_FILE_NAME);
            if (cacheFile.exists() && cacheFile.canWrite()) {
                cacheFile.delete();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Public entry used by writeCache when there are no items to save.
         */
        public static void clear() {
            long startTime = System.currentTimeMillis();
            deleteCache();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Only builds the path; it performs no file-system access.
         */
        private static File resolveFile(File dir, String fileName) {
            long startTime = System.currentTimeMillis();
            File file = new File(dir, fileName);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1775032546303L) {
                System.out.println(elapsed + "");
            }
            return file;
        }
    }
}
