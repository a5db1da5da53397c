/*
 * Turns FileDownloader's callbacks into overridable events that carry the DownloadTask4 wrapper
 * instead of the raw task. bridge() builds one FileDownloadListener per instance, and each of its
 * overrides looks up the wrapper with DownloadTask4.of and calls the matching on* method. Several
 * on* methods pass control to another on* method, so a subclass may override either one. The task
 * argument is null when the raw task holds no wrapper under its keyed tag.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Events of downloads run by {@link DownloadManager}; override what is needed. Where callers name one
 * event in two ways, the first form hands on to the second (complete, failed, started, paused).
 */
public abstract class DownloadListener {
    /**
     * Built on the first bridge() call and reused after that, so DownloadTask4.setListener and
     * DownloadManager.start give FileDownloader the same object.
     */
    private FileDownloadListener bridge;

    public void onPending(DownloadTask4 task, int soFar, int total) { }

    /**
     * The byte counts are dropped here, so a subclass that needs them must override this form
     * rather than onStart.
     */
    public void onStarted(DownloadTask4 task, int soFar, int total) { onStarted(task); }

    public void onStarted(DownloadTask4 task) { onStart(task); }

    public void onStart(DownloadTask4 task) { }

    public void onConnected(DownloadTask4 task, int soFar, int total) { }

    public void onProgress(DownloadTask4 task, int soFar, int total) { }

    public void onSpeed(DownloadTask4 task, int speed, int soFar) { }

    public void onRetry(DownloadTask4 task, int retryTimes, int soFar) { }

    public void onComplete(DownloadTask4 task) { onDownloadComplete(task); }

    public void onDownloadComplete(DownloadTask4 task) { }

    public void onError(DownloadTask4 task, Throwable e) { onDownloadFailed(task, e); }

    public void onDownloadFailed(DownloadTask4 task, Throwable e) { }

    /**
     * A pause reaches onCancelled, so subclasses that only override onCancelled treat a paused
     * download the same as a cancelled one.
     */
    public void onPaused(DownloadTask4 task, int soFar, int total) { onCancelled(task); }

    public void onCancelled(DownloadTask4 task) { }

    /** The FileDownloader listener that hands its events on here (one per listener, as queues need). */
    synchronized FileDownloadListener bridge() {
        // The check and the assignment both run inside the synchronized method, so two threads
        // calling at once still get a single bridge.
        if (bridge == null) {
            bridge = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask t, int soFar, int total) {
                    onPending(DownloadTask4.of(t), soFar, total);
                }

                @Override
                protected void started(BaseDownloadTask t) {
                    // FileDownloader's started callback carries no counts, so they are read from
                    // the task's int small-file byte counters.
                    onStarted(DownloadTask4.of(t), t.getSmallFileSoFarBytes(), t.getSmallFileTotalBytes());
                }

                @Override
                protected void connected(BaseDownloadTask t, String etag, boolean isContinue, int soFar, int total) {
                    onConnected(DownloadTask4.of(t), soFar, total);
                }

                @Override
                protected void progress(BaseDownloadTask t, int soFar, int total) {
                    // The wrapper is looked up once here and used for two events: onProgress
                    // first, then onSpeed with the task's current speed.
                    DownloadTask4 task = DownloadTask4.of(t);
                    onProgress(task, soFar, total);
                    onSpeed(task, t.getSpeed(), soFar);
                }

                @Override
                protected void retry(BaseDownloadTask t, Throwable ex, int retryingTimes, int soFar) {
                    // The Throwable that caused the retry is not passed on, only the retry count
                    // and the bytes received so far.
                    onRetry(DownloadTask4.of(t), retryingTimes, soFar);
                }

                @Override
                protected void completed(BaseDownloadTask t) {
                    onComplete(DownloadTask4.of(t));
                }

                @Override
                protected void paused(BaseDownloadTask t, int soFar, int total) {
                    onPaused(DownloadTask4.of(t), soFar, total);
                }

                @Override
                protected void error(BaseDownloadTask t, Throwable e) {
                    onError(DownloadTask4.of(t), e);
                }

                // Warnings get no event here, so no on* method is called for them.
                @Override
                protected void warn(BaseDownloadTask t) {
                }
            };
        }
        return bridge;
    }
}
