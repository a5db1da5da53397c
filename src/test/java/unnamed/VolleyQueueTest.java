/*
 * Sends JsonRequest2 objects through ConfigProvider2's request queue to a local MockWebServer and
 * checks what goes out and what comes back. The send helper adds one request, then idles the
 * Robolectric main looper in a loop until the success or error listener has fired. Volley delivers
 * results on the main thread, so without the idling neither listener would run. Each test enqueues
 * canned responses in the order its requests will take them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's Volley queue (sent with OkHttp) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class VolleyQueueTest {

    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /** Sends one JsonRequest2 through the queue; [answer, error]. */
    private Object[] send(JSONObject params, RetryPolicy2 policy) throws InterruptedException {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> failure = new AtomicReference<>();
        // The params object becomes the POST body and the text {"t":1} becomes the head header;
        // the first test checks both.
        JsonRequest2 request = new JsonRequest2(Request.Method.POST, server.url("/wallpaper/list").toString(), params,
                "{\"t\":1}", answer::set, failure::set, 0);
        request.setRetryPolicy(policy);
        ConfigProvider2.getRequestQueue(RuntimeEnvironment.getApplication()).add(request);
        // The loop polls every 10 ms for up to 10 s. If neither listener fires, both slots come
        // back null and the caller's asserts fail.
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new Object[]{answer.get(), failure.get()};
    }

    @Test
    public void postsParamsAndHeadAndHandsOverTheParsedAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"id\":1},{\"id\":2}]}"));
        // With zero retries each send takes exactly one enqueued response.
        Object[] result = send(new JSONObject().put("page", 3), new RetryPolicy2(5000, 0, 1f));

        assertNull(result[1]);
        assertEquals(2, ((JSONObject) result[0]).getJSONArray("list").length());
        // takeRequest waits at most one second for the recorded request. Its body must carry page
        // 3, and the head text must arrive under JsonRequest2.HEAD_HEADER.
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", sent.getMethod());
        assertEquals(3, new JSONObject(sent.getBody().readUtf8()).getInt("page"));
        assertEquals("{\"t\":1}", sent.getHeader(JsonRequest2.HEAD_HEADER));
    }

    @Test
    public void httpErrorsAndBadAnswersReachTheErrorListener() throws Exception {
        // The three sends below take these answers in order. The 500 becomes a ServerError that
        // keeps its status code, the 401 becomes an AuthFailureError, and a 200 whose body is not
        // JSON becomes a ParseError.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("<html>"));

        Object[] serverError = send(new JSONObject(), new RetryPolicy2(5000, 0, 1f));
        assertNull(serverError[0]);
        assertTrue(serverError[1] instanceof ServerError);
        assertEquals(500, ((VolleyError) serverError[1]).networkResponse.statusCode);

        assertTrue(send(new JSONObject(), new RetryPolicy2(5000, 0, 1f))[1] instanceof AuthFailureError);
        assertTrue(send(new JSONObject(), new RetryPolicy2(5000, 0, 1f))[1] instanceof ParseError);
    }

    @Test
    public void aTimedOutRequestIsSentAgainWhileItsPolicyAllows() throws Exception {
        // The first answer holds its headers for 2 s, beyond the 500 ms given by the policy below.
        // The one allowed retry then receives the second answer.
        server.enqueue(new MockResponse().setBody("{\"late\":true}").setHeadersDelay(2, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));

        Object[] result = send(new JSONObject(), new RetryPolicy2(500, 1, 1f));

        assertNull(result[1]);
        assertTrue(((JSONObject) result[0]).getBoolean("ok"));
        // The count of two includes the timed-out first attempt as well as the retry.
        assertEquals(2, server.getRequestCount());
    }
}
