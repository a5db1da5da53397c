/*
 * Sends one paged request for a user and an order through ApiRequestClient while a local web
 * server answers HTTP 500, then checks which listener got a value. For each test the base URL
 * system property points at that server, and the test pumps the main looper until a listener has
 * fired or ten seconds pass, so that calls queued on that looper run.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The pay client's requests: a failed request ends at the caller's error listener, never at its answer listener. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestClientTest {
    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        // The property is set after start so that the URL carries the port the server was given.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws IOException {
        // The property is cleared before shutdown so a later test cannot read the port of a
        // stopped server.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.shutdown();
    }

    @Test
    public void failedOrderRequestReachesTheErrorListener() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> failure = new AtomicReference<>();

        new ApiRequestClient(RuntimeEnvironment.getApplication())
                .sendPagedRequest("user-1", "order-7", 2, answer::set, failure::set);
        long end = System.currentTimeMillis() + 10_000;
        // The loop ends on either listener, so a wrong success is caught by the assertions below
        // rather than by a timeout.
        while (failure.get() == null && answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(failure.get());
        assertNull(answer.get());
    }
}
