/*
 * Starts a foreground notification through the DownloadManager singleton: at once when it is
 * ready, otherwise deferred by runWhenReady with the same id and notification.
 */
package unnamed;

import android.app.Notification;

public class NotificationHandler {

    public boolean handleNotification(int notificationId, Notification notification) {
        if (DownloadManager.getInstance().isReady()) {
            DownloadManager.getInstance().startForeground(notificationId, notification);
            return true;
        }
        // not ready yet: show the notification once it is
        DownloadManager.getInstance().runWhenReady(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().startForeground(notificationId, notification);
            }
        });
        // Returning false signals only that the start was deferred, not that it failed.
        return false;
    }
}
