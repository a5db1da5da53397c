/*
 * Downloads files over OkHttp into cache files provided by StrategyManager and reports the local
 * path through BidCallback. loadFile returns a readable cached file at once, or else starts one
 * download per key. prefetch refreshes a key at most once per REFRESH_INTERVAL_MS, deleting the
 * old file before downloading again. Both share inProgress, so a key being fetched by either is
 * skipped by the other. download is asynchronous, and its results arrive on an OkHttp worker
 * thread.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 文件下载工具类
 */
public class FileDownloader {
    // 同一key两次预加载请求的最小间隔（5分钟）
    public static final int REFRESH_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Supplies both the existing readable file for a key and the target file a download writes
     * into.
     */
    private final StrategyManager fileCache;
    /**
     * Synchronized because keys are added on the caller's thread and removed in callbacks on
     * OkHttp threads.
     */
    private final Set<String> inProgress;
    private final Map<String, Long> lastRequestTimes;

    public FileDownloader(StrategyManager fileCache) {
        this.fileCache = fileCache;
        this.inProgress = Collections.synchronizedSet(new HashSet<String>());
        this.lastRequestTimes = new HashMap<>();
    }

    /**
     * 加载资源文件：本地存在可读缓存时直接回调缓存路径；已在下载中则忽略；否则下载
     */
    public void loadFile(final String cacheKey, String downloadUrl, final BidCallback<String> callback) {
        File readableFile = fileCache.getReadableFile(cacheKey);
        if (readableFile != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            // On a cache hit the callback runs synchronously on the caller's thread, before
            // loadFile returns.
            callback.onSuccess(readableFile.getAbsolutePath());
            return;
        }
        // A second request for a key already downloading returns without ever calling its
        // callback.
        if (inProgress.contains(cacheKey)) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey + StringDecoder.decode(""));
            return;
        }
        inProgress.add(cacheKey);
        download(cacheKey, downloadUrl, new BidCallback<String>() {
            @Override
            public void onSuccess(String filePath) {
                complete(filePath);
            }

            @Override
            public void onFail(String errorMsg) {
                // The key is cleared before the caller is told, so a retry from inside onFail is
                // not ignored as in progress.
                inProgress.remove(cacheKey);
                if (callback != null) {
                    callback.onFail(errorMsg);
                }
            }

            private void complete(String filePath) {
                inProgress.remove(cacheKey);
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
            }
        });
    }

    /**
     * 发起文件下载请求
     */
    private void download(final String key, String url, final BidCallback<String> callback) {
        // The Request builder throws for a malformed url, before anything is enqueued.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = HttpClient.getClient();

        // enqueue returns at once; both callbacks run later on OkHttp's dispatcher threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Network failures forward the raw exception message, without the prefix added
                    // for response failures.
                    callback.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean success = false;
                String errorMsg = null;
                BufferedSink sink = null;

                File cacheFile = fileCache.getStrategyFile(key);
                AdLogger.log(StringDecoder.decode(""),
                        Thread.currentThread().getName() + StringDecoder.decode("") + cacheFile.getAbsolutePath());
                try {
                    // A non-2xx status goes down the same failure path, with the status code as
                    // the message, e.g. 404 gives "404".
                    if (!response.isSuccessful()) throw new IOException(String.valueOf(response.code()));
                    sink = Okio.buffer(Okio.sink(cacheFile));
                    // The whole body is streamed into the cache file, replacing any previous
                    // content.
                    sink.writeAll(response.body().source());
                    sink.close();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                } finally {
                    // Closes the sink when opening succeeded but writing failed.
                    if (sink != null) {
                        sink.close();
                    }
                }

                if (callback != null) {
                    if (success) {
                        callback.onSuccess(cacheFile.getAbsolutePath());
                    } else {
                        callback.onFail(StringDecoder.decode("") + errorMsg);
                    }
                }
            }
        });
    }

    /**
     * 预加载资源：正在下载或距上次请求不足刷新间隔时跳过；否则删除旧缓存文件并重新下载
     */
    public void prefetch(final String key, String downloadUrl) {
        if (inProgress.contains(key)) {
            return;
        }

        // A key with no recorded time counts as time 0, so its first prefetch always passes the
        // interval check.
        Long lastRequestTime = lastRequestTimes.get(key);
        if (lastRequestTime == null) {
            lastRequestTime = 0L;
        }
        // With a last request at time t, a call at t+4 minutes returns here, while one at t+5
        // minutes proceeds.
        if (System.currentTimeMillis() - lastRequestTime < REFRESH_INTERVAL_MS) {
            return;
        }
        // The time is recorded before downloading, so a failed download also blocks retries for
        // the full interval.
        lastRequestTimes.put(key, System.currentTimeMillis());

        inProgress.add(key);

        // 删除旧版本文件
        File previousFile = fileCache.getReadableFile(key);
        // Once the old file is deleted, a loadFile for this key finds no cache and sees it in
        // progress, so it returns without a callback until the download ends.
        if (previousFile != null) {
            fileCache.deleteFile(previousFile);
        }

        // 发起下载，结束后移出下载中集合
        download(key, downloadUrl, new BidCallback<String>() {
            @Override
            public void onSuccess(String filePath) {
                complete(filePath);
            }

            @Override
            public void onFail(String errorMsg) {
                inProgress.remove(key);
            }

            private void complete(String filePath) {
                inProgress.remove(key);
            }
        });
    }
}
