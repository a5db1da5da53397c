/*
 * Matches ad-position tables against the currently loaded ad config and arranges downloads for
 * those it cannot fill. processJsonArray and processTables look up each table's layouts by summary
 * through findMatchingGroup, hand every table to the callback at once, then pass the unmatched
 * ones to downloadStrategies. That method asks the injected StrategyLoader to fetch each strategy;
 * on success storeStrategy reads the protobuf file from getStrategyFile and saves the converted
 * chapter as a config snapshot, or returns the case to the loader. A background task waits up to
 * 30 seconds for all downloads and logs the outcome. setStrategyLoader must run before any
 * download path.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrategyManager {
    private final static String strategyDir = StringDecoder.decode("");
    private final static String storageTag = null;

    private final Context appContext;
    private StrategyLoader strategyLoader;
    /**
     * Created on the first getInstance call and reused afterwards; its context is the application
     * from AppSdk, not one supplied by the caller.
     */
    private static StrategyManager instance;

    private StrategyManager(Context context) {
        this.appContext = context;
    }

    public static StrategyManager getInstance() {
        // Every method here records a start time and prints the elapsed milliseconds only when
        // they exceed a fixed constant threshold; the same check repeats before each return and
        // has no other effect.
        long start = System.currentTimeMillis();

        if (instance == null) {
            instance = new StrategyManager(AppSdk.getApplication());
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
        return instance;
    }

    /**
     * 在配置中查找广告位对应的分组，找不到时返回 null
     */
    private ArrayList<Library.Layout> findMatchingGroup(Library Library, String positionId) {
        long start = System.currentTimeMillis();

        // 1. 基础检查
        if (Library == null) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return null;
        }
        // Sections are searched before chapters and the first summary equal to positionId wins, so
        // a position present in both lists gets the section's layouts. Example: sections [p2],
        // chapters [p1 with layouts L], positionId p1 gives L; positionId p3 gives null. A
        // matching table with no layouts returns its null or empty list, which callers treat like
        // no match.
        if (Library.getSections() != null && Library.getSections().size() > 0) {
            for (Library.Chapter table : Library.getSections()) {
                if (positionId.equals(table.getSummary())) {
                    ArrayList<Library.Layout> result = table.getLayouts();
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1775032546297L) {
                        System.out.println(duration + "");
                    }
                    return result;
                }
            }
        }
        if (Library.getChapters() != null && Library.getChapters().size() > 0) {
            for (Library.Chapter table : Library.getChapters()) {
                if (positionId.equals(table.getSummary())) {
                    ArrayList<Library.Layout> result = table.getLayouts();
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1775032546297L) {
                        System.out.println(duration + "");
                    }
                    return result;
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }

        return null;
    }

    /**
     * Appends every entry of needDownloadTableList to tables, then requests a download for each
     * entry that still has no layouts. It returns without waiting; completion is only logged by
     * the background task below.
     */
    private void downloadStrategies(List<Library.Chapter> tables, List<Library.Chapter> needDownloadTableList) {
        long start = System.currentTimeMillis();

        if (needDownloadTableList.size() == 0) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return;
        }
        // One count per entry; each entry releases one count, either immediately when it already
        // has layouts, in onFail, or in handleSuccess.
        final CountDownLatch latch = new CountDownLatch(needDownloadTableList.size());

        long spanstart = System.currentTimeMillis();

        for (Library.Chapter table : needDownloadTableList) {
            // Copied into finals so the anonymous callback can pass them to storeStrategy; summary
            // names the strategy file and uuid becomes the stored chapter's title.
            final String uuid = table.getTitle();
            final String summary = table.getSummary();
            tables.add(table);
            if (table.getLayouts() != null && table.getLayouts().size() > 0) {
                latch.countDown();
                continue;
            }
            BidCallback bidCallback = new BidCallback() {
                @Override
                public void onFail(String msg) {
                    long start = System.currentTimeMillis();

                    latch.countDown();
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1775032546297L) {
                        System.out.println(duration + "");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    long start = System.currentTimeMillis();

                    handleSuccess((String) data);
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1775032546297L) {
                        System.out.println(duration + "");
                    }
                }

                public void handleSuccess(String data) {
                    long start = System.currentTimeMillis();

                    // Counting down before storeStrategy lets the waiting task log completion
                    // while the file is still being read and stored.
                    latch.countDown();
                    storeStrategy(summary, uuid);
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1775032546297L) {
                        System.out.println(duration + "");
                    }
                }
            };
            strategyLoader.downloadStrategy(summary, uuid, bidCallback);
        }

        // 最多等待 30 秒，记录下载结果
        ThreadUtils2.execute(() -> {
            long lambdaStart = System.currentTimeMillis();

            try {
                // Runs on a separate thread so the caller is not blocked; finished is false when
                // counts remain after 30 seconds, and the log carries the remaining count and the
                // time since spanstart, taken just before the first download request.
                boolean finished = latch.await(30, TimeUnit.SECONDS);
                String status = StringDecoder.decode(finished ? "" : "");
                long duration = System.currentTimeMillis() - spanstart;
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + status + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + duration + StringDecoder.decode(""));
            } catch (InterruptedException ignored) {
            }
            long duration = System.currentTimeMillis() - lambdaStart;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
        });

        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns true only when the file exists and delete succeeds; a null or missing file gives
     * false, and an exception is logged with the path before falling through to false.
     */
    public boolean deleteFile(File file) {
        long start = System.currentTimeMillis();

        if (file != null && file.exists()) {
            try {
                boolean delete = file.delete();
                long duration = System.currentTimeMillis() - start;
                if (duration > 1775032546297L) {
                    System.out.println(duration + "");
                }
                return delete;
            } catch (Exception e) {
                AdLogger.error(null, StringDecoder.decode("") + file.getAbsoluteFile());
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }

        return false;
    }

    /**
     * Saves the table straight into the ad config snapshot store without any lookup or download.
     */
    public void registerTable(Library.Chapter table) {
        long start = System.currentTimeMillis();

        AdConfigManager.saveAdConfigSnapshot(table);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * @param loader 外界注入那个自定义的下载器
     */
    public void setStrategyLoader(StrategyLoader loader) {
        long start = System.currentTimeMillis();

        this.strategyLoader = loader;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Parses each array element into a Chapter with fastjson, then follows the same match, report
     * and download steps as processTables.
     */
    @WorkerThread
    public void processJsonArray(JSONArray array, ResultCallback<List<Library.Chapter>> call) {
        long start = System.currentTimeMillis();

        // Null or empty input reports null to the callback, whereas processTables reports an empty
        // list.
        if (array == null || array.length() == 0) {
            if (call != null) call.onResult(null);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return;
        }

        List<Library.Chapter> fullList = new ArrayList<>();
        List<Library.Chapter> missingList = new ArrayList<>();

        // Loaded once and shared by every lookup in the loop; a null config makes every table
        // unmatched.
        Library adConfigHolder = AdConfigManager.loadCurrentConfig();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            Library.Chapter table = JSON.parseObject(obj.toString(), Library.Chapter.class);
            ArrayList<Library.Layout> groupList = findMatchingGroup(adConfigHolder, table.getSummary());

            // Matched tables take the config's layouts. Unmatched ones, with no group or an empty
            // one, keep their parsed layouts and are still included in the result as well as
            // queued for download; the two log calls only tell those cases apart.
            if (groupList != null && groupList.size() > 0) {
                table.setLayouts(groupList);
                fullList.add(table);
            } else {
                if (groupList == null) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + table.getSummary() + StringDecoder.decode(""));
                } else {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + table.getSummary() + StringDecoder.decode(""));
                }

                missingList.add(table);   // 把缺失的加入下载列表
                fullList.add(table);
            }
        }

        // The callback fires before any download starts, so strategies fetched later reach the
        // config snapshot through storeStrategy, not through this result.
        call.onResult(fullList);

        if (missingList.size() > 0) {
            downloadStrategies(fullList, missingList);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns null when the file is missing or unreadable; I/O and parse errors from parseStrategy
     * propagate to the caller.
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy loadStrategy(String name) throws Exception {
        long start = System.currentTimeMillis();

        File file = getStrategyFile(name);
        if (file.exists() && file.canRead()) {
            AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = parseStrategy(file);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return adAutoStrategy;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
        return null;
    }

    /**
     * Builds the path under the directory FileUtil.getExternalFilesDir returns and creates the
     * strategy directory if absent; the file itself is not created, so the returned path may not
     * exist.
     */
    public File getStrategyFile(String strategyName) {
        long start = System.currentTimeMillis();

        File rootDir = FileUtil.getExternalFilesDir(appContext, storageTag);
        File dir = new File(rootDir, strategyDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, strategyName);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
        return file;
    }

    /**
     * Same flow as processJsonArray for chapters already built; the passed chapters are modified
     * in place when a matching group sets their layouts, and null or empty input reports an empty
     * list.
     */
    @WorkerThread
    public void processTables(ArrayList<Library.Chapter> tables, ResultCallback<List<Library.Chapter>> call) {
        long start = System.currentTimeMillis();

        if (tables == null || tables.size() == 0) {
            if (call != null) call.onResult(new ArrayList<>());
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return;
        }

        List<Library.Chapter> needDownloadTableList = new ArrayList<>();
        List<Library.Chapter> tablesWithData = new ArrayList<>();
        Library adConfigHolder = AdConfigManager.loadCurrentConfig();

        for (int i = 0; i < tables.size(); i++) {
            Library.Chapter table = tables.get(i);
            ArrayList<Library.Layout> groupList = findMatchingGroup(adConfigHolder, table.getSummary());

            if (groupList != null && groupList.size() > 0) {
                table.setLayouts(groupList);
                tablesWithData.add(table);
            } else {
                if (groupList == null) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + table.getSummary() + StringDecoder.decode(""));
                } else {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + table.getSummary() + StringDecoder.decode(""));
                }
                needDownloadTableList.add(table);
                tablesWithData.add(table);
            }
        }

        call.onResult(tablesWithData);

        if (needDownloadTableList.size() > 0) {
            downloadStrategies(tablesWithData, needDownloadTableList);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * str is the strategy file name and str2 the title given to the stored chapter. A missing,
     * unreadable or unparsable file, or one with no strategy tables, is logged and handed to
     * strategyLoader.handleMissingStrategy; otherwise the converted chapter is set as the config
     * snapshot.
     */
    public void storeStrategy(String str, String str2) {
        long start = System.currentTimeMillis();

        AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = null;
        try {
            adAutoStrategy = loadStrategy(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adAutoStrategy == null || adAutoStrategy.getAdAutoStrategyTablesList() == null || adAutoStrategy.getAdAutoStrategyTablesList().size() <= 0) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + str);
            strategyLoader.handleMissingStrategy(str, str2);
        } else {
            Library.Chapter table = StrategyFactory.toChapter(adAutoStrategy);
            table.setTitle(str2);
            AdConfigManager.setAdConfigSnapshot(table);
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Same existence and readability check as loadStrategy, returning the file itself instead of
     * parsing it, or null.
     */
    public File getReadableFile(String name) {
        long start = System.currentTimeMillis();

        File file = getStrategyFile(name);
        if (file.exists() && file.canRead()) {
            long duration = System.currentTimeMillis() - start;
            if (duration > 1775032546297L) {
                System.out.println(duration + "");
            }
            return file;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
        return null;
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategy(File file) throws Exception {
        long start = System.currentTimeMillis();

        // Reads the whole stream as one AdAutoStrategy protobuf message; malformed data throws.
        AdAutoStrategyProto.AdAutoStrategy adAutoStrategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(new FileInputStream(file));
        long duration = System.currentTimeMillis() - start;
        if (duration > 1775032546297L) {
            System.out.println(duration + "");
        }
        return adAutoStrategy;
    }


}
