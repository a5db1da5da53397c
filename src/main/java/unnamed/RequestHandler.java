/*
 * Lets handlers check, process and decide retries for DownloadTask4.Request objects.
 */
package unnamed;

public interface RequestHandler {
    boolean canHandle(DownloadTask4.Request request);

    void handle(DownloadTask4.Request request);

    boolean shouldRetry(DownloadTask4.Request request);
}
