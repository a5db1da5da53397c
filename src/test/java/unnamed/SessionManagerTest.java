package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The session's config query. The network check asks getSystemService for a hidden name (""), gets nothing and
 * reads "offline" here, so the query answers at once with -1 (no cached config) and sends nothing; the online path
 * (config fetched and applied) cannot run on this host.
 */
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
    public void tearDown() throws Exception {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void withoutANetworkTheConfigQueryAnswersAtOnceAndSendsNothing() {
        SessionManager session = SessionManager.getInstance();
        AtomicReference<ConfigResponse> answer = new AtomicReference<>();
        session.onAuthChanged(true);
        session.queryConfig(3, answer::set);
        assertNotNull(answer.get());
        assertEquals(-1, answer.get().statusCode);
        assertEquals(0, server.getRequestCount());
    }
}
