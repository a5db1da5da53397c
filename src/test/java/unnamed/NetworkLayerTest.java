/*
 * Exercises the network layer's request types against a local web server whose URL is set as the
 * base URL system property for each test. ApiRequestSender posts JSON with a signed header and
 * passes the parsed answer or a VolleyError to its listeners. JsonRequestBuilder sends an
 * encrypted body and unpacks the business answer. HttpClient's OkHttp client retries requests
 * tagged with RetryInfo and throws on HTTP errors. ProtoRequest and ProtoRequest2 send protobuf
 * bodies and unpack a NetProtobuf envelope. Every asynchronous case waits through await.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.ParseError;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import okio.Buffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The network layer against a local server: where requests go, what they carry, and how answers come back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, server.url("/").toString());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /**
     * Polls done while idling the main looper for up to ten seconds. The final idle runs anything
     * posted after the condition became true, and a timeout is left for the caller's assertions to
     * report.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void senderPostsSignedRequestToBaseUrlAndHandsOverTheAnswer() throws Exception {
        // The answer holds two list entries with ids 11 and 12; the assertions read the length and
        // the second id back.
        server.enqueue(new MockResponse().setBody("{\"list\":[{\"id\":11},{\"id\":12}]}"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> failure = new AtomicReference<>();

        ApiRequestSender.newBuilder(context)
                .setUrl(ApiUrls.INSTANCE.getBaseUrl() + "wallpaper/list")
                .setParams(new JSONObject().put("page", 2).put("size", 20))
                .setResponseListener(answer::set)
                .setErrorListener(failure::set)
                .build().sendRequest();
        await(() -> answer.get() != null || failure.get() != null);

        assertNull(failure.get());
        JSONArray list = answer.get().getJSONArray("list");
        assertEquals(2, list.length());
        assertEquals(12, list.getJSONObject(1).getInt("id"));
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/wallpaper/list", request.getPath());
        // The sent body nests the params inside a wrapper object rather than at the top level.
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals(2, sent.getJSONObject("").getInt("page"));
        // The signature travels inside a JSON header. Removing its own key and signing the rest
        // again with Convert.signPlain must give the same value, so the signature covers every
        // other head field.
        JSONObject head = new JSONObject(request.getHeader(JsonRequest2.HEAD_HEADER));
        String sign = head.getString(RequestSigner.KEY);
        head.remove(RequestSigner.KEY);
        assertEquals(Convert.signPlain(head), sign);
    }

    @Test
    public void senderHandsHttpErrorsAndBadAnswersToTheErrorListener() throws Exception {
        // The loop consumes two canned answers in order: first a 500, then a 200 whose body is not
        // JSON.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setBody("not json"));
        for (int expected : new int[]{500, 200}) {
            AtomicReference<Object> answer = new AtomicReference<>();
            AtomicReference<VolleyError> failure = new AtomicReference<>();
            ApiRequestSender.newBuilder(context)
                    .setUrl(ApiUrls.INSTANCE.getBaseUrl() + "wallpaper/list")
                    .setRetryPolicy(new RetryPolicy2(2000, 0, 1f))
                    .setResponseListener(answer::set)
                    .setErrorListener(failure::set)
                    .build().sendRequest();
            await(() -> answer.get() != null || failure.get() != null);

            assertNull(answer.get());
            assertNotNull(failure.get());
            if (expected == 500) {
                // For the HTTP failure, the status code is carried on the error's network
                // response; for the bad body, the error is a ParseError even though the status was
                // 200.
                assertEquals(500, failure.get().networkResponse.statusCode);
            } else {
                assertTrue(failure.get() instanceof ParseError);
            }
        }
    }

    /**
     * Runs one business request against the given body and returns the success answer and the
     * failure, each null if absent. The failure is wrapped in a JSONObject under the key e so that
     * both fit in one array.
     */
    private JSONObject[] sendBusinessRequest(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        AtomicReference<VolleyError> failure = new AtomicReference<>();
        JsonRequestBuilder.newBuilder(context)
                .setUrl(ApiUrls.INSTANCE.getBaseUrl() + "config")
                .setParams(new JSONObject().put("k", "v"))
                .setSuccessListener(answer::set)
                .setErrorListener(failure::set)
                .build().execute();
        await(() -> answer.get() != null || failure.get() != null);
        return new JSONObject[]{answer.get(), failure.get() == null ? null : new JSONObject().put("e", failure.get())};
    }

    @Test
    public void businessRequestUnpacksDataOnSuccessCodeAndReportsOtherCodes() throws Exception {
        // the answer's fields are read under the hidden (here empty) names: code and data share one field
        JSONObject[] ok = sendBusinessRequest("{\"\":{\"items\":[\"a\",\"b\",\"c\"]}}");
        assertNull(ok[1]);
        assertEquals(3, ok[0].getJSONArray("items").length());
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        // The request body is encrypted: it parses as JSON carrying the param k only after
        // Convert.decrypt.
        assertEquals("v", new JSONObject(Convert.decrypt(sent.getBody().readUtf8())).getJSONObject("").getString("k"));

        // A bare number in that field is taken as a failing code: 7 comes back as the
        // YGServerError's error code, and no answer is given.
        JSONObject[] refused = sendBusinessRequest("{\"\":7}");
        assertNull(refused[0]);
        YGServerError error = (YGServerError) refused[1].get("e");
        assertEquals(7, error.getErrorCode());

        // A body that is not JSON ends in a ParseError, with no answer.
        JSONObject[] broken = sendBusinessRequest("<html>");
        assertNull(broken[0]);
        assertTrue(broken[1].get("e") instanceof ParseError);
    }

    @Test
    public void okHttpClientRetriesTaggedRequestsAndTurnsHttpErrorsIntoFailures() throws Exception {
        // With the RetryInfo tag, the 503 is retried and the call returns the second answer, so
        // the server counts two requests.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        okhttp3.Request retried = new okhttp3.Request.Builder().url(ApiUrls.INSTANCE.getBaseUrl() + "a")
                .tag(HttpClient.RetryInfo.class, new HttpClient.RetryInfo(1, 1f)).build();
        try (okhttp3.Response response = HttpClient.client().newCall(retried).execute()) {
            assertEquals("{\"ok\":true}", response.body().string());
        }
        assertEquals(2, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(404));
        // Without the tag, a 404 is not retried: execute throws HttpStatusException carrying the
        // code, and the count rises by one to three.
        okhttp3.Request once = new okhttp3.Request.Builder().url(ApiUrls.INSTANCE.getBaseUrl() + "b").build();
        try {
            HttpClient.client().newCall(once).execute().close();
            // This line is reached only if execute returned normally.
            throw new AssertionError("an HTTP error must fail the call");
        } catch (HttpClient.HttpStatusException e) {
            assertEquals(404, e.code);
        }
        assertEquals(3, server.getRequestCount());
    }

    /** A protobuf message with one string field, made from its descriptor ("name" = 1). */
    private static DynamicMessage message(String name) {
        // FileDescriptorProto's own descriptor serves as a ready message type, so the test needs
        // no generated class.
        return DynamicMessage.newBuilder(DescriptorProtos.FileDescriptorProto.getDescriptor())
                .setField(DescriptorProtos.FileDescriptorProto.getDescriptor().findFieldByName("name"), name).build();
    }

    /**
     * Wraps a code, a message and a serialized payload in a NetProtobuf.Response and serves its
     * bytes as the body.
     */
    private static MockResponse envelope(int code, String msg, Message data) {
        return new MockResponse().setBody(new Buffer().write(NetProtobuf.Response.of(code, msg, data.toByteString()).toByteArray()));
    }

    @Test
    public void protoRequestsUnpackTheEnvelopeAndReportServerCodes() throws Exception {
        // An empty message passed as the expected payload type; the assertions also take its
        // descriptor to read the name field.
        DynamicMessage prototype = message("");
        server.enqueue(envelope(0, "", message("sunset.jpg")));
        server.enqueue(envelope(0, "", message("forest.jpg")));
        // Three answers wait in queue order: two successes, then code 3 with a message, which the
        // third pass expects as a YGServerError.
        server.enqueue(envelope(3, "no such album", message("")));
        for (int i = 0; i < 3; i++) {
            AtomicReference<Object> answer = new AtomicReference<>();
            AtomicReference<VolleyError> failure = new AtomicReference<>();
            // The middle pass goes through ProtoRequest2 with the cache enabled and the body set
            // as an extra message, while the others use ProtoRequest. Both must send the same
            // bytes and unpack the answer the same way.
            if (i == 1) {
                ProtoRequest2.createBuilder(context, prototype).enableCache().setExtraMessage(message("album-7"))
                        .setUrl(ApiUrls.INSTANCE.getBaseUrl() + "proto/album")
                        .setSuccessListener(answer::set).setErrorListener(failure::set).build().execute();
            } else {
                ProtoRequest.builderFor(context, prototype).setRequestBody(message("album-7"))
                        .setUrl(ApiUrls.INSTANCE.getBaseUrl() + "proto/album")
                        .setSuccessListener(answer::set).setErrorListener(failure::set).build().execute();
            }
            await(() -> answer.get() != null || failure.get() != null);

            RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
            assertEquals("/proto/album", sent.getPath());
            // The sent body is the raw serialized message, not an envelope, so it parses straight
            // back to the name album-7.
            assertEquals("album-7", DynamicMessage.parseFrom(prototype.getDescriptorForType(), sent.getBody().readByteArray())
                    .getField(prototype.getDescriptorForType().findFieldByName("name")));
            if (i < 2) {
                assertNull(failure.get());
                assertEquals(i == 0 ? "sunset.jpg" : "forest.jpg",
                        ((Message) answer.get()).getField(prototype.getDescriptorForType().findFieldByName("name")));
            } else {
                assertNull(answer.get());
                // Code 3 reaches the error listener as a YGServerError that carries both the code
                // and the envelope's message text.
                assertEquals(3, ((YGServerError) failure.get()).getErrorCode());
                assertEquals("no such album", failure.get().getMessage());
            }
        }
    }
}
