package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The session: its config comes from the server once the account and the device ids are ready, and is applied. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        AppSdk.checkAndStart(app, AdConfig2.newBuilder().build());
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void configIsFetchedOnceSignedInAndApplied() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"key\":\"k-42\",\"success\":true,\"version\":3,\"token\":\"tok-9\",\"allowedEventIds\":[\"1\",\"2\"]}"));
        SessionManager session = SessionManager.getInstance();
        AtomicReference<ConfigResponse> applied = new AtomicReference<>();

        session.onAuthChanged(true);
        session.queryConfig(3, applied::set);
        await(applied);

        assertNotNull(applied.get());
        assertEquals(200, applied.get().statusCode);
        assertEquals("k-42", applied.get().key);
        assertEquals(2, session.getCurrentConfig().allowedEventIds.size());
        assertEquals("tok-9", AccountState.INSTANCE.getToken());
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/" + ReportManager.PAYLOAD_PATH, sent.getPath());
    }

    @Test
    public void failedConfigRequestIsRetriedOnceThenAnswered500() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        SessionManager session = SessionManager.getInstance();
        AtomicReference<ConfigResponse> applied = new AtomicReference<>();

        session.onAuthChanged(true);
        session.queryConfig(3, applied::set);
        await(applied);

        assertEquals(500, applied.get().statusCode);
        assertEquals(2, server.getRequestCount());
    }
}
