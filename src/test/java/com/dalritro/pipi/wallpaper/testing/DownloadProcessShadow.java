package com.dalritro.pipi.wallpaper.testing;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

/**
 * FileDownloader's service process for tests: the manifest runs the download service in a process of its own
 * (":filedownloader"), with its own copy of the library's message flow. Here both run in one JVM and the service's
 * handler takes the one flow over, so a snapshot it sends to the app comes back to it, round and round, and the
 * app's task never hears it (stays at status 11). The app side's callback hands it to the app's own flow, as the
 * app's process would.
 */
@Implements(className = "com.liulishuo.filedownloader.FileDownloadServiceUIGuard$FileDownloadServiceCallback")
public class DownloadProcessShadow extends ShadowBinder {
    private static MessageSnapshotFlow appFlow;

    @Implementation
    protected void callback(MessageSnapshot snapshot) {
        synchronized (DownloadProcessShadow.class) {
            if (appFlow == null) {
                appFlow = new MessageSnapshotFlow();
                appFlow.setReceiver(new MessageSnapshotGate());
            }
        }
        appFlow.inflow(snapshot);
    }
}
